package transition;

import com.bumptech.glide.load.DataSource;

/**
 * Builds the {@link Transition} for a load, given where the resource came from and whether it is
 * the first resource of the request.
 *
 * @param <R> The type of resource that will be transitioned.
 */
public interface TransitionFactory<R> {

  Transition<R> build(DataSource dataSource, boolean isFirstResource);
}
