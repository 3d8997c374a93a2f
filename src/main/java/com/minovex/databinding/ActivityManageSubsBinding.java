/*
 * Holds final references to six views of the subscription-management screen and offers static
 * factories that inflate R.layout.activity_manage_subs or wrap a view from it. The protected
 * constructor sets each field once from views its subclass finds. Factories without a component
 * argument supply DataBindingUtil.getDefaultComponent() and delegate to the component variants.
 * Those variants call ViewDataBinding helpers keyed by the layout id.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Typed handles to the views of R.layout.activity_manage_subs.
 */
public abstract class ActivityManageSubsBinding extends ViewDataBinding {
  @NonNull
  public final TextView empty;

  /**
   * A LinearLayout inside the layout; the root is a separate LinearLayout that this class does not
   * expose.
   */
  @NonNull
  public final LinearLayout entrance;

  @NonNull
  public final TextView manageSubs;

  @NonNull
  public final TextView subsName;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * Parameters follow alphabetical field order.
   */
  protected ActivityManageSubsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView empty, LinearLayout entrance, TextView manageSubs, TextView subsName, TextView time,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    // Each argument is stored as given, with no null check; the annotations only document what
    // subclasses must pass.
    this.empty = empty;
    this.entrance = entrance;
    this.manageSubs = manageSubs;
    this.subsName = subsName;
    this.time = time;
    this.title = title;
  }

  @NonNull
  public static ActivityManageSubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManageSubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass straight through with the layout id.
    return ViewDataBinding.<ActivityManageSubsBinding>inflateInternal(inflater, R.layout.activity_manage_subs, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityManageSubsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManageSubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attachment, so the caller adds the root to a container itself.
    return ViewDataBinding.<ActivityManageSubsBinding>inflateInternal(inflater, R.layout.activity_manage_subs, null, false, component);
  }

  public static ActivityManageSubsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityManageSubsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from this layout.
    return (ActivityManageSubsBinding)bind(component, view, R.layout.activity_manage_subs);
  }
}
