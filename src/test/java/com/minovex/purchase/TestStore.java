/*
 * Implements BillingClient with fixed answers, and a Robolectric shadow of BillingClient.Builder
 * makes build return it. Connection succeeds at once, and purchase queries build Purchase objects
 * from the static OWNED map filtered by product type. Consuming removes the entry named by the
 * token, and buying reports FEATURE_NOT_SUPPORTED. Product details come back empty, and history
 * and SKU detail queries never call back. OWNED is process-wide state, so tests reset it before
 * initialising billing.
 */
package com.minovex.purchase;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The only place where billing answers "paid": a store for tests that is connected and reports
 * the products put in OWNED as bought. A test turns it on with
 * {@code @Config(shadows = TestStore.Builder.class, instrumentedPackages = "com.android.billingclient.api")},
 * which makes BillingClient.Builder build this store instead of the Play client.
 */
public class TestStore extends BillingClient {

    /** product id -> product type ("inapp" or "subs") of the products the user owns */
    public static final Map<String, String> OWNED = new LinkedHashMap<>();

    /**
     * A new BillingResult with code OK, used for every success reply here.
     */
    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
    }

    /**
     * Builds a Purchase from JSON whose token is token- plus the product id, which consumeAsync
     * reverses to find the OWNED key. Each purchase is marked acknowledged and auto-renewing.
     */
    private static Purchase purchase(String productId) {
        try {
            return new Purchase("{\"orderId\":\"GPA.test-" + productId + "\",\"productId\":\"" + productId
                    + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"token-"
                    + productId + "\",\"acknowledged\":true,\"autoRenewing\":true}", "test");
        } catch (JSONException e) {
            // Purchase's constructor declares JSONException, and wrapping it lets purchase be
            // called from listener code without a throws clause.
            throw new IllegalStateException(e);
        }
    }

    @Implements(BillingClient.Builder.class)
    public static class Builder {
        @RealObject
        private BillingClient.Builder real;

        @Implementation
        protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
            // The purchases-updated listener is not kept, so TestStore reports changes only
            // through the query and consume listeners.
            return real;
        }

        @Implementation
        protected BillingClient build() {
            // Ignores everything configured on the builder. Every built store shares OWNED.
            return new TestStore();
        }
    }

    @Override
    public int getConnectionState() {
        // Connected and ready regardless of whether startConnection was called.
        return ConnectionState.CONNECTED;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        // Calls back synchronously on the caller's thread with OK.
        listener.onBillingSetupFinished(ok());
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        // Delegates to the string overload so both forms filter the same way.
        queryPurchasesAsync(params.zza() /* the product type */, listener);
    }

    @Override
    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        // Walks OWNED in insertion order and keeps entries of the requested type. A null or
        // unknown type gives an empty list, still with OK.
        List<Purchase> list = new ArrayList<>();
        for (Map.Entry<String, String> owned : OWNED.entrySet()) {
            if (owned.getValue().equals(productType)) list.add(purchase(owned.getKey()));
        }
        listener.onQueryPurchasesResponse(ok(), list);
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        // Always an empty details list with OK.
        listener.onProductDetailsResponse(ok(), new ArrayList<>());
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        // Strips the token- prefix to recover the product id. An id not in OWNED removes nothing,
        // and a token shorter than the prefix throws.
        OWNED.remove(params.getPurchaseToken().substring("token-".length()));
        // Replies OK with the same token whether or not anything was removed.
        listener.onConsumeResponse(ok(), params.getPurchaseToken());
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(ok());
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase can be made here: the flow always reports FEATURE_NOT_SUPPORTED.
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.FEATURE_NOT_SUPPORTED).build();
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        // Every feature reports as supported.
        return ok();
    }

    @Override
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener listener) {
        return ok();
    }

    @Override
    public void endConnection() {
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) {
    }

    /**
     * History queries never invoke their listener, so a caller waiting on one gets no answer.
     */
    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
    }

    @Override
    public void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener listener) {
    }

    /**
     * SKU detail queries never answer either. Only queryProductDetailsAsync replies.
     */
    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
    }
}
