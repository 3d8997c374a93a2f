/*
 * Event carrying a theme id in a public field that receivers read directly and can reassign.
 */
package com.minovex.ui.business.award.event;

import com.minovex.base.BaseEvent;

public class ReferToInspirationEvent extends BaseEvent {

    public String themeId;

    public ReferToInspirationEvent(String themeId) {
        this.themeId = themeId;
    }

}
