/*
 * CoordinatorLayout whose layout pass catches any exception thrown by the framework layout, so it
 * does not propagate. The XML attribute from is read once at construction and logged to
 * Crashlytics along with the caught exception, so each report carries that label. It stays null
 * when the view is built from code.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.crashreport.CrashlyticsLogger;

import com.minovex.R;

/**
 * 重写coordinatorLayout使其不会崩溃
 */

public class DefineCoordinatorLayout extends CoordinatorLayout {
    private String mFrom;
    public DefineCoordinatorLayout(Context context) {
        super(context);

    }

    public DefineCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DefineCoordinatorLayout);
        try {
            mFrom = a.getString(R.styleable.DefineCoordinatorLayout_from);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading the attribute
            // throws.
            a.recycle();
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            e.printStackTrace();
            // mFrom is null for the code-only constructor.
            CrashlyticsLogger.log(mFrom);
            CrashlyticsLogger.recordException(e);
        }
    }


}
