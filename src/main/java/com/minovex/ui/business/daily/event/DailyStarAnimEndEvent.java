/*
 * Event holding a public x, y float pair, set by its constructor and mutable afterwards.
 */
package com.minovex.ui.business.daily.event;

import com.minovex.base.BaseEvent;

public class DailyStarAnimEndEvent extends BaseEvent {

    public float x, y;

    public DailyStarAnimEndEvent(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
