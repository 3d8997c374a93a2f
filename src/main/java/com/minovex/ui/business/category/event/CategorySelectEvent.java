/*
 * BaseEvent holding one public category string, stored as given, with no null check.
 */
package com.minovex.ui.business.category.event;

import com.minovex.base.BaseEvent;

public class CategorySelectEvent extends BaseEvent {
    public String category;

    public CategorySelectEvent(String category) {
        this.category = category;
    }
}
