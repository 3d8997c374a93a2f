/*
 * Pairs a medal key with the matching text key. The constructor compares the key with three medal
 * constants in DailyBonusManager and takes the text constant paired with whichever one matches.
 */
package com.minovex.ui.business.dailybonus.entity;

import com.minovex.data.local.data.IJsonEntity;
import com.minovex.ui.business.dailybonus.DailyBonusManager;

public class DailyBonusMedal implements IJsonEntity {
    private String medal;

    private String medalText;

    /**
     * A key matching none of the three constants leaves medalText null; a null medal throws on
     * equals.
     */
    public DailyBonusMedal(String medal) {
        this.medal = medal;
        if (medal.equals(DailyBonusManager.INSTANCE.COMPLETE_FIR_DAILY_TASK_MEDAL)) {
            this.medalText = DailyBonusManager.INSTANCE.COMPLETE_FIR_DAILY_TASK_MEDAL_TEXT;
        }
        if (medal.equals(DailyBonusManager.INSTANCE.COMPLETE_SEC_DAILY_TASK_MEDAL)) {
            this.medalText = DailyBonusManager.INSTANCE.COMPLETE_SEC_DAILY_TASK_MEDAL_TEXT;
        }
        if (medal.equals(DailyBonusManager.INSTANCE.COMPLETE_X_COLOR_BLOCK_MEDAL)) {
            this.medalText = DailyBonusManager.INSTANCE.COMPLETE_X_COLOR_BLOCK_MEDAL_TEXT;
        }
    }

    public String getMedal() {
        return medal;
    }

    public String getMedalText() {
        return medalText;
    }
}
