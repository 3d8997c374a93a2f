/*
 * Loads puzzle images from app assets under pieces/source and keeps one decoded copy per
 * piece-count slot. Line images are kept as reference-counted ReferencedBitmap objects. Region
 * images are turned into ARGB int pixel arrays, and their bitmaps are recycled at once. All cache
 * reads and writes go through one lock, so a lookup, a reload and clear() never interleave.
 * clear() releases the cache's own hold on each line bitmap and drops both caches, which are
 * rebuilt lazily on next use.
 */
package com.minovex.ui.business.puzzle.fill;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;

import com.minovex.common.base.BaseApplication;
import com.minovex.ui.business.color.draw.ReferencedBitmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Enum singleton caching one region pixel array and one line bitmap for each supported piece count
 * (9, 16, 25, 36); a slot asked for another file is decoded again.
 */
public enum  FillBitmapCacheMngr {
    INSTANCE;
    /**
     * Indexed by toCacheIndex and created with four slots on the first region request.
     */
    RegionCache mCacheRegionBitmapData[];
    /**
     * Keyed by the same slot index. Each entry holds one retain taken by this cache.
     */
    SparseArray<ReferencedBitmap> mCacheLineBitmap;
    // the file each cached line bitmap was decoded from, by cache slot
    private final String[] mCacheLineFile = new String[4];
    private final Object lock = new Object();

    /**
     * Opens file + "/" + relativePath from assets and decodes it. Returns null for an empty
     * relativePath, on IOException, or when decoding fails. A trailing slash on file is not
     * doubled, so "pieces/source" and "pieces/source/" both give "pieces/source/a.png".
     */
    public static Bitmap decodeAssetsBitmap(String file, String relativePath) {
        if (TextUtils.isEmpty(relativePath)) {
            return null;
        }
        long start = System.currentTimeMillis();
        file += file.endsWith("/") ? "" : "/";
        AssetManager assets = BaseApplication.appContext.getAssets();

        try (InputStream inputStream = assets.open(file + relativePath)) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the asset and copies its pixels row by row into width * height ints (stride =
     * width). It then recycles the bitmap, so only the array stays in memory. Returns null when
     * decoding fails.
     */
    public static int[] decodeAssetsBitmap2Pixes(String file, String relativePath) {
        Bitmap bitmap = decodeAssetsBitmap(file, relativePath);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        return pixels;
    }

    public void clear() {
        synchronized (lock) {

        if (mCacheRegionBitmapData != null) {
            for (int i = 0; i < mCacheRegionBitmapData.length; i++) {
                if (mCacheRegionBitmapData[i] != null) {
                    mCacheRegionBitmapData[i] = null;
                }
            }
        }

        if (mCacheLineBitmap != null) {
            int size = mCacheLineBitmap.size();
            for (int i = 0; i < size; i++) {
                ReferencedBitmap referencedBitmap = mCacheLineBitmap.valueAt(i);
                if (referencedBitmap != null) {
                    referencedBitmap.release();
                }
            }
        }

        mCacheRegionBitmapData = null;
        mCacheLineBitmap = null;
        }
    }

    /**
     * Returns the cached line bitmap for the slot. It decodes again when the slot is empty, when
     * its bitmap is no longer valid, or when it was loaded from a different file; file must be
     * non-null for that check. On decode failure it returns null and leaves the old entry in
     * place. The returned object carries only the cache's own retain.
     */
    public ReferencedBitmap getLineBitmap(int cellNumber, String file) {
        int index = toCacheIndex(cellNumber);
        if (index == -1) {
            return null;
        }

        synchronized (lock) {
            if (mCacheLineBitmap == null) {
                mCacheLineBitmap = new SparseArray<>(4);
            }
            ReferencedBitmap referencedBitmap = mCacheLineBitmap.get(index);
            if (referencedBitmap == null || !referencedBitmap.isBitmapValid() || !file.equals(mCacheLineFile[index])) {
                Bitmap bitmap = decodeAssetsBitmap("pieces/source", file);
                if (bitmap == null) {
                    return null;
                }
                // Drops the cache's hold on the replaced entry before storing the new one, which
                // carries one retain for the cache.
                if (referencedBitmap != null) {
                    referencedBitmap.release();
                }
                referencedBitmap = new ReferencedBitmap(bitmap);
                referencedBitmap.retain();
                mCacheLineBitmap.put(index, referencedBitmap);
                mCacheLineFile[index] = file;
            }
            return referencedBitmap;
        }
    }

    /**
     * Uses the same slot rule as getLineBitmap. A failed decode still stores a RegionCache with
     * null pixels, and the null makes the next call retry. Returns the shared array, not a copy.
     */
    public int[] getRegionBitmapPixes(int cellNumber, String file) {

        int index = toCacheIndex(cellNumber);
        if (index == -1) {
            return null;
        }
        synchronized (lock) {
            if (mCacheRegionBitmapData == null) {
                mCacheRegionBitmapData = new RegionCache[4];
            }
            if (mCacheRegionBitmapData[index] == null || mCacheRegionBitmapData[index].pixels == null
                    || !file.equals(mCacheRegionBitmapData[index].file)) {
                mCacheRegionBitmapData[index] = new RegionCache();
                mCacheRegionBitmapData[index].file = file;
                mCacheRegionBitmapData[index].pixels = decodeAssetsBitmap2Pixes("pieces/source", file);
            }
            return mCacheRegionBitmapData[index].pixels;
        }
    }

    // Maps the supported piece counts (9, 16, 25, 36) to a cache slot, -1 otherwise
    private int toCacheIndex(int cellNumber) {
        if (cellNumber == 9) {
            return 0;
        } else if (cellNumber == 16) {
            return 1;
        } else if (cellNumber == 25) {
            return 2;
        } else if (cellNumber == 36) {
            return 3;
        }

        return -1;
    }

    /**
     * Pairs a pixel array with the asset name it came from, so a slot can tell whether it already
     * holds the requested file.
     */
    private static class RegionCache {
        String file;
        int[] pixels;
    }

}
