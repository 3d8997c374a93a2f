/*
 * Builds an open two-segment polyline through three points derived from w and h, each shifted by w
 * + h on both axes.
 */
package com.minovex.ui.business.color.widget;

import android.graphics.Path;

public class CheckPathFactory {
    public static Path createCheckPath(int w, int h) {
        Path path = new Path();
        path.moveTo((float) (w + h - 0.35 * w), (float) (1.1 * (w + h)));
        path.lineTo((float) (w + h - 0.05 * w), (float) (0.4 * w + (w + h)));
        path.lineTo((float) (0.5 * w + (w + h)), (float) (w + h - w * 0.25));
        return path;
    }
}
