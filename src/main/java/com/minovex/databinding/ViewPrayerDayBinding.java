/*
 * Holds typed references to the four id'd views of view_prayer_day, set once by the concrete
 * binding through the constructor. It also provides the usual inflate and bind entry points for
 * that layout. The fields are final, so code that shows a day works on these views directly
 * instead of looking them up.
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
 * Typed handles to the views of R.layout.view_prayer_day: the day number, its morning and night stages and the finished mark.
 */
public abstract class ViewPrayerDayBinding extends ViewDataBinding {
  @NonNull
  public final TextView day;

  @NonNull
  public final ImageView iconFinish;

  /**
   * morningStage and nightStage are typed as plain View, so callers use View methods such as
   * visibility or background on them.
   */
  @NonNull
  public final View morningStage;

  @NonNull
  public final View nightStage;

  /**
   * Arguments arrive from the concrete binding in slot order 1 to 4: day, iconFinish,
   * morningStage, nightStage.
   */
  protected ViewPrayerDayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView day, ImageView iconFinish, View morningStage, View nightStage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.day = day;
    this.iconFinish = iconFinish;
    this.morningStage = morningStage;
    this.nightStage = nightStage;
  }

  @NonNull
  public static ViewPrayerDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPrayerDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root still provides layout parameters for the inflated root.
    return ViewDataBinding.<ViewPrayerDayBinding>inflateInternal(inflater, R.layout.view_prayer_day, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPrayerDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPrayerDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewPrayerDayBinding>inflateInternal(inflater, R.layout.view_prayer_day, null, false, component);
  }

  public static ViewPrayerDayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPrayerDayBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of an inflated view_prayer_day.
    return (ViewPrayerDayBinding)bind(component, view, R.layout.view_prayer_day);
  }
}
