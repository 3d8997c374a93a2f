/*
 * Builds new bitmaps from existing images with two independent static helpers that share no state.
 * tile draws a source bitmap repeatedly onto a fresh ARGB_8888 canvas. decodeScaled decodes an
 * image file and resizes it, optionally keeping its aspect ratio.
 */
package bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.File;

public class BitmapUtils {

    // Repeats the bitmap until the given area is covered; the result may be larger than requested.
    public static Bitmap tile(int width, int height, Bitmap bitmap) {
        if (width > 0 && height > 0) {
            // Ceiling division gives enough copies to reach the requested width. For example, a
            // width of 250 and a tile width of 100 give (250 + 99) / 100 = 3 copies, so the result
            // is 300 wide.
            int repeatX = (width + bitmap.getWidth() - 1) / bitmap.getWidth();
            int repeatY = (height + bitmap.getHeight() - 1) / bitmap.getHeight();
            Bitmap patternBmp = Bitmap.createBitmap(bitmap.getWidth() * repeatX, bitmap.getHeight() * repeatY,
                    Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(patternBmp);
            for (int i = 0; i < repeatX; i++) {
                for (int j = 0; j < repeatY; j++) {
                    // Each copy is drawn at its grid cell's pixel offset, so the copies abut
                    // without gaps.
                    tempCanvas.drawBitmap(bitmap, bitmap.getWidth() * i, bitmap.getHeight() * j, null);
                }
            }
            return patternBmp;
        } else {
            // Returns null for a zero or negative width or height, so callers must check the
            // result.
            return null;
        }
    }

    public static Bitmap decodeScaled(File file, int maxWidth, int maxHeight, boolean keepAspect) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            // Returns null when BitmapFactory cannot decode the file.
            return null;
        }
        if (keepAspect) {
            // Uses the larger ratio so that the scaled bitmap covers the requested size.
            float ratio = maxWidth / (float) bitmap.getWidth();
            if ((maxHeight / (float) bitmap.getHeight()) > ratio) {
                ratio = maxHeight / (float) bitmap.getHeight();
            }
            // Adding 1 before truncating rounds the size up. For example, a 200x100 bitmap with a
            // 300x300 limit gives ratios 1.5 and 3, takes 3, and yields 601x301.
            maxWidth = (int) (bitmap.getWidth() * ratio + 1);
            maxHeight = (int) (bitmap.getHeight() * ratio + 1);
        }
        // Without keepAspect, the bitmap is stretched to exactly maxWidth x maxHeight. The filter
        // flag requests smoothing while scaling.
        return Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
    }

}
