/*
 * Stand-in for the vendor purchase wrapper's ProductDetailsListener
 * (com.learnings.purchase.listener, not served).
 */
package com.learnings.purchase.listener;

import com.android.billingclient.api.ProductDetails;
import com.learnings.purchase.PurchaseError;

import java.util.List;

public interface ProductDetailsListener {
    void onSuccess(List<ProductDetails> list);

    void onFail(PurchaseError error);
}
