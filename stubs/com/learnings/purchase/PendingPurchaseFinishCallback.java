/*
 * Stand-in for the vendor purchase wrapper's PendingPurchaseFinishCallback (com.learnings.purchase,
 * not served): a purchase that was pending has been paid.
 */
package com.learnings.purchase;

import com.android.billingclient.api.Purchase;

public interface PendingPurchaseFinishCallback {
    void onPendingPurchaseFinished(Purchase purchase, String message);
}
