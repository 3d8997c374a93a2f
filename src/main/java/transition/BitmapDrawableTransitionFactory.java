/*
 * Lets any Drawable transition animate a resource of type R. build asks the wrapped factory for a
 * Drawable transition and wraps it. When the transition runs, the resource is turned into a Bitmap
 * by the subclass's toBitmap and wrapped in a BitmapDrawable. Subclasses only supply that
 * conversion.
 */
package transition;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/**
 * A {@link TransitionFactory} that converts data to a Bitmap and wraps a Drawable transition factory.
 */
public abstract class BitmapDrawableTransitionFactory<R> implements TransitionFactory<R> {
  private final TransitionFactory<Drawable> drawableFactory;

  public BitmapDrawableTransitionFactory(TransitionFactory<Drawable> drawableFactory) {
    this.drawableFactory = drawableFactory;
  }

  @Override
  public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
    // The data source and first-resource flag go straight to the wrapped factory, so it alone
    // decides whether any animation happens.
    Transition<Drawable> drawableTransition = drawableFactory.build(dataSource, isFirstResource);
    return new BitmapTransition(drawableTransition);
  }

  protected abstract Bitmap toBitmap(R data);

  private final class BitmapTransition implements Transition<R> {
    private final Transition<Drawable> drawableTransition;

    BitmapTransition(Transition<Drawable> drawableTransition) {
      this.drawableTransition = drawableTransition;
    }

    @Override
    public boolean transition(R data, ViewAdapter adapter) {
      Resources resources = adapter.getView().getResources();
      // Using the target view's Resources gives the BitmapDrawable that screen's density, so the
      // bitmap is scaled to match the view.
      Drawable bitmapDrawable = new BitmapDrawable(resources, toBitmap(data));
      // The result is passed back unchanged, so it reports whether the wrapped transition applied.
      return drawableTransition.transition(bitmapDrawable, adapter);
    }
  }
}
