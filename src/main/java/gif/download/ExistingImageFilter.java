/*
 * RxJava predicate that keeps an image entity only when the optional filter accepts it and its GIF
 * is not yet on disk.
 */
package gif.download;

import com.minovex.data.db.entities.ImgEntity;

import io.reactivex.functions.Predicate;

public final class ExistingImageFilter implements Predicate {
    private final GifDownloader.EntityFilter filter;

    public ExistingImageFilter(final GifDownloader.EntityFilter filter) {
        this.filter = filter;
    }
    
    @Override
    public final boolean test(final Object entity) {
        // Items must be ImgEntity; anything else fails the cast.
        return GifDownloader.checkNotCached(filter, (ImgEntity)entity);
    }
}
