/*
 * Exposes the views of the dialog_prayer layout as typed final fields, which callers use to fill
 * text and handle taps. The inflate overloads create a new tree from that layout, and bind adopts
 * one that already exists. Either way, a constructor receives each located view in the fixed
 * parameter order of the protected constructor. The root layout itself is not exposed as a public
 * field.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public abstract class DialogPrayerBinding extends ViewDataBinding {
  @NonNull
  public final TextView amen;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView desc2;

  @NonNull
  public final ImageView image;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final ImageView prayerBg;

  /**
   * A LinearLayout with id record. Its children, if any, are not fields of this binding.
   */
  @NonNull
  public final LinearLayout record;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView title;

  /**
   * Arguments must arrive in this order. Five of them are TextViews, so a reordering compiles and
   * silently swaps the texts.
   */
  protected DialogPrayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView amen, ImageView close, TextView count, TextView desc, TextView desc2,
      ImageView image, View line, ImageView prayerBg, LinearLayout record, ImageView share,
      TextView title) {
    // The local field count is the number of observed fields; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.amen = amen;
    this.close = close;
    this.count = count;
    this.desc = desc;
    this.desc2 = desc2;
    this.image = image;
    this.line = line;
    this.prayerBg = prayerBg;
    this.record = record;
    this.share = share;
    this.title = title;
  }

  /**
   * Uses the default component. attachToRoot adds the tree to root only when root is non-null.
   */
  @NonNull
  public static DialogPrayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPrayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.dialog_prayer; the type argument must be the binding for that layout.
    return ViewDataBinding.<DialogPrayerBinding>inflateInternal(inflater, R.layout.dialog_prayer, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root gets no layout params from one.
   */
  @NonNull
  public static DialogPrayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPrayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogPrayerBinding>inflateInternal(inflater, R.layout.dialog_prayer, null, false, component);
  }

  /**
   * The view must be the root of a dialog_prayer tree.
   */
  public static DialogPrayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPrayerBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogPrayerBinding)bind(component, view, R.layout.dialog_prayer);
  }
}
