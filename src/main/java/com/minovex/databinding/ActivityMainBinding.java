/*
 * Holds final references to nine views of the main screen and offers static factories that inflate
 * R.layout.activity_main or wrap a view inflated from it. The phone class and the sw600dp class
 * both call the same protected constructor, so callers reach the same fields whichever class was
 * built. The factories without a component argument fill in DataBindingUtil.getDefaultComponent()
 * before reaching a ViewDataBinding helper keyed by the layout id.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.minovex.ui.business.award.widget.DraggableImageView;
import com.minovex.ui.widget.CommonBottomBarView;
import com.minovex.ui.widget.NoScrollViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Typed handles to the views of R.layout.activity_main (both the default and the sw600dp variant): the tab pages, the bottom bar, the tips over it and the new-user task entrance.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final CommonBottomBarView cbbvBottom;

  @NonNull
  public final ImageView close;

  @NonNull
  public final View layoutCollageTip;

  @NonNull
  public final View layoutStoryTip;

  /**
   * The layout's root view itself rather than a child; both concrete classes pass slot 0 here.
   */
  @NonNull
  public final RelativeLayout mainRoot;

  @NonNull
  public final NoScrollViewPager mainViewpagerContent;

  /**
   * Typed as DraggableImageView, so any layout that feeds this constructor must hold that widget
   * under this id.
   */
  @NonNull
  public final DraggableImageView newUserTaskEntranceIv;

  @NonNull
  public final TextView textSkip;

  @NonNull
  public final View viewStoryMapGameGuide;

  /**
   * Arguments follow field order; mainRoot sits fifth even though it is the root.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonBottomBarView cbbvBottom, ImageView close, View layoutCollageTip, View layoutStoryTip, RelativeLayout mainRoot, NoScrollViewPager mainViewpagerContent, DraggableImageView newUserTaskEntranceIv, TextView textSkip, View viewStoryMapGameGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbbvBottom = cbbvBottom;
    this.close = close;
    this.layoutCollageTip = layoutCollageTip;
    this.layoutStoryTip = layoutStoryTip;
    this.mainRoot = mainRoot;
    this.mainViewpagerContent = mainViewpagerContent;
    this.newUserTaskEntranceIv = newUserTaskEntranceIv;
    this.textSkip = textSkip;
    this.viewStoryMapGameGuide = viewStoryMapGameGuide;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot straight through, together with the layout id.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attachment, so the caller must place the returned root itself.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts to the abstract type, so either concrete class satisfies it.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
