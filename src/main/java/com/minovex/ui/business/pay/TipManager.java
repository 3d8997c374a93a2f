/*
 * Keeps hint counts in MmkvStore as separate free, paid and consumed counters, plus a one-time
 * sync flag. Adding and spending hints also send reports through UserReportManager, and spending
 * logs through AnalyticsHelper. useTip draws from free hints before paid ones, and getTipCount
 * sums the two unless the static unlimitedTips switch is on, in which case it returns a fixed
 * value.
 */
package com.minovex.ui.business.pay;

import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.analyze.UserReportManager;
import com.minovex.library.base.MmkvStore;

public class TipManager {

    public static boolean unlimitedTips = false;

    private static final String KEY_FREE_TIP_COUNT = "free_tip_count";
    private static final String KEY_PAYED_TIP_COUNT = "payed_tip_count";
    private static final String KEY_CONSUMED_TIP_COUNT = "consume_total_tip_count";
    private static final String KEY_TIP_SYNC_STATUS = "tip_is_sync";

    public static void addFreeTips(int count) {
        UserReportManager.getInstance().reportHint5Get3d(count);
        MmkvStore.putInt(KEY_FREE_TIP_COUNT, getFreeTipCount() + count);
    }

    public static void addPayedTips(int count) {
        UserReportManager.getInstance().reportHint5Get3d(count);
        MmkvStore.putInt(KEY_PAYED_TIP_COUNT, getPayedTipCount() + count);
    }


    /**
     * The consumed counter is incremented and the reports are sent before any balance is checked,
     * so a call that finds no hints still counts as consumed and returns false. Example: with free
     * 1 and paid 3, one call leaves free 0 and paid 3, and the next leaves paid 2.
     */
    public static boolean useTip() {
        AnalyticsHelper.HintCostAnalytics.logHintsSpent();
        UserReportManager.getInstance().reportHint3Cost3d();
        MmkvStore.putInt(KEY_CONSUMED_TIP_COUNT, MmkvStore.getInt(KEY_CONSUMED_TIP_COUNT, 0) + 1);
        int cache = getFreeTipCount();
        if (cache > 0) {
            MmkvStore.putInt(KEY_FREE_TIP_COUNT, cache - 1);
            return true;
        } else {
            cache = getPayedTipCount();
            if (cache > 0) {
                MmkvStore.putInt(KEY_PAYED_TIP_COUNT, cache - 1);
                return true;
            }
        }
        return false;
    }

    public static int getConsumedTipCount() {
        return MmkvStore.getInt(KEY_CONSUMED_TIP_COUNT, 0);
    }

    public static int getFreeTipCount() {
        // With no stored value, a fresh install reports 2 free hints, so getTipCount starts at 2.
        return MmkvStore.getInt(KEY_FREE_TIP_COUNT, 2);
    }

    public static int getPayedTipCount() {
        return MmkvStore.getInt(KEY_PAYED_TIP_COUNT, 0);
    }

    public static int getTipCount() {
        if (unlimitedTips) {
            return 9;
        }
        return getFreeTipCount() + getPayedTipCount();
    }

    /**
     * Acts only while the stored flag is unset: the first call replaces the free count with count
     * and zeroes the paid count, and every later call returns at once.
     */
    public static void syncTips(int count) {
        if (MmkvStore.getBoolean(KEY_TIP_SYNC_STATUS, false)) {
            return;
        }
        MmkvStore.putBoolean(KEY_TIP_SYNC_STATUS, true);
        MmkvStore.putInt(KEY_FREE_TIP_COUNT, count);
        MmkvStore.putInt(KEY_PAYED_TIP_COUNT, 0);
    }
}
