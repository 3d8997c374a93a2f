/*
 * Stand-in for the vendor purchase wrapper's PurchaseError (com.learnings.purchase, not served):
 * a billing response code with its message.
 */
package com.learnings.purchase;

import com.android.billingclient.api.BillingResult;

public class PurchaseError {
    private final int code;
    private final String message;

    public PurchaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    static PurchaseError of(BillingResult result) {
        return new PurchaseError(result.getResponseCode(), result.getDebugMessage());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PurchaseError{code=" + code + ", message=" + message + "}";
    }
}
