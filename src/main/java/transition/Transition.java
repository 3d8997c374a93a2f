package transition;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Animate the newly loaded resource.
 *
 * @param <R> The type of resource that will be loaded.
 */
public interface Transition<R> {

  /**
   * Applies the transition for the newly loaded resource using the {@link ViewAdapter}.
   *
   * @param current The newly loaded resource from the current load request.
   * @param adapter A wrapper around the view to animate.
   * @return whether the transition was applied.
   */
  boolean transition(R current, ViewAdapter adapter);

  /**
   * Wraps a View that might be animated with {@link Drawable}s using a convenient setter method,
   * and a getter method for the current {@link Drawable} displayed on the animated view.
   */
  interface ViewAdapter {

    /**
     * Returns the containing view that is animated.
     */
    View getView();

    /**
     * Returns the current {@link Drawable} from the view, or {@code null}.
     */
    @Nullable
    Drawable getDrawable();

    /**
     * Sets the final {@link Drawable} media on the animated view, or an intermediate {@link Drawable} during
     * the animation.
     */
    void setDrawable(Drawable drawable);
  }
}
