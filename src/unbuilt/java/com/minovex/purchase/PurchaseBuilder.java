package com.minovex.purchase;

import com.c.a.Logger;

import java.util.ArrayList;

/**
 * App-supplied billing settings and event hooks for PurchaseManager. Hooks with a body only log,
 * so override them to react.
 */
public abstract class PurchaseBuilder {
    public abstract String getBase64EncodeKey();

    public abstract ArrayList<String> getPurchaseSkuIds();

    public abstract ArrayList<String> getSubscriptionSkuIds();

    public abstract boolean isDebug();

    /**
     * Called whenever an operation finds no helper, i.e. before init or after destroy.
     */
    public abstract void callBackIabHelperIsNull();

    public abstract void callBackHasSubscription(String skuId);

    public void callBackSubscriptionSuccess(String skuId) {
        Logger.b("PurchaseBuilder", "callBackSubscriptionSuccess: " + skuId);
    }

    public void callBackSubscriptionFailed() {
        Logger.b("PurchaseBuilder", "callBackSubscriptionFailed");
    }

    /**
     * Also called from purchase flows when the item is reported as already owned.
     */
    public abstract void callBackHasPurchase(String skuId);

    public void callBackPurchaseSuccess(String skuId) {
        Logger.b("PurchaseBuilder", "callBackPurchaseSuccess: " + skuId);
    }

    public void callBackPurchaseFailed() {
        Logger.b("PurchaseBuilder", "callBackPurchaseFailed");
    }

    public void callBackConsumeSuccess() {
        Logger.b("PurchaseBuilder", "callBackConsumeSuccess");
    }

    public void callBackConsumeFailed() {
        Logger.b("PurchaseBuilder", "callBackConsumeFailed");
    }

    public void callBackQueryInventory() {
        Logger.b("PurchaseBuilder", "callBackQueryInventory");
    }

    public void callBackQueryInventorySuccess() {
        Logger.b("PurchaseBuilder", "callBackQueryInventorySuccess");
    }

    public void callBackQueryInventoryFailed() {
        Logger.b("PurchaseBuilder", "callBackQueryInventoryFailed");
    }

}
