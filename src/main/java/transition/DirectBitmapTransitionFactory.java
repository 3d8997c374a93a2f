package transition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * A {@link TransitionFactory} for {@link Bitmap}s that wraps a {@link TransitionFactory} for
 * {@link Drawable}s.
 */
public class DirectBitmapTransitionFactory extends BitmapDrawableTransitionFactory<Bitmap> {

  public DirectBitmapTransitionFactory(@NonNull TransitionFactory<Drawable> drawableFactory) {
    super(drawableFactory);
  }

  @NonNull
  @Override
  protected Bitmap toBitmap(@NonNull Bitmap data) {
    // The data already is a Bitmap, so it passes through unchanged.
    return data;
  }
}
