/*
 * BaseEvent holding one public serverName string, stored as given, with no null check.
 */
package com.minovex.ui.business.category.event;

import com.minovex.base.BaseEvent;

public class GoCategoryEvent extends BaseEvent {
    public String serverName;

    public GoCategoryEvent(String serverName) {
        this.serverName = serverName;
    }
}
