/*
 * Gives typed access to the drawing screen's views in the activity_color_draw layout and offers
 * the static factories that inflate or bind that layout. Views are held in final fields that the
 * protected constructor fills once, so a binding's references do not change for its lifetime. One
 * member is a ViewStubProxy rather than a view, because its content is inflated only on demand.
 * The short factory overloads pass DataBindingUtil's default component to the fuller ones, which
 * call the library's bind or inflateInternal with the layout id and cast the result.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.paintcolor.view.PaintColorView;
import com.minovex.ui.business.color.tips.CircleLoadingView;
import com.minovex.ui.business.color.tips.HintTipsView;
import com.minovex.ui.business.color.widget.ColorSelectionView;
import com.minovex.ui.business.color.widget.SwitchColorTipView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public abstract class ActivityColorDrawBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout bannerContainer;

    @NonNull
    public final FrameLayout bonusHintView;

    @NonNull
    public final ImageView btnExit;

    @NonNull
    public final CardView cardLoading;

    @NonNull
    public final ImageView cardZoomBack;

    @NonNull
    public final LinearLayout colorPanel;

    /**
     * Typed as the screen's own selection widget, so callers can use its methods without casting.
     */
    @NonNull
    public final ColorSelectionView colorSelectionView;

    @NonNull
    public final TextView count;

    @NonNull
    public final ImageView icBubbleAngle;

    @NonNull
    public final ImageView imgHintIcon;

    @NonNull
    public final ImageView imgMore;

    @NonNull
    public final ImageView imgSubsIcon;

    @NonNull
    public final TextView imgvHintTips;

    @NonNull
    public final RelativeLayout layoutMore;

    @NonNull
    public final LinearLayout layoutReport;

    @NonNull
    public final LinearLayout layoutShadingEffects;

    @NonNull
    public final LinearLayout layoutSubs;

    /**
     * Declared as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View line;

    @NonNull
    public final ProgressBar loadProgress;

    @NonNull
    public final RelativeLayout loadingContainer;

    @NonNull
    public final CircleLoadingView loadingProgressBar;

    /**
     * Held as a LottieAnimationView, so callers can control its animation directly.
     */
    @NonNull
    public final LottieAnimationView mAnimationViewGuide;

    @NonNull
    public final TextView mTextZoomInGuide;

    @NonNull
    public final SwitchColorTipView mViewSwitchColor;

    /**
     * Typed as PaintColorView so drawing code can reach its own methods from the binding.
     */
    @NonNull
    public final PaintColorView paintView;

    @NonNull
    public final ProgressBar pbPercent;

    @NonNull
    public final ConstraintLayout progressRoot;

    /**
     * The layout's root element; other fields are views nested somewhere inside it.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView tempView;

    @NonNull
    public final HintTipsView tipsView;

    @NonNull
    public final TextView tvPercent;

    /**
     * Wraps a ViewStub. Until the stub is inflated, its inner view and binding are absent, so
     * callers must check before using them.
     */
    @NonNull
    public final ViewStubProxy unlimitRemindView;

    @NonNull
    public final TextView unselectHintColor;

    /**
     * Arguments are in field-name order, not layout order, so a subclass must match each view to
     * the right parameter position. _localFieldCount is the count of observed fields; the subclass
     * in this document passes zero.
     */
    protected ActivityColorDrawBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout bannerContainer, FrameLayout bonusHintView, ImageView btnExit,
            CardView cardLoading, ImageView cardZoomBack, LinearLayout colorPanel,
            ColorSelectionView colorSelectionView, TextView count, ImageView icBubbleAngle,
            ImageView imgHintIcon, ImageView imgMore, ImageView imgSubsIcon, TextView imgvHintTips,
            RelativeLayout layoutMore, LinearLayout layoutReport, LinearLayout layoutShadingEffects,
            LinearLayout layoutSubs, View line, ProgressBar loadProgress,
            RelativeLayout loadingContainer, CircleLoadingView loadingProgressBar,
            LottieAnimationView mAnimationViewGuide, TextView mTextZoomInGuide,
            SwitchColorTipView mViewSwitchColor, PaintColorView paintView, ProgressBar pbPercent,
            ConstraintLayout progressRoot, RelativeLayout rootLayout, ImageView tempView,
            HintTipsView tipsView, TextView tvPercent, ViewStubProxy unlimitRemindView,
            TextView unselectHintColor) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerContainer = bannerContainer;
        this.bonusHintView = bonusHintView;
        this.btnExit = btnExit;
        this.cardLoading = cardLoading;
        this.cardZoomBack = cardZoomBack;
        this.colorPanel = colorPanel;
        this.colorSelectionView = colorSelectionView;
        this.count = count;
        this.icBubbleAngle = icBubbleAngle;
        this.imgHintIcon = imgHintIcon;
        this.imgMore = imgMore;
        this.imgSubsIcon = imgSubsIcon;
        this.imgvHintTips = imgvHintTips;
        this.layoutMore = layoutMore;
        this.layoutReport = layoutReport;
        this.layoutShadingEffects = layoutShadingEffects;
        this.layoutSubs = layoutSubs;
        this.line = line;
        this.loadProgress = loadProgress;
        this.loadingContainer = loadingContainer;
        this.loadingProgressBar = loadingProgressBar;
        this.mAnimationViewGuide = mAnimationViewGuide;
        this.mTextZoomInGuide = mTextZoomInGuide;
        this.mViewSwitchColor = mViewSwitchColor;
        this.paintView = paintView;
        this.pbPercent = pbPercent;
        this.progressRoot = progressRoot;
        this.rootLayout = rootLayout;
        this.tempView = tempView;
        this.tipsView = tipsView;
        this.tvPercent = tvPercent;
        this.unlimitRemindView = unlimitRemindView;
        this.unselectHintColor = unselectHintColor;
    }

    /**
     * Uses the default component and the layout id for activity_color_draw to bind an existing
     * view tree.
     */
    public static ActivityColorDrawBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityColorDrawBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The root parameter here is the parent ViewGroup to inflate into, not the rootLayout
        // field.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityColorDrawBinding bind(@NonNull View view, @Nullable Object component) {
        // The library uses the layout id to pick the binding for the view, and the result is cast
        // to this type.
        return (ActivityColorDrawBinding)bind(component, view, R.layout.activity_color_draw);
    }

    @Deprecated
    @NonNull
    public static ActivityColorDrawBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates activity_color_draw, attaching it to root only when attachToRoot is true.
        return (ActivityColorDrawBinding)inflateInternal(inflater, R.layout.activity_color_draw, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityColorDrawBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root receives no parent layout params and stays detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityColorDrawBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Same as the four-argument form with a null parent and no attachment.
        return (ActivityColorDrawBinding)inflateInternal(inflater, R.layout.activity_color_draw, null, false, component);
    }
}
