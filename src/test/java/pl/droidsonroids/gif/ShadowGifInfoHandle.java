package pl.droidsonroids.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the native part of android-gif-drawable (libpl_droidsonroids_gif, built for
 * Android only), for the members a GifDrawable made from a resource calls: the GIF is read from
 * its file descriptor and decoded frame by frame with Glide's GIF decoder; each open GIF is known
 * by the handle that GifInfoHandle keeps as its native pointer. Registered in
 * robolectric.properties.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    private static final Map<Long, StandardGifDecoder> GIFS = new ConcurrentHashMap<>();
    private static final AtomicLong LAST = new AtomicLong();

    /** The native library is not loaded. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** Opens the GIF that starts at offset in the file (it is mapped, not copied). */
    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginal) throws IOException {
        FileChannel file = new FileInputStream(fd).getChannel();
        ByteBuffer data = file.map(FileChannel.MapMode.READ_ONLY, offset, file.size() - offset);
        GifHeader header = new GifHeaderParser().setData(data).parseHeader();
        if (header.getStatus() != GifDecoder.STATUS_OK) {
            throw new GifIOException(GifError.OPEN_FAILED.errorCode, null);
        }
        StandardGifDecoder gif = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()), header, data);
        gif.advance();
        long handle = LAST.incrementAndGet();
        GIFS.put(handle, gif);
        return handle;
    }

    @Implementation
    protected static int getWidth(long handle) {
        return GIFS.get(handle).getWidth();
    }

    @Implementation
    protected static int getHeight(long handle) {
        return GIFS.get(handle).getHeight();
    }

    /** Opaque when the first frame has no pixel that shows through. */
    @Implementation
    protected static boolean isOpaque(long handle) {
        Bitmap frame = GIFS.get(handle).getNextFrame();
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        for (int pixel : pixels) {
            if (pixel >>> 24 != 0xFF) {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws the current frame into the buffer and moves on; the answer is how long the frame
     * shows, or -1 when the GIF has one frame only (nothing to animate).
     */
    @Implementation
    protected static long renderFrame(long handle, Bitmap buffer) {
        StandardGifDecoder gif = GIFS.get(handle);
        Bitmap frame = gif.getNextFrame();
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        buffer.setPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        long delay = gif.getFrameCount() > 1 ? gif.getNextDelay() : -1;
        gif.advance();
        return delay;
    }

    @Implementation
    protected static void free(long handle) {
        GIFS.remove(handle);
    }
}
