/*
 * Builds Drawable transitions with a fixed duration and cross-fade setting. Each load from the
 * memory cache gets the shared no-op transition, and every other source gets one
 * CrossFadeTransition that is created on first use and reused.
 */
package transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/**
 * Produces cross-fade transitions, skipping them for loads from the memory cache.
 */
public class CrossFadeFactory implements TransitionFactory<Drawable> {

  private final int duration;
  private final boolean crossFade;
  /**
   * Created lazily by createTransition and then returned for every non-memory-cache build call.
   */
  private CrossFadeTransition cachedTransition;


  protected CrossFadeFactory(int duration, boolean crossFade) {
    this.duration = duration;
    this.crossFade = crossFade;
  }


  private Transition<Drawable> createTransition() {
    if (cachedTransition == null) {
      cachedTransition = new CrossFadeTransition(duration, crossFade);
    }
    return cachedTransition;
  }

  @Override
  public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
    // Images from the memory cache are already at hand, so they appear at once instead of fading
    // in.
    return dataSource == DataSource.MEMORY_CACHE ? NoTransition.<Drawable>noTransition()
        : createTransition();
  }

  public static class Builder {
    private final int duration;
    private boolean crossFade;

    public Builder(int duration) {
      this.duration = duration;
    }


    public CrossFadeFactory build() {
      return new CrossFadeFactory(duration, crossFade);
    }
  }
}
