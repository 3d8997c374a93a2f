package com.minovex.library.common.refresh.tips;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

/**
 * The tips a TipsType shows (loading, loading failed, empty): its layout inflated into a
 * FrameLayout.
 */
public class TipsView extends FrameLayout {
    public TipsView(Context context, @LayoutRes int layoutRes) {
        super(context);
        LayoutInflater.from(context).inflate(layoutRes, this, true);
    }
}
