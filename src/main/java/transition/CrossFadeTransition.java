package transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * An animation that fades from the view's current {@link Drawable} to a new one.
 */
public class CrossFadeTransition implements Transition<Drawable> {

  private final int duration;
  private final boolean crossFade;

  public CrossFadeTransition(int duration, boolean crossFade) {
    this.duration = duration;
    this.crossFade = crossFade;
  }

  @Override
  public boolean transition(Drawable current, ViewAdapter adapter) {
    Drawable previous = adapter.getDrawable();

    // Fall back to a transparent drawable when the view has none.
    if (previous == null) {
      previous = new ColorDrawable(Color.TRANSPARENT);
    }

    TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {
        previous,
        current,
    });
    // With cross-fade off, the old layer stays drawn under the new one while it fades in, so
    // transparent areas of the new image show the old one.
    transitionDrawable.setCrossFadeEnabled(crossFade);
    transitionDrawable.startTransition(duration);
    adapter.setDrawable(transitionDrawable);

    // Always true, since the view now holds the TransitionDrawable rather than current itself.
    return true;
  }
}
