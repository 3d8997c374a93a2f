/*
 * Declares the daily bonus layout's eight child views as final fields and offers static ways to
 * inflate that layout or attach to a view already inflated. Every inflate overload ends in
 * inflateInternal with R.layout.activity_daily_bonus, and every bind overload ends in the
 * library's bind with the same id. The library then returns the concrete binding registered for
 * that layout. The non-deprecated overloads only add DataBindingUtil's default component.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.haibin.calendarview.CalendarView;
import com.minovex.ui.business.dailybonus.view.DailyBonusBottomView;
import com.minovex.ui.widget.NoScrollViewPager;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Fields are written once by the constructor, from views the concrete subclass has already looked
 * up, and never change afterwards.
 */
public abstract class ActivityDailyBonusBinding extends ViewDataBinding {
  @NonNull
  public final View back;

  @NonNull
  public final CalendarView calenderView;

  @NonNull
  public final DailyBonusBottomView dailyBoard;

  @NonNull
  public final ImageView share;

  @NonNull
  public final ConstraintLayout shareView;

  @NonNull
  public final ImageView toNextMonth;

  @NonNull
  public final ImageView toPreMonth;

  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * Parameters follow the fields' alphabetical order, not their order in the layout. A subclass
   * must pass views in exactly this order, or fields end up holding the wrong views.
   * _localFieldCount tells the base class how many observable slots to allocate.
   */
  protected ActivityDailyBonusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View back, CalendarView calenderView, DailyBonusBottomView dailyBoard, ImageView share,
      ConstraintLayout shareView, ImageView toNextMonth, ImageView toPreMonth,
      NoScrollViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.calenderView = calenderView;
    this.dailyBoard = dailyBoard;
    this.share = share;
    this.shareView = shareView;
    this.toNextMonth = toNextMonth;
    this.toPreMonth = toPreMonth;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityDailyBonusBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the overload that inflates with no parent and attachToRoot false, so the root
    // is not added to any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDailyBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, LayoutInflater adds the new tree to root. The binding returned still
    // wraps the layout's own root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDailyBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // component may be null. The layout id is what lets the library choose the concrete binding,
    // so it must match this class.
    return ViewDataBinding.<ActivityDailyBonusBinding>inflateInternal(inflater, R.layout.activity_daily_bonus, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityDailyBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDailyBonusBinding>inflateInternal(inflater, R.layout.activity_daily_bonus, null, false, component);
  }

  public static ActivityDailyBonusBinding bind(@NonNull View view) {
    // The view is expected to be the root of an inflated activity_daily_bonus. The cast relies on
    // the library resolving that layout id to this binding type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDailyBonusBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDailyBonusBinding)bind(component, view, R.layout.activity_daily_bonus);
  }
}
