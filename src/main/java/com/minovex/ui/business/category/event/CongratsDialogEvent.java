/*
 * BaseEvent pairing a from string with an AchievementItemEntity; its only constructor stores both
 * references as given, without null checks.
 */
package com.minovex.ui.business.category.event;

import com.minovex.base.BaseEvent;
import com.minovex.data.db.entities.AchievementItemEntity;

public class CongratsDialogEvent extends BaseEvent {
    public String from;
    public AchievementItemEntity item;

    public CongratsDialogEvent(String from, AchievementItemEntity item) {
        this.from = from;
        this.item = item;
    }
}
