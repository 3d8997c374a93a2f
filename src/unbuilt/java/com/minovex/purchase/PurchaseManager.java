/*
 * Wraps an IabHelper billing client in a process-wide singleton. It connects to Google Play,
 * queries inventory, runs purchase, subscription and consume flows, and forwards each outcome to a
 * PurchaseBuilder. init must run before any other operation; before that, or after destroy,
 * guarded operations report through callBackIabHelperIsNull and do nothing. A successful
 * connection starts an inventory query. Its result is cached in sInventory and delivered once to
 * the listeners queued so far, including the one the constructor registers to report owned SKUs.
 * onActivityResult passes activity results on to IabHelper.handleActivityResult.
 */
package com.minovex.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import log.LogUtil;
import com.minovex.purchase.internal.IabHelper;
import com.minovex.purchase.internal.IabResult;
import com.minovex.purchase.internal.Inventory;
import com.minovex.purchase.internal.Purchase;
import com.minovex.purchase.listener.OnInventoryLoadListener;
import com.minovex.purchase.listener.OnPurchaseListener;

import java.util.ArrayList;
import java.util.List;

public class PurchaseManager {
    public static final String TAG = "PurchaseManager";
    /**
     * Null before init and after destroy; isNeedInit and isInited both test this field.
     */
    private IabHelper mIabHelper;
    private PurchaseBuilder builder;
    /**
     * Listeners waiting for an inventory result. The list is created lazily and emptied after each
     * notification.
     */
    private ArrayList<OnInventoryLoadListener> mInventoryLoadListeners;
    /**
     * Last successfully queried inventory. A failed query leaves the previous value in place.
     */
    private Inventory sInventory;
    /**
     * Becomes true after the first query result or a failed connection, and nothing here resets
     * it. From then on addInventoryListener answers at once instead of queueing.
     */
    private boolean isQueryFinished = false;

    /**
     * The same request code is given to every launched purchase or subscription flow.
     */
    private static final int REQUEST_CODE_PURCHASE = 2001;

    private static PurchaseManager sInstance;

