/*
 * Marker event with no fields; its type alone carries the signal.
 */
package com.minovex.ui.business.photo.event;

import com.minovex.base.BaseEvent;

public class PhotoWallInfoLoadFinishEvent extends BaseEvent {
}
