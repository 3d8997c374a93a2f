/*
 * BaseEvent holding one public bonusId string, stored as given, with no null check.
 */
package com.minovex.ui.business.category.event;

import com.minovex.base.BaseEvent;

public class GetBonusPictureEvent extends BaseEvent {
    public String bonusId;

    public GetBonusPictureEvent(String bonusId) {
        this.bonusId = bonusId;
    }
}
