/*
 * Exposes the two id'd views of the remove-account layout, the text view desc and the view
 * removeBtn, as final fields. inflate builds a new tree from R.layout.activity_remove_account and
 * bind wraps one already built; both reach ViewDataBinding helpers that create the concrete
 * subclass.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Typed handles to the views of R.layout.activity_remove_account: the explanation and the remove button.
 */
public abstract class ActivityRemoveAccountBinding extends ViewDataBinding {
  @NonNull
  public final TextView desc;

  @NonNull
  public final View removeBtn;

  /**
   * The subclass passes 0 for _localFieldCount, since nothing in this layout is observed.
   */
  protected ActivityRemoveAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView desc, View removeBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.desc = desc;
    this.removeBtn = removeBtn;
  }

  @NonNull
  public static ActivityRemoveAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRemoveAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument may be null; it is handed to any binding adapters that need one.
    return ViewDataBinding.<ActivityRemoveAccountBinding>inflateInternal(inflater, R.layout.activity_remove_account, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRemoveAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRemoveAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the caller must attach the returned root itself, for example with
    // setContentView.
    return ViewDataBinding.<ActivityRemoveAccountBinding>inflateInternal(inflater, R.layout.activity_remove_account, null, false, component);
  }

  public static ActivityRemoveAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRemoveAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // Meant for a view inflated from activity_remove_account; the layout id decides which binding
    // class the library builds.
    return (ActivityRemoveAccountBinding)bind(component, view, R.layout.activity_remove_account);
  }
}
