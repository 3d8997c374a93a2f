/*
 * Holds final references to six views of the flexible-activities screen. Offers static factories
 * that either inflate R.layout.activity_flexible_activities or wrap a view already inflated from
 * it. Every factory ends in a ViewDataBinding helper keyed by that layout id, and the variants
 * without a component argument fill in DataBindingUtil.getDefaultComponent(). A subclass supplies
 * the views through the protected constructor, so each field is set once there and cannot change
 * afterwards.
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

import com.minovex.ui.widget.UnSlidableRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Typed handles to the views of R.layout.activity_flexible_activities: the challenge list in its refresh layout, the pack progress, the medal and back.
 */
public abstract class ActivityFlexibleActivitiesBinding extends ViewDataBinding {
  /**
   * The view with id back, typed as ImageView; like every field here it is assigned only in the
   * constructor.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final View medalLayout;

  @NonNull
  public final ImageView medalView;

  @NonNull
  public final TextView packProgress;

  @NonNull
  public final UnSlidableRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout srlRefreshLayout;

  /**
   * Subclasses pass the six views in field order. The first three arguments go to ViewDataBinding,
   * and each view is stored as given.
   */
  protected ActivityFlexibleActivitiesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, View medalLayout, ImageView medalView, TextView packProgress, UnSlidableRecyclerView recyclerView, SmartRefreshLayout srlRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.medalLayout = medalLayout;
    this.medalView = medalView;
    this.packProgress = packProgress;
    this.recyclerView = recyclerView;
    this.srlRefreshLayout = srlRefreshLayout;
  }

  /**
   * Inflates a fresh tree; with attachToRoot true it is added to root, otherwise root only lends
   * its layout parameters.
   */
  @NonNull
  public static ActivityFlexibleActivitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFlexibleActivitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFlexibleActivitiesBinding>inflateInternal(inflater, R.layout.activity_flexible_activities, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static ActivityFlexibleActivitiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFlexibleActivitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFlexibleActivitiesBinding>inflateInternal(inflater, R.layout.activity_flexible_activities, null, false, component);
  }

  /**
   * Wraps a view that is already inflated; the cast below assumes the view came from this same
   * layout.
   */
  public static ActivityFlexibleActivitiesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFlexibleActivitiesBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFlexibleActivitiesBinding)bind(component, view, R.layout.activity_flexible_activities);
  }
}