    private PurchaseManager() {
        LogUtil.info("PurchaseManager", "init PurchaseManager");
        // Queued at construction, so it fires on the first inventory result only. It reports to
        // the builder each configured SKU that has a purchase record in that inventory.
        addInventoryListener(new OnInventoryLoadListener() {
            @Override
            public void onInventoryLoad(Inventory inventory) {
                //查询消费型道具
                ArrayList<String> purchaseSkuArr = getInstance().getPurchaseSkuIds();
                if (purchaseSkuArr != null) {
                    for (String purchaseSku : purchaseSkuArr) {
                        if (purchaseSku != null && inventory.getPurchase(purchaseSku) != null) {
                            callBackHasPurchase(purchaseSku);
                        }
                    }
                }
                //查询订阅型道具
                ArrayList<String> subscriptionSkuArr = getInstance().getSubscriptionSkuIds();
                if (subscriptionSkuArr != null) {
                    // Subscription SKUs use the same inventory lookup as one-time items.
                    for (String purchaseSku : subscriptionSkuArr) {
                        if (purchaseSku != null && inventory.getPurchase(purchaseSku) != null) {
                            callBackHasSubscription(purchaseSku);
                        }
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }


    /**
     * Creates the instance lazily, checking again under the class lock so that concurrent first
     * calls build only one.
     */
    public static PurchaseManager getInstance() {
        if (sInstance == null) {
            synchronized (PurchaseManager.class) {
                if (sInstance == null) {
                    sInstance = new PurchaseManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * Replaces both builder and helper on every call. The connection result decides whether
     * inventory is queried or failure is reported.
     */
    public void init(Context context, PurchaseBuilder builder) {
        this.builder = builder;
        mIabHelper = new IabHelper(context, builder.getBase64EncodeKey());
        mIabHelper.logNotDisposed();

        LogUtil.info(PurchaseManager.TAG, "start connect to google play store to init");
        mIabHelper.startConnection(result -> {
            if (!result.isSuccess()) {
                // Marks the query as finished before any inventory exists. On a first init, later
                // addInventoryListener calls then get onFailed at once.
                isQueryFinished = true;
                LogUtil.error(PurchaseManager.TAG, "connect to google play failed");

                queryInventoryFailed();
                return;
            }

            LogUtil.info(PurchaseManager.TAG, "connect to google play success");
            queryInventory();
        });
    }

    public void destroy() {
        LogUtil.info(TAG, "destroy PurchaseManager, if you want to purchase or subscript please re-init()");
        if (mIabHelper != null) {
            mIabHelper.dispose();
            mIabHelper = null;
        }
    }


    public boolean isNeedInit() {
        return mIabHelper == null;
    }

    private boolean isInited() {
        if (isNeedInit()) {
            callBackIabHelperIsNull();
            return false;
        }
        return true;
    }

    public boolean subscriptionsSupported() {
        if (!isInited()) {
            return false;
        }
        return mIabHelper.subscriptionsSupported();
    }

    private void queryInventory() {
        if (!isInited()) {
            return;
        }
        callBackQueryInventory();
        // Only the purchase SKU list is passed here; subscription SKUs are not.
        mIabHelper.queryInventoryAsync(true, getInstance().getPurchaseSkuIds(), (result, inventory) -> handleQueryResult(result, inventory));
    }

    private void handleQueryResult(IabResult result, Inventory inventory) {
        // Set first so that listeners added from inside the callbacks below are answered
        // immediately rather than appended to the list being iterated.
        isQueryFinished = true;

        // Re-checks the helper because destroy may have run while the query was pending. A null
        // inventory also counts as failure.
        if (isInited() && !result.isFailure() && inventory != null) {
            sInventory = inventory;
            queryInventorySuccess();
            return;
        }
        queryInventoryFailed();
    }

    private void queryInventoryFailed() {
        LogUtil.error(TAG, "query inventory failed");
        callBackQueryInventoryFailed();

        if (mInventoryLoadListeners == null || mInventoryLoadListeners.size() == 0) {
            return;
        }
        for (OnInventoryLoadListener listener : mInventoryLoadListeners) {
            listener.onFailed();
        }
        // Each queued listener is told once and then dropped.
        mInventoryLoadListeners.clear();
    }

    private void queryInventorySuccess() {
        LogUtil.info(TAG, "query inventory success");
        callBackQueryInventorySuccess();

        if (mInventoryLoadListeners == null || mInventoryLoadListeners.size() == 0) {
            return;
        }
        for (OnInventoryLoadListener listener : mInventoryLoadListeners) {
            listener.onInventoryLoad(sInventory);
        }
        // isQueryFinished stays true after this, so no listener is queued again. Later queries,
        // such as those after a purchase, reach only the builder's inventory callbacks.
        mInventoryLoadListeners.clear();
    }

    public void addInventoryListener(OnInventoryLoadListener listener) {
        if (listener == null) {
            LogUtil.info(TAG, "listener is null, not add to listen queryInventory");
            return;
        }

        LogUtil.info(TAG, "add listener to mInventoryLoadListeners");
        // After the first result, the answer comes from the cache: sInventory if any query has
        // succeeded, otherwise onFailed.
        if (isQueryFinished) {
            if (sInventory != null) {
                listener.onInventoryLoad(sInventory);
            } else {
                listener.onFailed();
            }
        } else {
            if (mInventoryLoadListeners == null) {
                mInventoryLoadListeners = new ArrayList<>();
            }
            mInventoryLoadListeners.add(listener);
        }
    }

    public void removeInventoryListener(OnInventoryLoadListener listener) {
        if (listener == null) {
            LogUtil.info(TAG, "listener is null, can not remove");
            return;
        }

        if (mInventoryLoadListeners == null || mInventoryLoadListeners.size() == 0) {
            return;
        }
        // Only affects listeners still waiting in the queue; once the first result is in, none are
        // queued.
        mInventoryLoadListeners.remove(listener);
    }

    /**
     * 开始订阅
     */
    public void subscription(Activity activity, final String skuId, final OnPurchaseListener listener) {
        if (!isInited()) {
            return;
        }

        if (TextUtils.isEmpty(skuId)) {
            LogUtil.info(TAG, "sku is null, can not purchase");
            if (listener != null) {
                listener.onFailure("skuId is null!");
            }
            return;
        }

        mIabHelper.launchSubscriptionPurchaseFlow(activity, skuId, REQUEST_CODE_PURCHASE, (result, purchase) -> {

            // Response 7 is handled as already owned. In this method the builder is told of the
            // owned SKU only when a listener and a purchase are both given, and onItemAlreadyOwned
            // only when a listener is given.
            if (result.getResponse() == 7) {
                if (listener != null) {
                    if (purchase != null) {
                        callBackHasSubscription(purchase.getSku());
                    }

                    listener.onItemAlreadyOwned();
                }
                return;
            }

            if (result.isFailure()) {
                callBackSubscriptionFailed();

                if (listener != null) {
                    listener.onFailure("Purchase failed : " + result + ", skuId: " + skuId);
                }
                return;
            }

            if (purchase == null) {
                callBackSubscriptionFailed();

                if (listener != null) {
                    listener.onFailure("Purchase failed, purchase is null, skuId: " + skuId);
                }
                return;
            }

            callBackSubscriptionSuccess(purchase.getSku());

            if (listener != null) {
                listener.onSuccess(purchase);
            }
            // Refreshes the cached inventory after a successful subscription.
            queryInventory();
        });
    }

    /**
     *  开始购买商品
     */
    public void purchase(Activity activity, final String skuId, final OnPurchaseListener listener) {
        // listener must not be null here: every outcome, including an empty skuId, calls it
        // without a check.
        if (!isInited()) {
            return;
        }

        if (TextUtils.isEmpty(skuId)) {
            listener.onFailure("skuId is null, skuId: " + skuId);
            return;
        }

        mIabHelper.launchPurchaseFlow(activity, skuId, REQUEST_CODE_PURCHASE, (result, purchase) -> {

            if (result.getResponse() == 7) {
                if (purchase != null) {
                    callBackHasPurchase(purchase.getSku());
                }

                listener.onItemAlreadyOwned();
                return;
            }

            if (result.isFailure()) {
                callBackPurchaseFailed();

                listener.onFailure("Purchase failed : " + result + ", skuId: " + skuId);
                return;
            }

            if (purchase == null) {
                callBackPurchaseFailed();
                listener.onFailure("Purchase failed, purchase is null, skuId: " + skuId);
                return;
            }

            callBackPurchaseSuccess(purchase.getSku());
            listener.onSuccess(purchase);
            // Re-queries so that sInventory reflects the new purchase.
            queryInventory();
        });
    }

    public void purchaseAndConsume(final Activity activity, final String skuId, final OnPurchaseListener listener) {
        if (!isInited()) {
            return;
        }
        if (TextUtils.isEmpty(skuId)) {
            listener.onFailure("skuId is null, skuId: " + skuId);
            return;
        }

        mIabHelper.launchPurchaseFlow(activity, skuId, REQUEST_CODE_PURCHASE, (result, purchase) -> {

            if (result.getResponse() == 7) {
                if (purchase != null) {
                    callBackHasPurchase(purchase.getSku());
                }

                listener.onItemAlreadyOwned();
                return;
            }

            if (result.isFailure()) {
                callBackPurchaseFailed();
                listener.onFailure("Purchase failed : " + result + ", skuId: " + skuId);
                return;
            }

            if (purchase == null) {
                callBackPurchaseFailed();
                listener.onFailure("Purchase failed, purchase is null, skuId: " + skuId);
                return;
            }

            callBackPurchaseSuccess(purchase.getSku());
            listener.onSuccess(purchase);
            queryInventory();

            // Consumes only when the returned SKU matches the requested one. The consume result
            // goes to the builder alone, not to listener. The inventory query just started may
            // finish before the consumption does.
            if (purchase.getSku().equals(skuId)) {
                //消耗
                mIabHelper.consumeAsync(purchase, (consumePurchase, consumeResult) -> {
                    if (consumeResult.isFailure()) {
                        callBackConsumeFailed();
                    } else {
                        callBackConsumeSuccess();
                    }
                });
            }
        });
    }

    /**
     * Consumes several purchases, hands the per-purchase results to an optional listener, then
     * re-queries inventory. It skips the isInited guard, so init must have run first.
     */
    public void consume(List<Purchase> purchase, final IabHelper.OnConsumeMultiFinishedListener listener) {
        mIabHelper.consumeAsync(purchase, (purchases, results) -> {
            if (listener != null) {
                listener.onConsumeMultiFinished(purchases, results);
            }
            queryInventory();
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving while no helper exists are dropped.
        if (mIabHelper != null) {
            mIabHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /*
     **************************************************
     *                  Method for builder
     * ************************************************
     */
    private void callBackIabHelperIsNull() {
        // This forwarder and the ones below do nothing while no builder has been set by init.
        if (builder != null) {
            builder.callBackIabHelperIsNull();
        }
    }

    public ArrayList<String> getPurchaseSkuIds() {
        if (builder != null) {
            return builder.getPurchaseSkuIds();
        }
        // An empty list rather than null when no builder is set, so callers can iterate without a
        // check.
        return new ArrayList<>();
    }

    public ArrayList<String> getSubscriptionSkuIds() {
        if (builder != null) {
            return builder.getSubscriptionSkuIds();
        }
        return new ArrayList<>();
    }

    public boolean isDebug() {
        if (builder != null) {
            return builder.isDebug();
        }
        // Debug is off when no builder is set.
        return false;
    }

    private void callBackHasSubscription(String skuId) {
        if (builder != null) {
            builder.callBackHasSubscription(skuId);
        }
    }

    private void callBackSubscriptionSuccess(String skuId) {
        if (builder != null) {
            builder.callBackSubscriptionSuccess(skuId);
        }
    }

    private void callBackSubscriptionFailed() {
        if (builder != null) {
            builder.callBackSubscriptionFailed();
        }
    }

    private void callBackHasPurchase(String skuId) {
        if (builder != null) {
            builder.callBackHasPurchase(skuId);
        }
    }

    private void callBackPurchaseSuccess(String skuId) {
        if (builder != null) {
            builder.callBackPurchaseSuccess(skuId);
        }
    }

    private void callBackPurchaseFailed() {
        if (builder != null) {
            builder.callBackPurchaseFailed();
        }
    }

    private void callBackConsumeSuccess() {
        if (builder != null) {
            builder.callBackConsumeSuccess();
        }
    }

    private void callBackConsumeFailed() {
        if (builder != null) {
            builder.callBackConsumeFailed();
        }
    }

    private void callBackQueryInventory() {
        if (builder != null) {
            builder.callBackQueryInventory();
        }
    }

    private void callBackQueryInventorySuccess() {
        if (builder != null) {
            builder.callBackQueryInventorySuccess();
        }
    }

    private void callBackQueryInventoryFailed() {
        if (builder != null) {
            builder.callBackQueryInventoryFailed();
        }
    }
}
