/*
 * BaseEvent carrying a single boolean, isHide, which has no default and must be passed in.
 */
package com.minovex.ui.business.category.event;

import com.minovex.base.BaseEvent;

public class HideCompleteColorImage extends BaseEvent {
    public boolean isHide;

    public HideCompleteColorImage(boolean isHide) {
        this.isHide = isHide;
    }
}
