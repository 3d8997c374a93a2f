/*
 * Pools mutable bitmaps by exact width, height and config. currentSize is the byte count tying the
 * methods together: release adds to it, get subtracts from it, and trimToSize evicts and recycles
 * bitmaps until the count fits a limit. Lookup keys come from KeyPool, so a lookup does not
 * allocate a new Key each time. A bitmap returned by get belongs to the caller until it is
 * released again.
 */
package app.util.cache;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.Nullable;

/**
 * Keeps released bitmaps for reuse, grouped by width, height and config, up to maxSize bytes in
 * all. When over the limit the least recently used group gives up a bitmap, which is recycled.
 */
public class BitmapPool {
    /**
     * Measured in getAllocationByteCount bytes; a single bitmap larger than this is never pooled.
     */
    private final long maxSize;
    private long currentSize;
    private final KeyPool keyPool = new KeyPool();
    private final LruKeyedMap<Key, Bitmap> groupedMap = new LruKeyedMap<>();

    public BitmapPool(long maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Recycled, immutable or too large bitmaps are recycled rather than kept.
     */
    public synchronized void release(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int size = bitmap.getAllocationByteCount();
        // Immutable bitmaps are refused because get erases every reused bitmap and callers draw
        // into it, and eraseColor throws on an immutable bitmap.
        if (!bitmap.isMutable() || size > maxSize) {
            bitmap.recycle();
            return;
        }
        // With maxSize 8 MB and 6 MB pooled, releasing a 4 MB bitmap raises currentSize to 10 MB,
        // and the trim then evicts until the count is at most 8 MB.
        groupedMap.put(keyPool.get(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig()), bitmap);
        currentSize += size;
        trimToSize(maxSize);
    }

    /**
     * A kept bitmap of exactly this size and config, erased, or null when there is none.
     */
    @Nullable
    public synchronized Bitmap get(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = groupedMap.get(keyPool.get(width, height, config));
        if (bitmap != null) {
            // The bitmap leaves the pool's count here; the caller now owns it and should release
            // or recycle it.
            currentSize -= bitmap.getAllocationByteCount();
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        return bitmap;
    }

    public synchronized void clear() {
        // A limit of 0 evicts and recycles every pooled bitmap.
        trimToSize(0);
    }

    private void trimToSize(long size) {
        while (currentSize > size) {
            Bitmap removed = groupedMap.removeLast();
            // If the map runs empty while the count is still positive, the count is reset to 0 so
            // the loop ends instead of spinning.
            if (removed == null) {
                currentSize = 0;
                return;
            }
            currentSize -= removed.getAllocationByteCount();
            removed.recycle();
        }
    }

    /**
     * acquire supplies the Key; create makes a new one bound to this pool so that Key.release can
     * hand it back.
     */
    private static class KeyPool extends ObjectPool<Key> {
        Key get(int width, int height, Bitmap.Config config) {
            Key key = acquire();
            key.init(width, height, config);
            return key;
        }

        @Override
        Key create() {
            return new Key(this);
        }
    }

    private static class Key implements Poolable {
        private final KeyPool pool;
        private int width;
        private int height;
        private Bitmap.Config config;

        Key(KeyPool pool) {
            this.pool = pool;
        }

        void init(int width, int height, Bitmap.Config config) {
            this.width = width;
            this.height = height;
            this.config = config;
        }

        @Override
        public void release() {
            pool.release(this);
        }

        /**
         * Equality uses only width, height and config, so a freshly initialised lookup key matches
         * the stored key of the same shape.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Key)) {
                return false;
            }
            Key other = (Key) o;
            return width == other.width && height == other.height && config == other.config;
        }

        @Override
        public int hashCode() {
            int result = width;
            result = 31 * result + height;
            // Bitmap.getConfig can return null, which hashes to 0 here.
            return 31 * result + (config != null ? config.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "[" + width + "x" + height + "], " + config;
        }
    }
}
