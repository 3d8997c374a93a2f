/*
 * Empty event type that carries no data; only its class is meaningful.
 */
package com.minovex.ui.business.daily.event;

import com.minovex.base.BaseEvent;

public class DailyNoAdEvent extends BaseEvent {

}
