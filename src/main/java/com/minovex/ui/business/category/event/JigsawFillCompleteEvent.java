/*
 * BaseEvent holding one public imageId string, stored as given, with no null check.
 */
package com.minovex.ui.business.category.event;

import com.minovex.base.BaseEvent;

public class JigsawFillCompleteEvent extends BaseEvent {
    public String imageId;

    public JigsawFillCompleteEvent(String imageId) {
        this.imageId = imageId;
    }
}
