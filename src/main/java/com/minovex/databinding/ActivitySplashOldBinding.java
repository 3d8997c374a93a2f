/*
 * Provides final references to the four id'd views of the older splash layout: two image views,
 * imgvLight and splashLogo, and two text views, txtvSlogon and txtvTitle. The inflate overloads
 * create the tree from R.layout.activity_splash_old and the bind overloads wrap an existing one;
 * each path reaches a ViewDataBinding helper that builds the concrete subclass.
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
 * Typed handles to the views of R.layout.activity_splash_old: the light that slides over the logo, the title and the slogan.
 */
public abstract class ActivitySplashOldBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgvLight;

  @NonNull
  public final ImageView splashLogo;

  @NonNull
  public final TextView txtvSlogon;

  @NonNull
  public final TextView txtvTitle;

  /**
   * Arguments arrive in field order; the concrete subclass passes 0 for _localFieldCount.
   */
  protected ActivitySplashOldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgvLight, ImageView splashLogo, TextView txtvSlogon, TextView txtvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgvLight = imgvLight;
    this.splashLogo = splashLogo;
    this.txtvSlogon = txtvSlogon;
    this.txtvTitle = txtvTitle;
  }

  @NonNull
  public static ActivitySplashOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The three-argument overload lands here with the default component.
    return ViewDataBinding.<ActivitySplashOldBinding>inflateInternal(inflater, R.layout.activity_splash_old, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySplashOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent; the returned root has no parent layout params until it is
    // attached.
    return ViewDataBinding.<ActivitySplashOldBinding>inflateInternal(inflater, R.layout.activity_splash_old, null, false, component);
  }

  public static ActivitySplashOldBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySplashOldBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from activity_splash_old; the layout id picks the binding
    // class.
    return (ActivitySplashOldBinding)bind(component, view, R.layout.activity_splash_old);
  }
}
