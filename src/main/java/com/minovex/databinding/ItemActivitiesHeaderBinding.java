/*
 * Supplies typed ways to inflate R.layout.item_activities_header, or attach to an inflated copy of
 * it, each returning this layout's binding. The short overloads take the default component and
 * call the deprecated ones, which pass the layout id to ViewDataBinding.
 */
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
 * Binding of R.layout.item_activities_header. No code looks up its views, so it has no view fields; the mapper still builds it for the layout's tag.
 */
public abstract class ItemActivitiesHeaderBinding extends ViewDataBinding {
  /**
   * Forwards to ViewDataBinding. The concrete subclass passes 0 observable fields.
   */
  protected ItemActivitiesHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemActivitiesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the registered default component, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemActivitiesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given, it provides layout params; attachToRoot decides whether the inflated
    // root becomes its child.
    return ViewDataBinding.<ItemActivitiesHeaderBinding>inflateInternal(inflater, R.layout.item_activities_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemActivitiesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemActivitiesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no container layout params are applied.
    return ViewDataBinding.<ItemActivitiesHeaderBinding>inflateInternal(inflater, R.layout.item_activities_header, null, false, component);
  }

  public static ItemActivitiesHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemActivitiesHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is looked up through the view's layout tag, so the view must be an inflated
    // item_activities_header root.
    return (ItemActivitiesHeaderBinding)bind(component, view, R.layout.item_activities_header);
  }
}
