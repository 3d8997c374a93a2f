/*
 * Exposes the views of the dialog_remove_ad_banner layout as typed final fields, including a
 * PurchaseRedirectBoardView and a close image. The static inflate overloads create a new tree from
 * that layout, while bind wraps an existing root. Both hand each located view to the protected
 * constructor, which stores it unchanged. No data variables are declared, so the binding serves
 * only as a view holder.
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

import com.minovex.ui.widget.PurchaseRedirectBoardView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public abstract class DialogRemoveAdBannerBinding extends ViewDataBinding {
  /**
   * Typed as plain View, so a caller sets listeners or visibility on it but cannot set text
   * without a cast.
   */
  @NonNull
  public final View btn;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final TextView des;

  @NonNull
  public final ImageView image;

  @NonNull
  public final PurchaseRedirectBoardView purchaseRedirectView;

  /**
   * title is an ImageView, so it shows an image rather than text.
   */
  @NonNull
  public final ImageView title;

  @NonNull
  public final TextView txt;

  /**
   * Views must arrive in this order. image and title are both ImageViews, and des and txt are both
   * TextViews, so swapping either pair compiles but misassigns the views.
   */
  protected DialogRemoveAdBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View btn, ImageView closeBtn, ConstraintLayout contentView, TextView des, ImageView image,
      PurchaseRedirectBoardView purchaseRedirectView, ImageView title, TextView txt) {
    // The local field count sizes the observer slots in ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.btn = btn;
    this.closeBtn = closeBtn;
    this.contentView = contentView;
    this.des = des;
    this.image = image;
    this.purchaseRedirectView = purchaseRedirectView;
    this.title = title;
    this.txt = txt;
  }

  /**
   * Uses the default component. A non-null root supplies layout params, and attachToRoot decides
   * whether the tree is added to it.
   */
  @NonNull
  public static DialogRemoveAdBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRemoveAdBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.dialog_remove_ad_banner through inflateInternal.
    return ViewDataBinding.<DialogRemoveAdBannerBinding>inflateInternal(inflater, R.layout.dialog_remove_ad_banner, root, attachToRoot, component);
  }

  /**
   * Has no parent and no attaching, so the root gets no parent layout params.
   */
  @NonNull
  public static DialogRemoveAdBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRemoveAdBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogRemoveAdBannerBinding>inflateInternal(inflater, R.layout.dialog_remove_ad_banner, null, false, component);
  }

  /**
   * The view must be the root of a dialog_remove_ad_banner tree.
   */
  public static DialogRemoveAdBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRemoveAdBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id given selects this binding type.
    return (DialogRemoveAdBannerBinding)bind(component, view, R.layout.dialog_remove_ad_banner);
  }
}
