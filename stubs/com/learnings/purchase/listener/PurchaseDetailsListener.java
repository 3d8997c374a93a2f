/*
 * Stand-in for the vendor purchase wrapper's PurchaseDetailsListener
 * (com.learnings.purchase.listener, not served).
 */
package com.learnings.purchase.listener;

import com.android.billingclient.api.Purchase;
import com.learnings.purchase.PurchaseError;

import java.util.List;

public interface PurchaseDetailsListener {
    void onSuccess(List<Purchase> list);

    void onFail(PurchaseError error);
}
