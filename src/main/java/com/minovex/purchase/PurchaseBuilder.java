/*
 * Supplies PurchaseManager with its billing key, SKU lists and debug flag, and receives its
 * billing events as callbacks. Subclasses must implement the six abstract members. Every other
 * callback has a default body that only logs its name, and the SKU where one is given, under the
 * "PurchaseBuilder" tag, so overriding those is optional.
 */
package com.minovex.purchase;

import log.LogUtil;

import java.util.ArrayList;

public abstract class PurchaseBuilder {
    /**
     * Passed unchanged to the IabHelper constructor each time PurchaseManager.init runs.
     */
    public abstract String getBase64EncodeKey();

    public abstract ArrayList<String> getPurchaseSkuIds();

    public abstract ArrayList<String> getSubscriptionSkuIds();

    public abstract boolean isDebug();

    /**
     * Called by PurchaseManager whenever an operation is attempted before init or after destroy.
     */
    public abstract void callBackIabHelperIsNull();

    public abstract void callBackHasSubscription(String skuId);

    public void callBackSubscriptionSuccess(String skuId) {
        LogUtil.info("PurchaseBuilder", "callBackSubscriptionSuccess: " + skuId);
    }

    public void callBackSubscriptionFailed() {
        LogUtil.info("PurchaseBuilder", "callBackSubscriptionFailed");
    }

    public abstract void callBackHasPurchase(String skuId);

    public void callBackPurchaseSuccess(String skuId) {
        LogUtil.info("PurchaseBuilder", "callBackPurchaseSuccess: " + skuId);
    }

    public void callBackPurchaseFailed() {
        LogUtil.info("PurchaseBuilder", "callBackPurchaseFailed");
    }

    public void callBackConsumeSuccess() {
        LogUtil.info("PurchaseBuilder", "callBackConsumeSuccess");
    }

    public void callBackConsumeFailed() {
        LogUtil.info("PurchaseBuilder", "callBackConsumeFailed");
    }

    public void callBackQueryInventory() {
        LogUtil.info("PurchaseBuilder", "callBackQueryInventory");
    }

    public void callBackQueryInventorySuccess() {
        LogUtil.info("PurchaseBuilder", "callBackQueryInventorySuccess");
    }

    public void callBackQueryInventoryFailed() {
        LogUtil.info("PurchaseBuilder", "callBackQueryInventoryFailed");
    }

}
