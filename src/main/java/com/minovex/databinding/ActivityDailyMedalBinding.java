/*
 * Declares the daily medal layout's six views as final fields and gives static ways to inflate
 * that layout or attach to an existing view. Each inflate overload reaches inflateInternal with
 * R.layout.activity_daily_medal, and bind reaches the library's bind with the same id. The
 * concrete binding for that id is what gets returned. The non-deprecated overloads fill in
 * DataBindingUtil's default component.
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

import com.minovex.ui.business.color.tips.CircleLoadingView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Every field is final, is assigned once in the constructor and is marked non-null.
 */
public abstract class ActivityDailyMedalBinding extends ViewDataBinding {
  @NonNull
  public final View back;

  @NonNull
  public final TextView desContent;

  @NonNull
  public final TextView desTitle;

  @NonNull
  public final CircleLoadingView lighting;

  @NonNull
  public final ImageView medal;

  @NonNull
  public final View share;

  /**
   * Views arrive in the fields' alphabetical order: back, desContent, desTitle, lighting, medal,
   * share. A subclass passing them in any other order would leave fields pointing at the wrong
   * views.
   */
  protected ActivityDailyMedalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View back, TextView desContent, TextView desTitle, CircleLoadingView lighting,
      ImageView medal, View share) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.desContent = desContent;
    this.desTitle = desTitle;
    this.lighting = lighting;
    this.medal = medal;
    this.share = share;
  }

  @NonNull
  public static ActivityDailyMedalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must attach the root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDailyMedalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDailyMedalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id passed here decides which concrete binding the library builds; component may
    // be null.
    return ViewDataBinding.<ActivityDailyMedalBinding>inflateInternal(inflater, R.layout.activity_daily_medal, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityDailyMedalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDailyMedalBinding>inflateInternal(inflater, R.layout.activity_daily_medal, null, false, component);
  }

  public static ActivityDailyMedalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDailyMedalBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of an inflated activity_daily_medal; the cast depends on the library
    // resolving that id to this type.
    return (ActivityDailyMedalBinding)bind(component, view, R.layout.activity_daily_medal);
  }
}
