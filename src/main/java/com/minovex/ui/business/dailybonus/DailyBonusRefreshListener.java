/*
 * Listener asked to refresh, with a flag for whether the view pager should refresh too.
 */
package com.minovex.ui.business.dailybonus;

public interface DailyBonusRefreshListener {
    void onRefresh(boolean refreshViewpager);
}
