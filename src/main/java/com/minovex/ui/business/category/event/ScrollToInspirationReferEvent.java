/*
 * BaseEvent holding one public themeId string, stored as given, with no null check.
 */
package com.minovex.ui.business.category.event;

import com.minovex.base.BaseEvent;

public class ScrollToInspirationReferEvent extends BaseEvent {
    public String themeId;

    public ScrollToInspirationReferEvent(String themeId) {
        this.themeId = themeId;
    }
}
