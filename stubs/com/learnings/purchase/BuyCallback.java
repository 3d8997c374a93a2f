/*
 * Stand-in for the vendor purchase wrapper's BuyCallback (com.learnings.purchase, not served):
 * the outcome of one buy.
 */
package com.learnings.purchase;

import com.android.billingclient.api.Purchase;

public interface BuyCallback {
    void onSuccess(Purchase purchase);

    void onFail(PurchaseError error);

    void onPending(Purchase purchase);
}
