/*
 * Single-method callback that hands a boolean result back to a caller.
 */
package com.minovex.ui.business.inspiration;

public interface BooleanCallback {
    void onResult(boolean result);
}
