/*
 * Stand-in for the vendor purchase wrapper's PurchaseDispatcher (com.learnings.purchase, not
 * served): only its BuyParams, the description of one buy, is called.
 */
package com.learnings.purchase;

import android.app.Activity;

public class PurchaseDispatcher {

    public static class BuyParams {
        final Activity activity;
        final String productId;
        BuyCallback buyCallback;
        String oldProductPurchaseToken;

        public BuyParams(Activity activity, String productId) {
            this.activity = activity;
            this.productId = productId;
        }

        public BuyParams setBuyCallback(BuyCallback buyCallback) {
            this.buyCallback = buyCallback;
            return this;
        }

        /**
         * The token of the subscription that the bought one replaces.
         */
        public BuyParams setOldProductPurchaseToken(String token) {
            this.oldProductPurchaseToken = token;
            return this;
        }
    }
}
