/*
 * BaseEvent carrying one boolean, isGetImage, which its only constructor requires the caller to
 * supply.
 */
package com.minovex.ui.business.category.event;

import com.minovex.base.BaseEvent;

public class NewImageAwardClickEvent extends BaseEvent {
    public boolean isGetImage;

    public NewImageAwardClickEvent(boolean isGetImage) {
        this.isGetImage = isGetImage;
    }
}
