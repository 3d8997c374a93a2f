/*
 * Package-private enum that maps each tip state (loading, loading failed, empty) to a layout
 * resource, which createTips passes into a new TipsView.
 */
package com.minovex.library.common.refresh.tips;

import android.content.Context;

import com.minovex.library.common.R;

enum TipsType {
    LOADING(R.layout.view_tips_loading),
    LOADING_FAILED(R.layout.view_tips_loading_failed),
    EMPTY(R.layout.view_tips_empty);
    protected int mLayoutRes;

    TipsType(int layoutRes) {
        mLayoutRes = layoutRes;
    }

    protected TipsView createTips(Context context) {
        return new TipsView(context, mLayoutRes);
    }
}
