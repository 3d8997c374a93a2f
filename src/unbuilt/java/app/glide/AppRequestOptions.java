/*
 * Subclasses Glide's RequestOptions and overrides its chainable setters so that each returns
 * AppRequestOptions, letting a chain of option calls keep this type. Every override calls the same
 * method on the superclass and casts the result back; the cast assumes the superclass returns this
 * object or one of the same runtime class. AppRequestManager.z wraps incoming plain options in an
 * instance of this class through apply, and the class is final, so no further subclass can change
 * that type.
 */
package app.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions {
    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions P() {
        // Delegates and casts; the result keeps this class for further chaining.
        return (AppRequestOptions) super.P();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions override(int width, int height) {
        // The width and height go to the superclass unchanged; no range check is made here.
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions T(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.T(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> AppRequestOptions set(@NonNull i0.d_2<Y> option, @NonNull Y value) {
        // Generic over Y, so the value must match the option's type at compile time.
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions signature(@NonNull i0.b_2 option) {
        return (AppRequestOptions) super.signature(option);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The 0.0 to 1.0 range is declared through FloatRange for lint only.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions b0(boolean flag) {
        return (AppRequestOptions) super.b0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions d0(@NonNull i0.h_2<Bitmap> transformation) {
        // Takes a single transformation of Bitmap; f0 below ties one to any resource class.
        return (AppRequestOptions) super.d0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> AppRequestOptions f0(@NonNull Class<Y> resourceClass, @NonNull i0.h_2<Y> transformation) {
        // The transformation is applied only to results of the given resource class, with Y
        // keeping the two in step.
        return (AppRequestOptions) super.f0(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions i0(boolean flag) {
        return (AppRequestOptions) super.i0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions apply(@NonNull BaseRequestOptions<?> other) {
        // Copies the other options into this one and returns this type; AppRequestManager.z relies
        // on that to wrap plain options.
        return (AppRequestOptions) super.apply(other);
    }

    @Override
    @NonNull
    public AppRequestOptions b() {
        // No CheckResult, so lint does not warn when the result is ignored.
        return (AppRequestOptions) super.b();
    }

    @Override
    @NonNull
    public AppRequestOptions M() {
        return (AppRequestOptions) super.M();
    }

    @Override
    @CheckResult
    public AppRequestOptions clone() {
        // Returns a copy cast back to AppRequestOptions; later changes to it leave this object as
        // it was.
        return (AppRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions f() {
        return (AppRequestOptions) super.f();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions h(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.h(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions format(@NonNull DecodeFormat format) {
        // The decode format is passed through unchanged, such as PREFER_RGB_565 used by
        // Rgb565Utils.
        return (AppRequestOptions) super.format(format);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions N() {
        return (AppRequestOptions) super.N();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions O() {
        return (AppRequestOptions) super.O();
    }

}
