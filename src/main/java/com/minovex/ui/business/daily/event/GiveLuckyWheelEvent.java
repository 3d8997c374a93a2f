/*
 * Empty event type with no fields; receivers can only react to its class.
 */
package com.minovex.ui.business.daily.event;

import com.minovex.base.BaseEvent;

public class GiveLuckyWheelEvent extends BaseEvent {

}
