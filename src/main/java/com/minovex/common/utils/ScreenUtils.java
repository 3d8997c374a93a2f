/*
 * Classifies a display as small when its width is at most 1280 and its height at most 720, so a
 * portrait 720 x 1280 display is not small.
 */
package com.minovex.common.utils;

import android.content.Context;

import com.minovex.library.base.ScreenUtil;

public class ScreenUtils {


    /**
     * Whether the display is no larger than 1280 x 720.
     */

    public static boolean isSmallScreen(Context context) {
        int displayWidth = ScreenUtil.getDisplayWidth(context);
        int displayHeight = ScreenUtil.getDisplayHeight(context);
        return displayWidth <= 1280 && displayHeight<=720;
    }
}
