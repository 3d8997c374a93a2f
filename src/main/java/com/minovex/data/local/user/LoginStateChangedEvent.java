/*
 * Carries no payload, so receivers act on the event type alone.
 */
package com.minovex.data.local.user;

import com.minovex.base.BaseEvent;

/**
 * 登陆状态变化
 */
public class LoginStateChangedEvent extends BaseEvent {
    public LoginStateChangedEvent() {
        super();
    }
}
