/*
 * FrameLayout subclass whose two constructors only pass their arguments through to FrameLayout,
 * adding no behaviour of its own.
 */
package com.minovex.library.common.refresh.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TipsContainer extends FrameLayout {
    public TipsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TipsContainer(Context context) {
        super(context);
    }
}
