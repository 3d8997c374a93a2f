package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Binding of R.layout.fragment_daily_bonus_top. The fragment looks up no views through it, so it has no view fields.
 */
public abstract class FragmentDailyBonusTopBinding extends ViewDataBinding {
  protected FragmentDailyBonusTopBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentDailyBonusTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDailyBonusTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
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
    return ViewDataBinding.<FragmentDailyBonusTopBinding>inflateInternal(inflater, R.layout.fragment_daily_bonus_top, null, false, component);
  }

  public static FragmentDailyBonusTopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDailyBonusTopBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDailyBonusTopBinding)bind(component, view, R.layout.fragment_daily_bonus_top);
  }
}
