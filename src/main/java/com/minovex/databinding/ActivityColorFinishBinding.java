/*
 * Gives typed access to the completion screen's views in activity_color_finish and offers the
 * static factories that inflate or bind that layout. A subclass passes every view to the protected
 * constructor, which stores each one in a final field, in field-name order. The short factory
 * overloads pass DataBindingUtil's default component to the fuller ones, which call the library's
 * bind or inflateInternal with this layout id and cast the result to this type.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.paintcolor.replay.ReplayView;
import com.minovex.ui.widget.RatioFrameLayout;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public abstract class ActivityColorFinishBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout animRoot;

    /**
     * Declared as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View animRootTemp;

    @NonNull
    public final ImageView backToHome;

    @NonNull
    public final ConstraintLayout bottomOperation;

    @NonNull
    public final TextView chapter;

    @NonNull
    public final TextView continueBtn;

    @NonNull
    public final FrameLayout continueNext;

    @NonNull
    public final TextView download;

    @NonNull
    public final TextView finishPercent;

    /**
     * Typed as RatioFrameLayout so callers can use that class's own methods without casting.
     */
    @NonNull
    public final RatioFrameLayout flashView;

    @NonNull
    public final ImageView icDownload;

    @NonNull
    public final ImageView icShare;

    @NonNull
    public final ImageView icShareVideo;

    @NonNull
    public final LinearLayout imgView;

    @NonNull
    public final TextView name;

    /**
     * Unlike the drawing screen, this binding's paintView is a ReplayView, so code moving between
     * the two bindings must not assume one type.
     */
    @NonNull
    public final ReplayView paintView;

    @NonNull
    public final FrameLayout playNext;

    @NonNull
    public final TextView playNextTv;

    /**
     * Held as a LottieAnimationView so its animation can be controlled directly; splash has the
     * same type.
     */
    @NonNull
    public final LottieAnimationView prayer;

    @NonNull
    public final ImageView replay;

    /**
     * This field is a LinearLayout named root. The root parameters of the inflate overloads are
     * unrelated parent ViewGroups.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView share;

    @NonNull
    public final TextView shareVideo;

    @NonNull
    public final LottieAnimationView splash;

    @NonNull
    public final LinearLayout storyView;

    @NonNull
    public final ImageView tempView;

    @NonNull
    public final View topMarin;

    @NonNull
    public final TextView verseContent;

    @NonNull
    public final TextView verseFrom;

    @NonNull
    public final ConstraintLayout waterMark;

    /**
     * Parameters follow alphabetical field order, so a subclass must pass each view in the
     * matching position. _localFieldCount is the number of observed fields the subclass tracks.
     */
    protected ActivityColorFinishBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout animRoot, View animRootTemp, ImageView backToHome,
            ConstraintLayout bottomOperation, TextView chapter, TextView continueBtn,
            FrameLayout continueNext, TextView download, TextView finishPercent,
            RatioFrameLayout flashView, ImageView icDownload, ImageView icShare,
            ImageView icShareVideo, LinearLayout imgView, TextView name, ReplayView paintView,
            FrameLayout playNext, TextView playNextTv, LottieAnimationView prayer, ImageView replay,
            LinearLayout root, TextView share, TextView shareVideo, LottieAnimationView splash,
            LinearLayout storyView, ImageView tempView, View topMarin, TextView verseContent,
            TextView verseFrom, ConstraintLayout waterMark) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animRoot = animRoot;
        this.animRootTemp = animRootTemp;
        this.backToHome = backToHome;
        this.bottomOperation = bottomOperation;
        this.chapter = chapter;
        this.continueBtn = continueBtn;
        this.continueNext = continueNext;
        this.download = download;
        this.finishPercent = finishPercent;
        this.flashView = flashView;
        this.icDownload = icDownload;
        this.icShare = icShare;
        this.icShareVideo = icShareVideo;
        this.imgView = imgView;
        this.name = name;
        this.paintView = paintView;
        this.playNext = playNext;
        this.playNextTv = playNextTv;
        this.prayer = prayer;
        this.replay = replay;
        this.root = root;
        this.share = share;
        this.shareVideo = shareVideo;
        this.splash = splash;
        this.storyView = storyView;
        this.tempView = tempView;
        this.topMarin = topMarin;
        this.verseContent = verseContent;
        this.verseFrom = verseFrom;
        this.waterMark = waterMark;
    }

    /**
     * Delegates with the default component to bind a view tree already inflated from
     * activity_color_finish.
     */
    public static ActivityColorFinishBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityColorFinishBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Here root is the parent to inflate into, not the root field of this class.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityColorFinishBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the library which binding to build for the view, and the result is
        // cast to this type.
        return (ActivityColorFinishBinding)bind(component, view, R.layout.activity_color_finish);
    }

    @Deprecated
    @NonNull
    public static ActivityColorFinishBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout and adds it to root only when attachToRoot is true.
        return (ActivityColorFinishBinding)inflateInternal(inflater, R.layout.activity_color_finish, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityColorFinishBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the layout root gets no parent layout params.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityColorFinishBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Same as the four-argument form with a null parent and no attachment.
        return (ActivityColorFinishBinding)inflateInternal(inflater, R.layout.activity_color_finish, null, false, component);
    }
}
