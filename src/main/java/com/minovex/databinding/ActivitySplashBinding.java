/*
 * Collects final references to the eleven id'd views of the splash layout: seven text views, two
 * image views and two plain views. inflate creates a new tree from R.layout.activity_splash and
 * bind wraps an existing one; the concrete subclass fills every field through the protected
 * constructor in alphabetical order, matching the field declarations.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Typed handles to the views of R.layout.activity_splash (the older splash): the verse of the day,
 * the date, the finished-picture count, skip, background and logo.
 */
public abstract class ActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public final View appInfo;

  @NonNull
  public final TextView dayCount;

  @NonNull
  public final TextView dayMonth;

  @NonNull
  public final TextView finishCount;

  @NonNull
  public final TextView finishTxt;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView month;

  @NonNull
  public final TextView skip;

  @NonNull
  public final ImageView splashBg;

  @NonNull
  public final TextView verse;

  @NonNull
  public final View verseView;

  protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View appInfo, TextView dayCount, TextView dayMonth, TextView finishCount, TextView finishTxt, ImageView logo, TextView month, TextView skip, ImageView splashBg, TextView verse, View verseView) {
    // Only the component, root and observed-object count go to the base class; the views are
    // stored here.
    super(_bindingComponent, _root, _localFieldCount);
    this.appInfo = appInfo;
    this.dayCount = dayCount;
    this.dayMonth = dayMonth;
    this.finishCount = finishCount;
    this.finishTxt = finishTxt;
    this.logo = logo;
    this.month = month;
    this.skip = skip;
    this.splashBg = splashBg;
    this.verse = verse;
    this.verseView = verseView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Creates the binding for activity_splash; attachToRoot true adds the new root to root.
    return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, null unless one was registered with DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: the caller attaches the root, for example by
    // setContentView(binding.getRoot()).
    return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, null, false, component);
  }

  public static ActivitySplashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySplashBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing tree; the view must come from activity_splash for the cast to hold.
    return (ActivitySplashBinding)bind(component, view, R.layout.activity_splash);
  }
}
