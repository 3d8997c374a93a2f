/*
 * Empty event type with no data, distinguished from other events only by class.
 */
package com.minovex.ui.business.daily.event;

import com.minovex.base.BaseEvent;

public class GivePicEvent extends BaseEvent {

}
