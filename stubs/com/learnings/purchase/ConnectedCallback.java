/*
 * Stand-in for the vendor purchase wrapper's ConnectedCallback (com.learnings.purchase, not
 * served): whether the connection to the billing service was set up.
 */
package com.learnings.purchase;

public interface ConnectedCallback {
    void onSuccess();

    void onFail(PurchaseError error);
}
