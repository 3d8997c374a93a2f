/*
 * Stand-in for the vendor purchase wrapper's InitParameter (com.learnings.purchase, not served):
 * what PurchaseManager.init needs, given through its Builder.
 */
package com.learnings.purchase;

import android.content.Context;

import com.learnings.purchase.event.IEventListener;

import java.util.ArrayList;
import java.util.List;

public class InitParameter {
    final Context context;
    final String productionId;
    final boolean showLog;
    final List<String> inAppProductList;
    final List<String> subsProductList;
    final PendingPurchaseFinishCallback pendingPurchaseFinishCallback;
    final IEventListener eventListener;
    final ConnectedCallback connectedCallback;

    private InitParameter(Builder builder) {
        context = builder.context;
        productionId = builder.productionId;
        showLog = builder.showLog;
        inAppProductList = builder.inAppProductList;
        subsProductList = builder.subsProductList;
        pendingPurchaseFinishCallback = builder.pendingPurchaseFinishCallback;
        eventListener = builder.eventListener;
        connectedCallback = builder.connectedCallback;
    }

    public static class Builder {
        private final Context context;
        private String productionId;
        private boolean showLog;
        private List<String> inAppProductList = new ArrayList<>();
        private List<String> subsProductList = new ArrayList<>();
        private PendingPurchaseFinishCallback pendingPurchaseFinishCallback;
        private IEventListener eventListener;
        private ConnectedCallback connectedCallback;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setProductionId(String productionId) {
            this.productionId = productionId;
            return this;
        }

        public Builder setShowLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public Builder setInAppProductList(List<String> list) {
            if (list != null) inAppProductList = new ArrayList<>(list);
            return this;
        }

        public Builder setSubsProductList(List<String> list) {
            if (list != null) subsProductList = new ArrayList<>(list);
            return this;
        }

        public Builder setPendingPurchaseFinishCallback(PendingPurchaseFinishCallback callback) {
            pendingPurchaseFinishCallback = callback;
            return this;
        }

        public Builder setEventListener(IEventListener listener) {
            eventListener = listener;
            return this;
        }

        public Builder setConnectedCallback(ConnectedCallback callback) {
            connectedCallback = callback;
            return this;
        }

        public InitParameter build() {
            return new InitParameter(this);
        }
    }
}
