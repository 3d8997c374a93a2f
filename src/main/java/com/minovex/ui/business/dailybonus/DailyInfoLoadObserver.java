package com.minovex.ui.business.dailybonus;

/**
 * Told when DailyBonusManager has read the day rows of its months: ready true on success.
 */
public interface DailyInfoLoadObserver {
    void onDailyInfoLoaded(boolean ready);
}
