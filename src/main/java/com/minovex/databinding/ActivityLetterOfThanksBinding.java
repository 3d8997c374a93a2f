/*
 * Gives typed access to R.layout.activity_letter_of_thanks through static factories that inflate
 * the layout or wrap a view already inflated from it. With no view fields, callers reach the tree
 * only through the binding's root. The component-less factories fill in
 * DataBindingUtil.getDefaultComponent(). Every path ends in a ViewDataBinding helper keyed by this
 * layout id.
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
 * Binding of R.layout.activity_letter_of_thanks. No code looks up its views, so it has no view fields; the mapper still builds it for the layout's tag.
 */
public abstract class ActivityLetterOfThanksBinding extends ViewDataBinding {
  /**
   * Forwards to ViewDataBinding and sets nothing else, as there are no fields.
   */
  protected ActivityLetterOfThanksBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityLetterOfThanksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLetterOfThanksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go through unchanged; with attachToRoot false, root only lends layout
    // parameters.
    return ViewDataBinding.<ActivityLetterOfThanksBinding>inflateInternal(inflater, R.layout.activity_letter_of_thanks, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLetterOfThanksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLetterOfThanksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attachment, so the caller adds the root to a container itself.
    return ViewDataBinding.<ActivityLetterOfThanksBinding>inflateInternal(inflater, R.layout.activity_letter_of_thanks, null, false, component);
  }

  public static ActivityLetterOfThanksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLetterOfThanksBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from this layout.
    return (ActivityLetterOfThanksBinding)bind(component, view, R.layout.activity_letter_of_thanks);
  }
}
