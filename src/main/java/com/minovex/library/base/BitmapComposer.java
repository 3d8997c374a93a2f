package com.minovex.library.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BitmapComposer {

    /**
     * Returns a new bitmap of the source with the mark drawn in its bottom-right corner, inset by
     * one fortieth of the source width. A null mark gives a plain copy; a null source gives null.
     */
    public static Bitmap compose(Context context, Bitmap source, Bitmap mark) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);
        if (mark != null && !mark.isRecycled()) {
            int inset = source.getWidth() / 40;
            canvas.drawBitmap(mark, source.getWidth() - mark.getWidth() - inset,
                    source.getHeight() - mark.getHeight() - inset, paint);
        }
        return result;
    }
}
