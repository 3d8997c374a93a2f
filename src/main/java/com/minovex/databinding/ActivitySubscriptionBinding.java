/*
 * Gives final, typed references to the twenty-eight id'd views of the subscription layout, among
 * them three plan rows for week, month and year with their title, price and price-hint texts.
 * inflate builds a new tree from R.layout.activity_subscription and bind wraps one already built;
 * both end in ViewDataBinding helpers that construct the concrete subclass, which passes every
 * view once through the protected constructor. The fields are final, so each binding keeps the
 * same views for its whole life.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.ui.widget.scrollingImageView.ScrollingImageView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Typed handles to the views of R.layout.activity_subscription.
 */
public abstract class ActivitySubscriptionBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final View continueBtn;

  @NonNull
  public final TextView hintView;

  /**
   * The only view of the app's own ScrollingImageView type; a cast to it fails if the layout uses
   * another class at that id.
   */
  @NonNull
  public final ScrollingImageView image;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  /**
   * month is a LinearLayout while week and year are ConstraintLayout, so code handling the three
   * plan rows alike has to use a common type such as View.
   */
  @NonNull
  public final LinearLayout month;

  @NonNull
  public final TextView monthPrice;

  @NonNull
  public final TextView monthPriceHint;

  @NonNull
  public final TextView monthTitle;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView problemHint;

  @NonNull
  public final TextView restore;

  @NonNull
  public final ConstraintLayout subsView;

  @NonNull
  public final TextView termOfUse;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView txt;

  @NonNull
  public final TextView txt2;

  @NonNull
  public final ConstraintLayout week;

  /**
   * weekPrice is an AppCompatTextView, unlike the other price texts; it still works wherever a
   * TextView is expected, since AppCompatTextView extends TextView.
   */
  @NonNull
  public final AppCompatTextView weekPrice;

  @NonNull
  public final TextView weekPriceHint;

  @NonNull
  public final TextView weekTitle;

  @NonNull
  public final ConstraintLayout year;

  @NonNull
  public final TextView yearDiscount;

  @NonNull
  public final TextView yearPrice;

  @NonNull
  public final TextView yearPriceHint;

  @NonNull
  public final TextView yearTitle;

  /**
   * Parameters follow alphabetical field order.
   */
  protected ActivitySubscriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView content, View continueBtn, TextView hintView, ScrollingImageView image, ImageView
      imgBack, View line1, View line2, LinearLayout month, TextView monthPrice, TextView
      monthPriceHint, TextView monthTitle, TextView privacy, TextView problemHint, TextView
      restore, ConstraintLayout subsView, TextView termOfUse, TextView title, TextView txt,
      TextView txt2, ConstraintLayout week, AppCompatTextView weekPrice, TextView weekPriceHint,
      TextView weekTitle, ConstraintLayout year, TextView yearDiscount, TextView yearPrice,
      TextView yearPriceHint, TextView yearTitle) {
    // Only the component, root and count of observed objects go to the base class; the
    // twenty-eight views are stored below.
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.continueBtn = continueBtn;
    this.hintView = hintView;
    this.image = image;
    this.imgBack = imgBack;
    this.line1 = line1;
    this.line2 = line2;
    this.month = month;
    this.monthPrice = monthPrice;
    this.monthPriceHint = monthPriceHint;
    this.monthTitle = monthTitle;
    this.privacy = privacy;
    this.problemHint = problemHint;
    this.restore = restore;
    this.subsView = subsView;
    this.termOfUse = termOfUse;
    this.title = title;
    this.txt = txt;
    this.txt2 = txt2;
    this.week = week;
    this.weekPrice = weekPrice;
    this.weekPriceHint = weekPriceHint;
    this.weekTitle = weekTitle;
    this.year = year;
    this.yearDiscount = yearDiscount;
    this.yearPrice = yearPrice;
    this.yearPriceHint = yearPriceHint;
    this.yearTitle = yearTitle;
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default component and delegates, so both paths inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated root to root, as with LayoutInflater.
    return ViewDataBinding.<ActivitySubscriptionBinding>inflateInternal(inflater, R.layout.activity_subscription, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent, the usual form when the binding supplies an activity's
    // content view.
    return ViewDataBinding.<ActivitySubscriptionBinding>inflateInternal(inflater, R.layout.activity_subscription, null, false, component);
  }

  public static ActivitySubscriptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySubscriptionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from activity_subscription; the layout id chooses which binding the
    // library builds.
    return (ActivitySubscriptionBinding)bind(component, view, R.layout.activity_subscription);
  }
}
