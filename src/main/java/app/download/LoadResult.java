/*
 * Carries one load's outcome from ImageLoader to listeners: the entity, the load path ("cache" or
 * "network"), a status code, loaded and failed flags, and timing in milliseconds.
 */
package app.download;

import com.minovex.data.db.entities.ImgEntity;

public class LoadResult {
    private ImgEntity entity;
    public String path;
    public int status;
    private boolean loaded;
    private boolean failed;
    private boolean fromCache;
    public long costMillis;
    public long startTime;

    public ImgEntity getEntity() {
        return entity;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setEntity(ImgEntity entity) {
        this.entity = entity;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
