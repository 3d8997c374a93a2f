/*
 * Exposes the views of the dialog_daily_task layout as typed final fields, so callers can reach
 * them without findViewById. The static inflate overloads build a new view tree from that layout,
 * and bind wraps a tree that already exists. Both paths return an instance whose constructor
 * passes each located view to the protected constructor here. No data variables are declared, so
 * the object works as a plain view holder.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.ui.business.color.dialog.dailytask.FinishRewardLineProgressView;
import com.minovex.ui.business.color.tips.CircleLoadingView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public abstract class DialogDailyTaskBinding extends ViewDataBinding {
  @NonNull
  public final ImageView animImg;

  @NonNull
  public final TextView completeHint;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final ImageView dailyDoublePicRewardBg;

  @NonNull
  public final CircleLoadingView flash;

  @NonNull
  public final TextView get;

  @NonNull
  public final TextView getDouble;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imgvClose;

  @NonNull
  public final TextView progressTextView;

  @NonNull
  public final ConstraintLayout progressView;

  /**
   * This is the FinishRewardLineProgressView with id progressView. It is a different view from
   * progressView above, which is the ConstraintLayout with id progress_view.
   */
  @NonNull
  public final FinishRewardLineProgressView progressView1;

  @NonNull
  public final FrameLayout rewardView;

  /**
   * Holds the layout's root, which is slot 0 of the binding array, and not a view with its own id.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView taskRewardHint;

  @NonNull
  public final TextView tipTextView;

  @NonNull
  public final ImageView title;

  @NonNull
  public final View watchBg;

  /**
   * Stores each view exactly as given. Subclasses must pass the views in this parameter order.
   * Swapping two views of the same type, such as get and getDouble, still compiles but wires each
   * field to the wrong view.
   */
  protected DialogDailyTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView animImg, TextView completeHint, ConstraintLayout contentView,
      ImageView dailyDoublePicRewardBg, CircleLoadingView flash, TextView get, TextView getDouble,
      ImageView image, ImageView imgvClose, TextView progressTextView, ConstraintLayout progressView,
      FinishRewardLineProgressView progressView1, FrameLayout rewardView,
      ConstraintLayout rootView, Space space, TextView taskRewardHint, TextView tipTextView,
      ImageView title, View watchBg) {
    // Passes the local field count to ViewDataBinding, which sizes its observer slots from it. The
    // subclass passes 0 because nothing here is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.animImg = animImg;
    this.completeHint = completeHint;
    this.contentView = contentView;
    this.dailyDoublePicRewardBg = dailyDoublePicRewardBg;
    this.flash = flash;
    this.get = get;
    this.getDouble = getDouble;
    this.image = image;
    this.imgvClose = imgvClose;
    this.progressTextView = progressTextView;
    this.progressView = progressView;
    this.progressView1 = progressView1;
    this.rewardView = rewardView;
    this.rootView = rootView;
    this.space = space;
    this.taskRewardHint = taskRewardHint;
    this.tipTextView = tipTextView;
    this.title = title;
    this.watchBg = watchBg;
  }

  /**
   * Uses DataBindingUtil's default component. With a non-null root, the parent supplies layout
   * params, and attachToRoot decides whether the new tree is added to it.
   */
  @NonNull
  public static DialogDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.dialog_daily_task through DataBindingUtil and returns the
    // binding for that layout, so the generic type must match.
    return ViewDataBinding.<DialogDailyTaskBinding>inflateInternal(inflater, R.layout.dialog_daily_task, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching. Because of that, the root's layout params cannot
   * come from a parent.
   */
  @NonNull
  public static DialogDailyTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogDailyTaskBinding>inflateInternal(inflater, R.layout.dialog_daily_task, null, false, component);
  }

  /**
   * Expects the root view of a tree inflated from dialog_daily_task, and not a child view.
   */
  public static DialogDailyTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDailyTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id given here selects this binding type.
    return (DialogDailyTaskBinding)bind(component, view, R.layout.dialog_daily_task);
  }
}
