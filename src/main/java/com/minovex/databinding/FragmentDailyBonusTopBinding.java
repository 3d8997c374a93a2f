/*
 * Holds typed references to the three id'd views of R.layout.fragment_daily_bonus_top, one image
 * and two text views, and offers the usual inflate and bind entry points. The short overloads
 * fetch the default component and defer to the deprecated ones, which call ViewDataBinding with
 * this layout id. The concrete subclass sets the view fields once, in its constructor.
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
 * Binding of R.layout.fragment_daily_bonus_top: the month's trophy, its title and what was
 * finished in it.
 */
public abstract class FragmentDailyBonusTopBinding extends ViewDataBinding {
  /**
   * Text view with id month_des. It is final and non-null, set once by the constructor.
   */
  @NonNull
  public final TextView monthDes;

  /**
   * Text view with id month_title.
   */
  @NonNull
  public final TextView monthTitle;

  /**
   * Image view with id trophy_image.
   */
  @NonNull
  public final ImageView trophyImage;

  /**
   * The parameter order is the reverse of the id slot order in the concrete subclass. Its casts
   * must therefore keep the order monthDes, monthTitle, trophyImage.
   */
  protected FragmentDailyBonusTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView monthDes, TextView monthTitle, ImageView trophyImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.monthDes = monthDes;
    this.monthTitle = monthTitle;
    this.trophyImage = trophyImage;
  }

  @NonNull
  public static FragmentDailyBonusTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDailyBonusTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given, it provides layout params for the inflated root. attachToRoot decides
    // whether that root also becomes root's child.
    return ViewDataBinding.<FragmentDailyBonusTopBinding>inflateInternal(inflater, R.layout.fragment_daily_bonus_top, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDailyBonusTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDailyBonusTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the root view gets no container layout params.
    return ViewDataBinding.<FragmentDailyBonusTopBinding>inflateInternal(inflater, R.layout.fragment_daily_bonus_top, null, false, component);
  }

  public static FragmentDailyBonusTopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDailyBonusTopBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is found through the view's layout tag, so the view must be the root of an
    // inflated fragment_daily_bonus_top.
    return (FragmentDailyBonusTopBinding)bind(component, view, R.layout.fragment_daily_bonus_top);
  }
}
