/*
 * Event with no fields of its own, so a receiver can tell it apart from other BaseEvent types only
 * by its class.
 */
package com.minovex.ui.business.color.guide;

import com.minovex.base.BaseEvent;

public class ShowFacebookDialogEvent extends BaseEvent {
}
