/*
 * Event posted on a successful purchase; SettingFragment re-renders its list on receiving one and
 * does not read containInApp.
 */
package com.minovex.ui.business.setting.bean;

import com.minovex.base.BaseEvent;

/**
 * 购买成功事件
 */
public class PurchaseSuccessEvent extends BaseEvent {
    public boolean containInApp;

    public PurchaseSuccessEvent(boolean containInApp) {
        this.containInApp = containInApp;
    }

    public PurchaseSuccessEvent() {
    }
}
