/*
 * Stand-in for the vendor purchase wrapper's PurchaseManager (com.learnings.purchase, not served).
 * It does the wrapper's work over the served Play billing client (com.android.billingclient 5.1.0):
 * connects at init, queries purchases and product details, launches the buy flow, acknowledges
 * paid purchases, consumes, and reports through the wrapper's callbacks. Where no store answers
 * (as under Robolectric), every call ends in onFail, so nothing is ever bought.
 */
package com.learnings.purchase;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.learnings.purchase.listener.ConsumePurchaseListener;
import com.learnings.purchase.listener.ProductDetailsListener;
import com.learnings.purchase.listener.PurchaseDetailsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PurchaseManager {
    private static final String TAG = "PurchaseManager";

    private static BillingClient billingClient;
    private static InitParameter parameter;
    private static String learningsId;
    private static BuyCallback buyCallback;
    private static final Map<String, ProductDetails> productDetailsMap = new ConcurrentHashMap<>();
    private static final Set<String> pendingTokens = new HashSet<>();

    private static final PurchasesUpdatedListener PURCHASES_UPDATED = (result, purchases) -> {
        BuyCallback callback = buyCallback;
        buyCallback = null;
        log("purchases updated: " + result.getResponseCode() + " " + purchases);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            if (callback != null) callback.onFail(PurchaseError.of(result));
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                pendingTokens.add(purchase.getPurchaseToken());
                if (callback != null) callback.onPending(purchase);
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                acknowledge(purchase);
                if (!finishPending(purchase) && callback != null) callback.onSuccess(purchase);
            }
        }
    };

    public static void setLearningsId(String id) {
        learningsId = id;
    }

    public static void init(InitParameter initParameter) {
        parameter = initParameter;
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(initParameter.context)
                    .setListener(PURCHASES_UPDATED).enablePendingPurchases().build();
        }
        final ConnectedCallback callback = initParameter.connectedCallback;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                log("setup finished: " + result.getResponseCode());
                if (callback == null) return;
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    callback.onSuccess();
                } else {
                    callback.onFail(PurchaseError.of(result));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                log("service disconnected");
            }
        });
    }

    public static void queryPurchases(String productType, PurchaseDetailsListener listener) {
        if (!isReady()) {
            listener.onFail(notConnected());
            return;
        }
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(),
                (result, list) -> {
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        listener.onFail(PurchaseError.of(result));
                        return;
                    }
                    for (Purchase purchase : list) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            acknowledge(purchase);
                            finishPending(purchase);
                        }
                    }
                    listener.onSuccess(list);
                });
    }

    public static void queryProductDetails(String productType, List<String> productIds, ProductDetailsListener listener) {
        if (productIds == null || productIds.isEmpty()) {
            listener.onSuccess(new ArrayList<>());
            return;
        }
        if (!isReady()) {
            listener.onFail(notConnected());
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(productType).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (result, list) -> {
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        listener.onFail(PurchaseError.of(result));
                        return;
                    }
                    for (ProductDetails details : list) {
                        productDetailsMap.put(details.getProductId(), details);
                    }
                    listener.onSuccess(list);
                });
    }

    /**
     * Loads the product's details first when they are not known yet.
     */
    public static void buy(PurchaseDispatcher.BuyParams params) {
        if (!isReady()) {
            if (params.buyCallback != null) params.buyCallback.onFail(notConnected());
            return;
        }
        ProductDetails details = productDetailsMap.get(params.productId);
        if (details != null) {
            launch(params, details);
            return;
        }
        String type = parameter.subsProductList.contains(params.productId)
                ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
        queryProductDetails(type, Collections.singletonList(params.productId), new ProductDetailsListener() {
            @Override
            public void onSuccess(List<ProductDetails> list) {
                ProductDetails found = productDetailsMap.get(params.productId);
                if (found != null) {
                    launch(params, found);
                } else if (params.buyCallback != null) {
                    params.buyCallback.onFail(new PurchaseError(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                            "unknown product " + params.productId));
                }
            }

            @Override
            public void onFail(PurchaseError error) {
                if (params.buyCallback != null) params.buyCallback.onFail(error);
            }
        });
    }

    private static void launch(PurchaseDispatcher.BuyParams params, ProductDetails details) {
        BillingFlowParams.ProductDetailsParams.Builder product = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details);
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers != null && !offers.isEmpty()) {
            product.setOfferToken(offers.get(0).getOfferToken());
        }
        BillingFlowParams.Builder flow = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(product.build()));
        if (!TextUtils.isEmpty(learningsId)) {
            flow.setObfuscatedAccountId(learningsId);
        }
        if (!TextUtils.isEmpty(params.oldProductPurchaseToken)) {
            flow.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(params.oldProductPurchaseToken).build());
        }
        buyCallback = params.buyCallback;
        BillingResult result = billingClient.launchBillingFlow(params.activity, flow.build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            buyCallback = null;
            if (params.buyCallback != null) params.buyCallback.onFail(PurchaseError.of(result));
        }
    }

    public static void consumeAsync(String purchaseToken, ConsumePurchaseListener listener) {
        if (!isReady()) {
            listener.onFail(notConnected());
            return;
        }
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(),
                (result, token) -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        listener.onSuccess(token);
                    } else {
                        listener.onFail(PurchaseError.of(result));
                    }
                });
    }

    public static Map<String, ProductDetails> getProductDetailsMap() {
        return productDetailsMap;
    }

    private static boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    private static PurchaseError notConnected() {
        return new PurchaseError(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "billing service not connected");
    }

    /**
     * A paid purchase must be acknowledged, or the store refunds it after three days.
     */
    private static void acknowledge(Purchase purchase) {
        if (purchase.isAcknowledged()) return;
        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(),
                result -> log("acknowledged " + purchase.getProducts() + ": " + result.getResponseCode()));
    }

    /**
     * Tells the app when a purchase that was pending has now been paid.
     */
    private static boolean finishPending(Purchase purchase) {
        if (!pendingTokens.remove(purchase.getPurchaseToken())) return false;
        if (parameter.pendingPurchaseFinishCallback != null) {
            parameter.pendingPurchaseFinishCallback.onPendingPurchaseFinished(purchase, "pending purchase paid");
        }
        return true;
    }

    private static void log(String message) {
        if (parameter != null && parameter.showLog) Log.d(TAG, message);
    }
}
