/*
 * Records whether a hint about unlimited use has become due, without showing a dialog itself.
 */
package com.minovex.ui.widget.dialog;

import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.pay.TipManager;

import app.meta.AppInfo;

import app.billing.PurchaseManager2;

public class UnlimitHintDialog extends LifecycleAlertDialog {
    /**
     * True only when more than three days have passed since first launch and more than five tips
     * have been consumed, the hint has not been shown and no subscription is active.
     */
    private static boolean shouldShowUnlimitHint() {
        return AppInfo.getDaysSinceFirstLaunch() > 3 && TipManager.getConsumedTipCount() > 5
                && !MmkvStore.getBoolean("pre_show_unlimit_hint_guid", false)
                && !PurchaseManager2.hasActiveSubscription();
    }

    /**
     * Writes the record flag only once; later calls find it already set.
     */
    public static void recordTipStatus() {
        if (shouldShowUnlimitHint() && !MmkvStore.getBoolean("pre_tips_record_status", false)) {
            MmkvStore.putBoolean("pre_tips_record_status", true);
        }
    }

    protected UnlimitHintDialog() {
        super(null);
    }

}
