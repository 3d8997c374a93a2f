/*
 * BaseEvent carrying one boolean, isComplete, which has no default and must be passed in.
 */
package com.minovex.ui.business.category.event;

import com.minovex.base.BaseEvent;

public class NewImageCountDownEvent extends BaseEvent {
    public boolean isComplete;

    public NewImageCountDownEvent(boolean isComplete) {
        this.isComplete = isComplete;
    }
}
