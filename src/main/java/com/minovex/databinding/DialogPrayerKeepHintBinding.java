/*
 * Exposes the views of the dialog_prayer_keep_hint layout as typed final fields, offering quit and
 * stay text actions beside a close image. The inflate overloads build the tree from that layout,
 * and bind adopts an existing one. In both cases, a constructor passes each located view in the
 * parameter order of the protected constructor here.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public abstract class DialogPrayerKeepHintBinding extends ViewDataBinding {
  /**
   * contentView is the layout's root, taken from slot 0, and not a separately tagged child.
   */
  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imgvClose;

  @NonNull
  public final TextView quit;

  @NonNull
  public final TextView stay;

  @NonNull
  public final TextView title;

  /**
   * Four of the arguments are TextViews: desc, quit, stay and title. Their order must match the
   * subclass's casts, or text and taps land on the wrong view.
   */
  protected DialogPrayerKeepHintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout contentView, TextView desc, ImageView image, ImageView imgvClose,
      TextView quit, TextView stay, TextView title) {
    // The subclass passes 0 as the local field count because nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.desc = desc;
    this.image = image;
    this.imgvClose = imgvClose;
    this.quit = quit;
    this.stay = stay;
    this.title = title;
  }

  /**
   * Uses the default component. The tree joins root only if root is non-null and attachToRoot is
   * true.
   */
  @NonNull
  public static DialogPrayerKeepHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPrayerKeepHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.dialog_prayer_keep_hint and returns the binding for it.
    return ViewDataBinding.<DialogPrayerKeepHintBinding>inflateInternal(inflater, R.layout.dialog_prayer_keep_hint, root, attachToRoot, component);
  }

  /**
   * Has no parent, so the root gets no layout params from one.
   */
  @NonNull
  public static DialogPrayerKeepHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPrayerKeepHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogPrayerKeepHintBinding>inflateInternal(inflater, R.layout.dialog_prayer_keep_hint, null, false, component);
  }

  /**
   * Expects the root view of a dialog_prayer_keep_hint tree.
   */
  public static DialogPrayerKeepHintBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPrayerKeepHintBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because this layout id selects this binding type.
    return (DialogPrayerKeepHintBinding)bind(component, view, R.layout.dialog_prayer_keep_hint);
  }
}
