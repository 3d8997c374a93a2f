package com.minovex.purchase.model;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

/**
 * Listener registered with PurchaseManager2. onPurchasesUpdated receives every purchase update
 * with its billing response code.
 */
public interface BillingUpdatesListener2 extends IPurchasesUpdated {
    void onBillingClientSetupFinished();

    void onConsumeFinished(Purchase purchase, String purchaseToken, BillingResult result);

    void onBillingDetailsResponse(boolean success);
}
