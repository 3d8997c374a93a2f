/*
 * BaseEvent carrying one boolean, isShow, which its only constructor requires the caller to
 * supply.
 */
package com.minovex.ui.business.category.event;

import com.minovex.base.BaseEvent;

public class PrayerBannerEvent extends BaseEvent {
    public boolean isShow;

    public PrayerBannerEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
