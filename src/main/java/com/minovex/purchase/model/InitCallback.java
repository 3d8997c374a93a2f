package com.minovex.purchase.model;

import java.util.List;

/**
 * Supplies the product ids the app sells, split into one-time (in-app) products and
 * subscriptions.
 */
public interface InitCallback {
    List<String> getInAppSkuList();

    List<String> getSubscribeSkuList();
}
