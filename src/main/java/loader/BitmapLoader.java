package loader;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Decodes one frame of a ScrollingImageView from its drawable resource id.
 */
public interface BitmapLoader {

    Bitmap load(Context context, int resid);
}
