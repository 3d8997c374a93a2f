/*
 * Counts completed shares in MMKV and logs the three-shares goal. The counter is incremented on
 * every call, even when disabled, and the checks use the value from before the increment. So times
 * == 2 is the third share, and the eleventh share (stored count above 9) clears the flag; after
 * that, calls only raise the count.
 */
package com.minovex.common.analyze;

import com.minovex.library.base.MmkvStore;

import com.minovex.common.analyze.AnalyticsHelper.GoalAnalytics;

public class MarketingSharePrompts {
    private static boolean isMarketingShareEnabled() {
        return MmkvStore.getBoolean("anl_marketing_share_enable", true);
    }

    /**
     * 上报完成的分享数目 作为procedure的游标
     */
    public static void onShareCompleted() {
        int times = MmkvStore.getInt("anl_marketing_share_count", 0);
        MmkvStore.putInt("anl_marketing_share_count", times + 1);

        if (!isMarketingShareEnabled()) {
            return;
        }

        //分享三张图
        if (times == 2) {
            showShareMarketing();
        } else if (times > 9) {
            setMarketingShareEnabled(false);
        }
    }

    public static void setMarketingShareEnabled(boolean enabled) {
        MmkvStore.putBoolean("anl_marketing_share_enable", enabled);
    }

    private static void showShareMarketing() {
        GoalAnalytics.logShareThreePics();
    }
}
