/*
 * Singleton around the PurchaseManager billing library. init stores the SKU lists and the update
 * callback and registers library callbacks. A connection, a finished pending purchase or a
 * successful buy each start queryAllPurchases: subscription purchases, then in-app purchases,
 * merged into purchaseList, then product details for both types, and finally an OK report with
 * purchaseList to IPurchasesUpdated. A failure anywhere in that chain stops it silently; a failed
 * buy reports its error code with a null list. The getters hand out the live lists held here.
 */
package com.minovex.purchase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.learnings.purchase.BuyCallback;
import com.learnings.purchase.ConnectedCallback;
import com.learnings.purchase.InitParameter;
import com.learnings.purchase.PendingPurchaseFinishCallback;
import com.learnings.purchase.PurchaseDispatcher;
import com.learnings.purchase.PurchaseError;
import com.learnings.purchase.PurchaseManager;
import com.learnings.purchase.event.IEventListener;
import com.learnings.purchase.listener.ConsumePurchaseListener;
import com.learnings.purchase.listener.ProductDetailsListener;
import com.learnings.purchase.listener.PurchaseDetailsListener;
import com.minovex.purchase.manager.SkuManager;
import com.minovex.purchase.model.IPurchasesUpdated;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class PurchaseHelper {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile PurchaseHelper instance;

    /**
     * Merged subscription and in-app purchases; it is cleared and refilled in place, so references
     * from getPurchaseList stay current.
     */
    private List<Purchase> purchaseList = new ArrayList<>();
    /**
     * Replaced wholesale by the list from each successful query, so an old reference keeps old
     * data.
     */
    private List<Purchase> mSubPurchaseList = new ArrayList<>();
    private List<Purchase> mInAppPurchaseList = new ArrayList<>();
    private List<String> subsSkuList;
    private List<String> inAppSkuList;
    private IPurchasesUpdated purchasesUpdatedCallback;

    private PurchaseHelper() {
    }

    /**
     * Builds one line per purchase, each prefixed with its index, showing SKUs, time, state and
     * token; null or empty input returns at once.
     */
    public static void dumpPurchases(@Nullable List<Purchase> purchaseList) {
        if (purchaseList == null) return;
        if (purchaseList.size() == 0) return;
        int i = 0;
        String info = "[dxy][billing]";
        for (Purchase p : purchaseList) {
            if (i > 0) {
                info += "\n";
            }
            info += "[" + i + "] sku: " + getPurchaseSkuInfo(p) + ", time: " + p.getPurchaseTime() + ", PurchaseState : " + p.getPurchaseState() + ", token: " + p.getPurchaseToken();
            i++;
        }
    }

    /**
     * Matches only the first product of each purchase and returns the first match, or null.
     */
    private Purchase findPurchaseBySkuName(String skuName) {
        if (purchaseList != null) {
            for (int i = 0; i < purchaseList.size(); i++) {
                Purchase iteam = purchaseList.get(i);
                if (iteam.getProducts().get(0).equals(skuName)) {
                    return iteam;
                }
            }
        }
        return null;
    }

    public static PurchaseHelper getInstance() {
        if (instance == null) {
            synchronized (PurchaseHelper.class) {
                if (instance == null) {
                    instance = new PurchaseHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Joins all SKUs with ';', for example ["a","b"] gives "a;b"; no SKUs gives "".
     */
    public static String getPurchaseSkuInfo(@NonNull Purchase purchase) {
        List<String> skus = purchase.getSkus();
        StringBuffer sb = new StringBuffer();
        for (String sku : skus) {
            if (sb.length() > 0) sb.append(';');
            sb.append(sku);
        }
        return sb.toString();
    }


    /**
     * Takes only the first SKU; List.get(0) throws on an empty SKU list.
     */
    public static String getSkuFromPurchaseItem(Purchase purchaseItem) {
        return purchaseItem.getSkus().get(0);
    }

    /**
     * Returns the first purchase whose first SKU SkuManager types as a subscription, or null.
     */
    private Purchase getToBeReplaceSubscribeSku(@Nullable List<Purchase> subsPurchases) {
        if (subsPurchases == null) return null;
        for (Purchase purchaseItem : subsPurchases) {
            String subSkuName = getSkuFromPurchaseItem(purchaseItem);
            if (TextUtils.equals(SkuManager.getSkuType(subSkuName), BillingClient.SkuType.SUBS)) {
                return purchaseItem;
            }
        }
        return null;
    }

    private void purchaseUpdate(int errcode, List<Purchase> purchases) {
        if (purchasesUpdatedCallback == null) return;
        purchasesUpdatedCallback.onPurchasesUpdated(errcode, purchases);
    }

    private void queryAllPurchases() {
        // Both lists are set only by init, so before init this does nothing.
        if (subsSkuList == null || inAppSkuList == null) {
            return;
        }
        PurchaseManager.queryPurchases(BillingClient.ProductType.SUBS, new PurchaseDetailsListener() {
            @Override
            public void onSuccess(List<Purchase> subList) {
                mSubPurchaseList = subList;
                // In-app purchases are queried only after the subscription query succeeds.
                PurchaseManager.queryPurchases(BillingClient.ProductType.INAPP, new PurchaseDetailsListener() {
                    @Override
                    public void onSuccess(List<Purchase> list) {
                        mInAppPurchaseList = list;
                        // Cleared and refilled instead of replaced, subscriptions first, then
                        // in-app.
                        purchaseList.clear();
                        purchaseList.addAll(subList);
                        purchaseList.addAll(list);
                        // Product details are fetched only after both purchase lists are in.
                        queryDetail();
                    }

                    @Override
                    public void onFail(PurchaseError error) {

                    }
                });
            }

            @Override
            public void onFail(PurchaseError error) {

            }
        });
    }

    /**
     * Always returns 0; the outcome arrives through the callbacks below and the IPurchasesUpdated
     * callback.
     */
    public int buy(Activity activity, @NonNull String scheme) {

        PurchaseDispatcher.BuyParams buyParams = new PurchaseDispatcher.BuyParams(activity, scheme).setBuyCallback(new BuyCallback() {
                    @Override
                    public void onSuccess(Purchase purchase) {
                        queryAllPurchases();
                    }

                    @Override
                    public void onFail(PurchaseError error) {
                        // A failure is reported with the library's error code and a null list.
                        purchaseUpdate(error.getCode(), null);
                    }

                    @Override
                    public void onPending(Purchase purchase) {

                    }
                }
        );
        if (SkuManager.isSubscription(scheme)) {
            if (mSubPurchaseList != null) {
                Purchase toBeReplaceSku = getToBeReplaceSubscribeSku(mSubPurchaseList);
                // Passes the token of the current subscription so the library replaces it, not
                // adds a second one.
                if (toBeReplaceSku != null) buyParams.setOldProductPurchaseToken(toBeReplaceSku.getPurchaseToken());
            }

        }
        PurchaseManager.buy(buyParams);
        return 0;
    }

    /**
     * True means a consume request was sent for a purchase found by first product ID, not that
     * consumption succeeded.
     */
    public boolean consumeAsync(String sku) {
        if (sku != null) {
            Purchase jpurchase = findPurchaseBySkuName(sku);
            if (jpurchase != null) {
                PurchaseManager.consumeAsync(jpurchase.getPurchaseToken(), new ConsumePurchaseListener() {

                    @Override
                    public void onSuccess(String purchaseToken) {
                        // Only purchaseList loses the purchase; mInAppPurchaseList still holds it
                        // until the next query.
                        removePurchaseByToken(jpurchase);
                    }

                    @Override
                    public void onFail(PurchaseError e) {

                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first purchase, in merged order, whose SkuManager classify type equals type, or
     * null.
     */
    public Purchase getPurchasedSkuByType(int type) {
        List<Purchase> purchaseList = getPurchaseList();
        if (purchaseList == null) return null;
        for (Purchase purchaseItem : purchaseList) {
            String skuName = getSkuFromPurchaseItem(purchaseItem);
            if (SkuManager.getSkuClassifyType(skuName) == type) {
                return purchaseItem;
            }
        }
        return null;
    }

    public void init(Context context, String userId, String productId, List<String> inAppSkuList, List<String> subsSkuList, boolean debug, IPurchasesUpdated callback, EventCallBack eventCallBack) {
        // Stored before PurchaseManager.init so the connected callback finds both lists set.
        this.subsSkuList = subsSkuList;
        this.inAppSkuList = inAppSkuList;
        this.purchasesUpdatedCallback = callback;
        PurchaseManager.setLearningsId(userId);
        PurchaseManager.init(new InitParameter.Builder(context).
                setProductionId(productId).setShowLog(debug).setInAppProductList(inAppSkuList).setSubsProductList(subsSkuList).
                setPendingPurchaseFinishCallback(new PendingPurchaseFinishCallback() {
                    @Override
                    public void onPendingPurchaseFinished(Purchase purchase, String message) {
                        queryAllPurchases();
                    }
                }).setEventListener(new IEventListener() {
                    @Override
                    public void sendEvent(String s, Bundle params) {
                        // eventCallBack is used as given, so a null one throws when the first
                        // event arrives.
                        eventCallBack.sendEvent(s, params);
                    }
                }).setConnectedCallback(new ConnectedCallback() {

                    @Override
                    public void onSuccess() {
                        queryAllPurchases();
                    }

                    @Override
                    public void onFail(PurchaseError error) {

                    }
                })
                .build());
    }

    /**
     * "subs" selects subscriptions; any other value, null included, selects in-app purchases.
     */
    public List<Purchase> queryPurchased(@Nullable String skuType) {
        List<Purchase> iapList = null;
        if (TextUtils.equals(skuType, BillingClient.SkuType.SUBS)) {
            List<Purchase> subsList = mSubPurchaseList;
            iapList = subsList;
        } else {
            iapList = mInAppPurchaseList;
        }
        return iapList;
    }

    private void queryDetail() {
        // Neither result list is kept here; getDetailBySku reads details later from the library's
        // map.
        PurchaseManager.queryProductDetails(BillingClient.ProductType.SUBS, subsSkuList, new ProductDetailsListener() {
            @Override
            public void onSuccess(List<ProductDetails> list) {
                PurchaseManager.queryProductDetails(BillingClient.ProductType.INAPP, inAppSkuList, new ProductDetailsListener() {
                    @Override
                    public void onSuccess(List<ProductDetails> list) {
                        updateState();


                    }

                    @Override
                    public void onFail(PurchaseError error) {

                    }
                });


            }

            @Override
            public void onFail(PurchaseError error) {

            }
        });
    }

    private void updateState() {
        // Reports the live merged list with code OK.
        purchaseUpdate(BillingClient.BillingResponseCode.OK, purchaseList);
    }

    public ProductDetails getDetailBySku(String sku) {
        // Null when the SKU is unknown or details have not been loaded yet.
        ProductDetails skuDetails = PurchaseManager.getProductDetailsMap().get(sku);
        return skuDetails;
    }


    public List<Purchase> getPurchaseList() {
        return purchaseList;
    }

    public List<Purchase> getSubPurchaseList() {
        return mSubPurchaseList;
    }

    public void removePurchaseByToken(Purchase purchase) {
        // Removes the first element equal to the given purchase, by List.remove, from the merged
        // list only.
        purchaseList.remove(purchase);
    }

    public void setUserId(String userId) {
        PurchaseManager.setLearningsId(userId);
    }

    public interface EventCallBack {
        void sendEvent(String s, Bundle params);
    }

    /**
     * Source-only codes; None (0) matches the value buy always returns.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BuyErrorCode {
        int None = 0;
        int BuyErrorExist = 1;
        int BuyErrorDowngrade = 2;
    }
}
