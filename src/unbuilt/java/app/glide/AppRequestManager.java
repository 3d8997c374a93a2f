/*
 * Subclasses Glide's RequestManager so that the builders it hands out are AppRequestBuilder
 * instances and the default options it receives are AppRequestOptions. as constructs the builder
 * subclass directly; the other factory methods cast what the superclass returns, which assumes the
 * superclass builds it through as. loadResource adds a separately named entry point for resource
 * ids.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class AppRequestManager extends RequestManager {
    @NonNull
    @Override
    public synchronized AppRequestManager a(@NonNull RequestOptions requestOptions) {
        // Synchronized, so concurrent option updates on one manager run one at a time; the result
        // is cast back to this subclass.
        return (AppRequestManager) super.a(requestOptions);
    }

    @Override
    protected void z(@NonNull RequestOptions requestOptions) {
        // super.z receives an AppRequestOptions on both branches: plain options are first copied
        // into a new instance with apply.
        if (requestOptions instanceof AppRequestOptions) {
            super.z(requestOptions);
        } else {
            AppRequestOptions appRequestOptions = new AppRequestOptions();
            super.z(appRequestOptions.apply(requestOptions));
        }
    }

    /**
     * @param glide             放置在 request manager 中的图片加载Glide对象
     * @param lifecycle         Glide的生命周期对象
     * @param treeNode          一个请求树对象
     * @param context           上下文对象
     */
    public AppRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> AppRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Constructed directly with a raw type, so every builder from this manager is an
        // AppRequestBuilder whatever resource class is asked for.
        return new AppRequestBuilder(b, this, resourceClass, c);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Bitmap> j() {
        // The cast holds only if the superclass produced its builder through as above.
        return (AppRequestBuilder) super.j();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> k() {
        return (AppRequestBuilder) super.k();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<File> l() {
        return (AppRequestBuilder) super.l();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return (AppRequestBuilder) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> load(@Nullable File file) {
        return (AppRequestBuilder) super.load(file);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadResource(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // Not an override: a separately named method that calls the superclass load(Integer) and
        // casts the result.
        return (AppRequestBuilder) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> load(@Nullable String string) {
        // Same delegate-and-cast pattern for a string model.
        return (AppRequestBuilder) super.load(string);
    }

}
