/*
 * Callback contract for reporting a billing response code together with the list of affected
 * purchases.
 */
package com.minovex.purchase.model;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface IPurchasesUpdated {
    public void onPurchasesUpdated(int billingResponseCode,
                                   List<Purchase> purchases);
}
