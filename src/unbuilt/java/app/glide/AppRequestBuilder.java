/*
 * Subclasses Glide's RequestBuilder so that every chained call returns AppRequestBuilder rather
 * than the base type, keeping the subtype through a fluent chain. Each override calls the same
 * method on the superclass and casts the result back; the cast assumes the superclass returns an
 * object of this runtime class. The one exception is q0, which builds a new builder typed to File
 * from this one. AppRequestManager creates instances through the four-argument constructor.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Copies the state of another builder while changing the transcode class; q0 uses it to derive
     * a File builder.
     */
    AppRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Starts a fresh builder bound to a Glide instance, request manager and context;
     * AppRequestManager.as calls it.
     */
    AppRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);

    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> j0(@Nullable RequestListener<TranscodeType> requestListener) {
        // Unchecked cast of the superclass result; it would throw ClassCastException only if the
        // superclass returned a builder of another class.
        return (AppRequestBuilder<TranscodeType>) super.j0(requestListener);
    }

    @Override
    @NonNull
    public AppRequestBuilder<TranscodeType> M() {
        // Unlike most overrides here it has no CheckResult, so lint does not warn when its result
        // is ignored.
        return (AppRequestBuilder<TranscodeType>) super.M();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> N() {
        return (AppRequestBuilder<TranscodeType>) super.N();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> O() {
        return (AppRequestBuilder<TranscodeType>) super.O();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> P() {
        return (AppRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        // Delegates and casts so that callers can keep chaining AppRequestBuilder methods after
        // setting a fixed size.
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> T(@DrawableRes int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.T(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> AppRequestBuilder<TranscodeType> set(@NonNull i0.d_2<Y> option, @NonNull Y value) {
        // Generic over the option's value type Y, so the compiler ties value to the option passed
        // with it.
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> signature(@NonNull i0.b_2 option) {
        // Passes the argument through unchanged and narrows the return type.
        return (AppRequestBuilder<TranscodeType>) super.signature(option);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The 0.0 to 1.0 range is stated through FloatRange for lint; this method adds no check of
        // its own.
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> b0(boolean skipMemoryCache) {
        return (AppRequestBuilder<TranscodeType>) super.b0(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> d0(@NonNull i0.h_2<Bitmap> transformation) {
        // Takes a single transformation of Bitmap; h0 below takes several.
        return (AppRequestBuilder<TranscodeType>) super.d0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> h0(@NonNull i0.h_2<Bitmap>... transformations) {
        // The varargs array is handed to the superclass as is.
        return (AppRequestBuilder<TranscodeType>) super.h0(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    protected AppRequestBuilder<File> q0() {
        // Builds a new File-typed builder from this one and applies RequestBuilder.Q to it; the
        // apply override below keeps the result typed as AppRequestBuilder<File>.
        return new AppRequestBuilder<File>(File.class, this)
                .apply(RequestBuilder.Q);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> y0(@Nullable RequestListener<TranscodeType> requestListener) {
        // Same delegate-and-cast pattern as j0, for the same listener type.
        return (AppRequestBuilder<TranscodeType>) super.y0(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (AppRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable File file) {
        return (AppRequestBuilder<TranscodeType>) super.load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // The id may name a drawable or a raw resource, and null is allowed.
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> C0(@Nullable Object model) {
        // Accepts any model object, unlike the typed load overloads.
        return (AppRequestBuilder<TranscodeType>) super.C0(model);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The wildcard lets options written for a supertype of TranscodeType be used here.
        return (AppRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Merges the given options into this builder; q0 depends on it returning
        // AppRequestBuilder.
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> clone() {
        // Not marked NonNull; the cloned builder is cast back like the other results.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        // Takes any resource class; only the return type is narrowed.
        return (AppRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        // Delegates and casts; the strategy is passed through unchanged.
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> f() {
        return (AppRequestBuilder<TranscodeType>) super.f();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        // Delegates and casts; the strategy object is not inspected here.
        return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> h(@DrawableRes int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.h(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> i0(boolean skipMemoryCache) {
        // Delegates the boolean unchanged and narrows the return type.
        return (AppRequestBuilder<TranscodeType>) super.i0(skipMemoryCache);
    }

}
