/*
 * BaseEvent carrying an image id and a completion flag; the one-argument constructor leaves
 * isComplete at Java's default of false.
 */
package com.minovex.ui.business.category.event;

import com.minovex.base.BaseEvent;

public class DailyColorImageChangeEvent extends BaseEvent {
    public String imageId;
    public boolean isComplete;

    public DailyColorImageChangeEvent(String imageId) {
        this.imageId = imageId;
    }

    public DailyColorImageChangeEvent(String imageId, boolean isComplete) {
        this.imageId = imageId;
        this.isComplete = isComplete;
    }
}
