/*
 * Exposes the thirteen id'd views of R.layout.fragment_main as final fields, including a
 * ViewStubProxy for the empty-state stub instead of the stub itself. The concrete subclass sets
 * every field once, in its constructor. Callers reach the binding through inflate or bind. The
 * short overloads of these supply the default component and defer to the deprecated ones, which
 * call ViewDataBinding with this layout id.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.appbar.AppBarLayout;
import com.minovex.ui.business.category.widget.MainBannerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.viewpager.widget.ViewPager;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import tablayout.SlidingTabLayout;

/**
 * Typed handles to the views of R.layout.fragment_main: the banner and category tabs in the app
 * bar, the category pages, the empty-state stub, the gift icon and the daily-bonus entrance.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  /**
   * Typed only as View, so widget-specific methods need a cast.
   */
  @NonNull
  public final View closeTips;

  /**
   * Also a plain View, like closeTips and dailyBonusTips.
   */
  @NonNull
  public final View dailyBonus;

  @NonNull
  public final TextView dailyBonusDay;

  @NonNull
  public final TextView dailyBonusPoint;

  @NonNull
  public final View dailyBonusTips;

  @NonNull
  public final TextView dailyBonusTipsContent;

  @NonNull
  public final ImageView imgGift;

  @NonNull
  public final ImageView imgvShadowLeft;

  /**
   * Custom view from the app's category widget package.
   */
  @NonNull
  public final MainBannerView mbvBanner;

  @NonNull
  public final SlidingTabLayout slideTabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * A proxy rather than a view: the stub inflates its layout only on demand, and until then
   * getBinding returns null.
   */
  @NonNull
  public final ViewStubProxy vsEmpty;

  /**
   * The fields follow this parameter order, which the subclass matches slot by slot from 1 to 13.
   */
  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, View closeTips, View dailyBonus, TextView dailyBonusDay, TextView dailyBonusPoint, View dailyBonusTips, TextView dailyBonusTipsContent, ImageView imgGift, ImageView imgvShadowLeft, MainBannerView mbvBanner, SlidingTabLayout slideTabLayout, ViewPager viewPager, ViewStubProxy vsEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.closeTips = closeTips;
    this.dailyBonus = dailyBonus;
    this.dailyBonusDay = dailyBonusDay;
    this.dailyBonusPoint = dailyBonusPoint;
    this.dailyBonusTips = dailyBonusTips;
    this.dailyBonusTipsContent = dailyBonusTipsContent;
    this.imgGift = imgGift;
    this.imgvShadowLeft = imgvShadowLeft;
    this.mbvBanner = mbvBanner;
    this.slideTabLayout = slideTabLayout;
    this.viewPager = viewPager;
    this.vsEmpty = vsEmpty;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given, it supplies layout params; attachToRoot decides whether the inflated
    // root is added under it.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no container layout params.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, null, false, component);
  }

  public static FragmentMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_main, because the lookup uses its layout
    // tag.
    return (FragmentMainBinding)bind(component, view, R.layout.fragment_main);
  }
}
