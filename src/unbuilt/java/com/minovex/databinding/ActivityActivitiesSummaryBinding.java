/*
 * Data-binding class for the activity_activities_summary layout that holds final references to
 * eight views and offers static inflate and bind factories. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and both bind overloads end in
 * ViewDataBinding.bind. The shorter forms fill in DataBindingUtil's default component.
 * ActivityActivitiesSummaryBindingImpl extends it, finds the views and passes them to the
 * protected constructor.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.ui.widget.PrintTxtView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public abstract class ActivityActivitiesSummaryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView contentBg;

  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final FrameLayout envelopeBg;

  @NonNull
  public final PrintTxtView letterContent;

  @NonNull
  public final LottieAnimationView progressBar;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView share;

  /**
   * Receives views a subclass has already located; _localFieldCount goes to ViewDataBinding
   * unchanged, and each view argument is stored in the field of the same name.
   */
  protected ActivityActivitiesSummaryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView close, ImageView contentBg, ConstraintLayout contentRoot,
      FrameLayout envelopeBg, PrintTxtView letterContent, LottieAnimationView progressBar,
      FrameLayout root, TextView share) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.contentBg = contentBg;
    this.contentRoot = contentRoot;
    this.envelopeBg = envelopeBg;
    this.letterContent = letterContent;
    this.progressBar = progressBar;
    this.root = root;
    this.share = share;
  }

  /**
   * Uses DataBindingUtil's default component and goes through the two-argument overload, so the
   * layout is inflated with a null root and attachToRoot false.
   */
  @NonNull
  public static ActivityActivitiesSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityActivitiesSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both deprecated inflate overloads pass root and attachToRoot straight to inflateInternal
   * together with the layout id, so the caller decides whether the inflated view joins root.
   */
  @NonNull
  @Deprecated
  public static ActivityActivitiesSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityActivitiesSummaryBinding>inflateInternal(inflater, R.layout.activity_activities_summary, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityActivitiesSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityActivitiesSummaryBinding>inflateInternal(inflater, R.layout.activity_activities_summary, null, false, component);
  }

  /**
   * The layout id passed to ViewDataBinding.bind tells the data binding library which binding
   * class to create for the view, which is why the result can be cast to this type.
   */
  public static ActivityActivitiesSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityActivitiesSummaryBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityActivitiesSummaryBinding)bind(component, view, R.layout.activity_activities_summary);
  }
}
