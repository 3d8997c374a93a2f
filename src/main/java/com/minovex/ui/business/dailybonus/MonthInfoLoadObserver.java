package com.minovex.ui.business.dailybonus;

/**
 * Told when DailyBonusManager has read its months: ready true on success.
 */
public interface MonthInfoLoadObserver {
    void onMonthInfoLoaded(boolean ready);
}
