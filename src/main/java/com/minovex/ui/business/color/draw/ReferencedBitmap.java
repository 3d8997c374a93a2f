/*
 * Wraps a bitmap with an atomic reference count. retain increments the count, and release
 * decrements it, recycling and dropping the bitmap when the count reaches zero. A new wrapper
 * starts at zero, so getBitmap returns null until retain is called. Once the bitmap is dropped,
 * release returns -1 and retain returns 0.
 */
package com.minovex.ui.business.color.draw;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 带引用计数的bitmap，计数归零时回收
 */
public class ReferencedBitmap {
    Bitmap bitmap;
    AtomicInteger refCount = new AtomicInteger();

    public ReferencedBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int retain() {
        if (bitmap == null) {
            return 0;
        }
        return refCount.addAndGet(1);
    }

    public int release() {
        if (bitmap != null) {
            int remaining = refCount.addAndGet(-1);
            if (remaining == 0) {
                bitmap.recycle();
                bitmap = null;
            }
            return remaining;
        }
        return -1;
    }

    public Bitmap getBitmap() {
        if (refCount.get() <= 0) {
            return null;
        }
        return bitmap;
    }

    public boolean isBitmapValid() {
        return bitmap != null && !bitmap.isRecycled();
    }
}
