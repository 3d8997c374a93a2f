/*
 * Stand-in for the vendor purchase wrapper's ConsumePurchaseListener
 * (com.learnings.purchase.listener, not served).
 */
package com.learnings.purchase.listener;

import com.learnings.purchase.PurchaseError;

public interface ConsumePurchaseListener {
    void onSuccess(String purchaseToken);

    void onFail(PurchaseError error);
}
