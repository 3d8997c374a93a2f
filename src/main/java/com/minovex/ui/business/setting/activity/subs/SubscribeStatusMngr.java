package com.minovex.ui.business.setting.activity.subs;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.minovex.library.base.MmkvStore;
import com.minovex.purchase.PurchaseHelper;

import java.util.List;

/**
 * Status of the subscription the user holds, read from the subscriptions billing last reported.
 * updateStatus keeps the last one seen in MMKV, so one that has since gone reads as expired.
 */
public class SubscribeStatusMngr {

    public static final int STATUS_ACTIVE = 1;
    // the payment has not gone through yet
    public static final int STATUS_ON_HOLD = 2;
    public static final int STATUS_EXPIRED = 3;
    public static final int STATUS_NONE = 4;

    private static final String KEY_SUBS_SKU = "key_subscribe_status_sku";
    private static final String KEY_SUBS_START_TIME = "key_subscribe_status_start_time";

    /**
     * When true the answer is posted to the main thread, so it always arrives after the call
     * returns.
     */
    private final boolean answerOnMain;

    public SubscribeStatusMngr(boolean answerOnMain) {
        this.answerOnMain = answerOnMain;
    }

    public interface StatusCallback {
        void onStatus(SkuInfoEx skuInfoEx);
    }

    /**
     * The subscription held now, or status STATUS_NONE.
     */
    public void queryStatus(StatusCallback callback) {
        Purchase purchase = currentSubscription();
        answer(callback, purchase != null ? fromPurchase(purchase) : none());
    }

    /**
     * Like queryStatus, but a subscription seen before (updateStatus) that billing no longer
     * reports is answered as STATUS_EXPIRED.
     */
    public void checkSubscribeStatus(StatusCallback callback) {
        Purchase purchase = currentSubscription();
        if (purchase != null) {
            answer(callback, fromPurchase(purchase));
            return;
        }
        String sku = MmkvStore.getString(KEY_SUBS_SKU);
        if (TextUtils.isEmpty(sku)) {
            answer(callback, none());
            return;
        }
        SkuInfoEx info = new SkuInfoEx();
        info.status = STATUS_EXPIRED;
        info.sku = sku;
        info.name = productName(sku);
        info.startTime = MmkvStore.getLong(KEY_SUBS_START_TIME, 0L);
        answer(callback, info);
    }

    public static void updateStatus(Purchase purchase) {
        MmkvStore.putString(KEY_SUBS_SKU, PurchaseHelper.getSkuFromPurchaseItem(purchase));
        MmkvStore.putLong(KEY_SUBS_START_TIME, purchase.getPurchaseTime());
    }

    private static Purchase currentSubscription() {
        List<Purchase> subs = PurchaseHelper.getInstance().getSubPurchaseList();
        return subs == null || subs.isEmpty() ? null : subs.get(0);
    }

    private static SkuInfoEx fromPurchase(Purchase purchase) {
        SkuInfoEx info = new SkuInfoEx();
        info.sku = PurchaseHelper.getSkuFromPurchaseItem(purchase);
        info.name = productName(info.sku);
        info.status = purchase.getPurchaseState() == Purchase.PurchaseState.PENDING ? STATUS_ON_HOLD : STATUS_ACTIVE;
        // The billing client tells when a subscription was bought, not when it ends.
        info.startTime = purchase.getPurchaseTime();
        info.restorable = purchase.isAutoRenewing();
        return info;
    }

    private static SkuInfoEx none() {
        SkuInfoEx info = new SkuInfoEx();
        info.status = STATUS_NONE;
        return info;
    }

    /**
     * The product's name from the store, or its sku while the details are not loaded.
     */
    private static String productName(String sku) {
        ProductDetails details = PurchaseHelper.getInstance().getDetailBySku(sku);
        return details != null ? details.getName() : sku;
    }

    private void answer(StatusCallback callback, SkuInfoEx info) {
        if (answerOnMain) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onStatus(info));
        } else {
            callback.onStatus(info);
        }
    }
}
