package transition;

import com.bumptech.glide.load.DataSource;

/**
 * A {@link Transition} that does nothing when {@link
 * Transition#transition(Object, Transition.ViewAdapter)} is called.
 *
 * @param <R> The type of resource being loaded.
 */
public class NoTransition<R> implements Transition<R>  {
  /**
   * One instance serves every R; the unchecked casts below cannot fail at runtime because
   * transition never touches its arguments.
   */
  static final NoTransition<?> NO_TRANSITION = new NoTransition<Object>();
  private static final TransitionFactory<?> NO_TRANSITION_FACTORY = new NoTransitionFactory<Object>();

  /**
   * Returns a shared, strongly typed instance of {@link NoTransition}.
   *
   * @param <R> The type of resource being loaded.
   */
  @SuppressWarnings("unchecked")
  public static <R> Transition<R> noTransition() {
    return (Transition<R>) NO_TRANSITION;
  }

  /**
   * Does nothing, and returns {@code false}.
   */
  @Override
  public boolean transition(R current, ViewAdapter adapter) {
    // False reports that nothing was applied, so putting current on the view is left to the
    // caller.
    return false;
  }

  /**
   * Returns a shared, strongly typed instance of {@link
   * NoTransition.NoTransitionFactory}.
   *
   * @param <R> The type of resource being loaded.
   */
  @SuppressWarnings("unchecked")
  public static <R> TransitionFactory<R> noTransitionFactory() {
    return (TransitionFactory<R>) NO_TRANSITION_FACTORY;
  }

  /**
   * A factory that always returns the shared {@link #NO_TRANSITION}.
   *
   * @param <R> The type of resource being loaded.
   */
  public static class NoTransitionFactory<R> implements TransitionFactory<R> {
    @SuppressWarnings("unchecked")
    @Override
    public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
      // dataSource and isFirstResource are ignored; every call returns the same shared object.
      return (Transition<R>) NO_TRANSITION;
    }
  }
}
