/*
 * BaseEvent holding one public category string, stored as given, with no null check.
 */
package com.minovex.ui.business.category.event;

import com.minovex.base.BaseEvent;

public class RefreshColorImageEvent extends BaseEvent {
    public String category;

    public RefreshColorImageEvent(String category) {
        this.category = category;
    }
}
