/*
 * Builds Glide request options that either decode to ARGB_8888 or push images into RGB_565, and
 * keeps a persisted debug flag whose changes clear Glide's caches. For RGB_565, one Bitmap
 * transformation is registered for Bitmap, Drawable and BitmapDrawable results, and an identity
 * transformation for GIFs. The Bitmap transformation reaches into BitmapResource by reflection: it
 * takes a same-sized RGB_565 bitmap from the resource's pool, paints it white, draws the original
 * over it, swaps the new bitmap into the resource and returns the old one to the pool. The
 * reflected fields and the debug flag are static and shared by all callers.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.DrawableTransformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.minovex.App;
import com.minovex.library.base.MmkvStore;

import java.lang.reflect.Field;
import java.security.MessageDigest;

import app.crashreport.CrashlyticsLogger;

/**
 * Rgb565忽略透明
 */
public class Rgb565Utils {
    /**
     * -1 means the stored value has not been read yet; 0 and 1 cache the stored boolean.
     */
    private static int debugFlag = -1;
    /**
     * Reflective handles on BitmapResource, looked up on the first conversion and reused
     * afterwards.
     */
    private static Field bitmapPoolField;
    private static Field bitmapField;

    /**
     * Asks the decoder for ARGB_8888, which keeps the alpha channel; no transformation is added.
     */
    public static RequestOptions argb8888Options() {
        return new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888);
    }

    public static RequestOptions rgb565Options() {
        // The same Resource object is returned on every path; when conversion succeeds only the
        // bitmap inside it has been swapped.
        final Transformation<Bitmap> bitmapTransform = new Transformation<Bitmap>() {
            @NonNull
            @Override
            public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
                Bitmap inBitmap = resource.get();
                if (inBitmap == null) {
                    return resource;
                }

                // Nothing to convert, but the drawn hook still runs, with a null canvas since no
                // drawing happened.
                if (inBitmap.getConfig() == Bitmap.Config.RGB_565) {
                    onRgb565Drawn(null, inBitmap);
                    return resource;
                }
                try {
                    // Both reflective lookups run once and are then cached. If BitmapResource has
                    // no field named "bitmapPool" or "bitmap", the exception is logged and the bitmap keeps its
                    // original config.
                    if (bitmapPoolField == null) {
                        bitmapPoolField = BitmapResource.class.getDeclaredField("bitmapPool");
                        bitmapPoolField.setAccessible(true);

                        System.out.println("[memory] GlideRGB565DecodeUtil get bitmapPool OK!");
                    }
                    if (bitmapField == null) {
                        bitmapField = BitmapResource.class.getDeclaredField("bitmap");
                        bitmapField.setAccessible(true);
                        System.out.println("[memory] GlideRGB565DecodeUtil get bitmap OK!");
                    }

                    BitmapPool bitmapPool = (BitmapPool) bitmapPoolField.get(resource);
                    // Same width and height as the input, so outWidth and outHeight play no part
                    // in the result.
                    Bitmap outBitmap = bitmapPool.get(inBitmap.getWidth(), inBitmap.getHeight(),
                            Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(outBitmap);
                    // The white fill becomes the background wherever the source had transparency,
                    // because RGB_565 stores no alpha; a red pixel at half opacity, for example,
                    // comes out pink.
                    canvas.drawColor(Color.WHITE);
                    // Drawn at 0,0 with no scaling or Paint, so the copy is pixel for pixel.
                    canvas.drawBitmap(inBitmap, 0, 0, null);
                    onRgb565Drawn(canvas, outBitmap);
                    // The resource is switched to outBitmap before inBitmap is handed to
                    // bitmapPool.put.
                    bitmapField.set(resource, outBitmap);
                    bitmapPool.put(inBitmap);
                } catch (Exception e) {
                    CrashlyticsLogger.log("[memory] GlideRGB565DecodeUtil error: " + e.toString());
                }
                return resource;
            }

            @Override
            public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

            }
        };


        // Identity transformation: GIF frame bitmaps pass through unchanged and keep their config.
        Transformation<Bitmap> gifTransform = new Transformation<Bitmap>() {


            @NonNull
            @Override
            public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
                return resource;
            }

            @Override
            public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

            }
        };

        // Wraps the bitmap transformation so Drawable and BitmapDrawable results are converted
        // through it too.
        DrawableTransformation drawableTransform = new DrawableTransformation(bitmapTransform, true);
        // PREFER_RGB_565 asks the decoder for RGB_565 up front; the transformation covers bitmaps
        // that still arrive in another config.
        return new RequestOptions()
                .optionalTransform(Bitmap.class, bitmapTransform)
                .optionalTransform(Drawable.class, drawableTransform)
                .optionalTransform(BitmapDrawable.class, drawableTransform.asBitmapDrawable())
                .optionalTransform(GifDrawable.class, new GifDrawableTransformation(gifTransform))
                .format(DecodeFormat.PREFER_RGB_565);
    }


    private static void onRgb565Drawn(Canvas canvas, Bitmap bitmap) {
    }

    /**
     * Reads MmkvStore only on the first call; later calls answer from debugFlag.
     */
    public static boolean isDebugShowBitmapInfo() {
        if (debugFlag == -1) {
            debugFlag = MmkvStore.getBoolean("debug_show_bitmapinfo", false) ? 1 : 0;
        }
        return debugFlag == 1;
    }

    public static void setDebugShowBitmapInfo(boolean isDebugShowBitmap) {
        // Persisted before the cached flag changes, so the next process start reads the new value.
        MmkvStore.putBoolean("debug_show_bitmapinfo", isDebugShowBitmap);
        int oldFlag = debugFlag;
        debugFlag = isDebugShowBitmap ? 1 : 0;

        // If the flag was never read before, only the value is stored. Otherwise clearMemory()
        // runs on this thread and clearDiskCache runs on a new one.
        if (oldFlag != -1) {
            Glide.get(App.getInstance()).clearMemory();
            new Thread(Rgb565Utils::clearDiskCache).start();
        }
    }

    /**
     * Glide requires clearDiskCache to run off the main thread, which is why
     * setDebugShowBitmapInfo starts a new thread for it.
     */
    private static void clearDiskCache() {
        Glide.get(App.getInstance()).clearDiskCache();

    }
}
