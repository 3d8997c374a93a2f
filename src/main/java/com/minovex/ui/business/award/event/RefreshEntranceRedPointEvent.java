/*
 * Payload-free event; it holds no fields, so receivers react to its type alone.
 */
package com.minovex.ui.business.award.event;

import com.minovex.base.BaseEvent;

public class RefreshEntranceRedPointEvent extends BaseEvent {

    public RefreshEntranceRedPointEvent() {
    }
}
