/*
 * Event type with no fields of its own beyond BaseEvent; its type alone carries the signal.
 */
package com.minovex.ui.business.dailybonus.Event;

import com.minovex.base.BaseEvent;

public class RefreshCalendarViewEvent extends BaseEvent {
    public RefreshCalendarViewEvent() {
        super();
    }
}
