package com.minovex.purchase.manager;

import com.android.billingclient.api.BillingClient;
import com.minovex.purchase.model.InitCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows which product ids are subscriptions and which are one-time products, from the lists the
 * app gives at init.
 */
public class SkuManager {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_SUBSCRIPTION = 1;
    public static final int TYPE_IN_APP = 2;

    private static List<String> inAppSkuList = new ArrayList<>();
    private static List<String> subsSkuList = new ArrayList<>();

    public static void init(InitCallback callback) {
        inAppSkuList = new ArrayList<>(callback.getInAppSkuList());
        subsSkuList = new ArrayList<>(callback.getSubscribeSkuList());
    }

    public static boolean isSubscription(String sku) {
        return subsSkuList.contains(sku);
    }

    /**
     * "subs" for a subscription, otherwise "inapp".
     */
    public static String getSkuType(String sku) {
        return isSubscription(sku) ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
    }

    /**
     * TYPE_SUBSCRIPTION, TYPE_IN_APP, or TYPE_UNKNOWN for an id not given at init.
     */
    public static int getSkuClassifyType(String sku) {
        if (isSubscription(sku)) {
            return TYPE_SUBSCRIPTION;
        }
        return inAppSkuList.contains(sku) ? TYPE_IN_APP : TYPE_UNKNOWN;
    }
}
