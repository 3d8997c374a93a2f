package com.minovex.ui.business.category.event;

import com.minovex.base.BaseEvent;

/**
 * A picture of the category finished loading; the category lists rescan their visible rows once
 * the loads settle. A null or empty category is ignored by the lists.
 */
public class ImageLoadSuccessEvent extends BaseEvent {
    private final String category;

    public ImageLoadSuccessEvent(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
