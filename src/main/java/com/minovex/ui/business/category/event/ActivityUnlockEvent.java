/*
 * BaseEvent carrying two public, mutable ints, pos and childPos, both assigned by its only
 * constructor.
 */
package com.minovex.ui.business.category.event;

import com.minovex.base.BaseEvent;

public class ActivityUnlockEvent extends BaseEvent {
    public int pos;
    public int childPos;

    public ActivityUnlockEvent(int pos, int childPos) {
        this.pos = pos;
        this.childPos = childPos;
    }
}
