/*
 * Declares the debug layout's 27 views as final fields and offers static ways to inflate
 * activity_debug or attach to an existing view. Inflate overloads end in inflateInternal and bind
 * ends in the library's bind, both with R.layout.activity_debug. That id lets the library return
 * the concrete binding for the layout. The non-deprecated overloads supply DataBindingUtil's
 * default component.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Most views are TextViews. day, group, hint and luid are EditTexts, so callers read typed input
 * from them, and switchApi is a SwitchCompat whose checked state can be read or set.
 */
public abstract class ActivityDebugBinding extends ViewDataBinding {
  @NonNull
  public final TextView abtest;

  @NonNull
  public final TextView adConfigTv;

  @NonNull
  public final TextView cleanCacheTv;

  @NonNull
  public final TextView compassTestTv;

  @NonNull
  public final EditText day;

  @NonNull
  public final EditText group;

  @NonNull
  public final EditText hint;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final EditText luid;

  @NonNull
  public final TextView showApplovinMaxDebugView;

  @NonNull
  public final TextView showGlideImageMem;

  @NonNull
  public final TextView showGrtDebugView;

  @NonNull
  public final TextView showNotify;

  @NonNull
  public final TextView showPuzzleHint;

  @NonNull
  public final SwitchCompat switchApi;

  @NonNull
  public final TextView testAnr;

  @NonNull
  public final TextView testCrash;

  @NonNull
  public final TextView tipTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvAchievement;

  @NonNull
  public final TextView tvGroupId;

  @NonNull
  public final TextView tvMoreHint;

  @NonNull
  public final TextView tvRelieveVip;

  @NonNull
  public final TextView tvShowHide;

  @NonNull
  public final TextView tvUnlimitedDay;

  @NonNull
  public final TextView tvVip;

  @NonNull
  public final TextView writeGallery;

  /**
   * Takes the 27 views in the fields' alphabetical order, from abtest to writeGallery, not in
   * layout order. A subclass must keep to this order or fields receive the wrong views, and a view
   * of the wrong type fails at the cast before it gets here.
   */
  protected ActivityDebugBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView abtest, TextView adConfigTv, TextView cleanCacheTv, TextView compassTestTv,
      EditText day, EditText group, EditText hint, ImageView imgBack, EditText luid,
      TextView showApplovinMaxDebugView, TextView showGlideImageMem, TextView showGrtDebugView,
      TextView showNotify, TextView showPuzzleHint, SwitchCompat switchApi, TextView testAnr,
      TextView testCrash, TextView tipTv, TextView titleTv, TextView tvAchievement,
      TextView tvGroupId, TextView tvMoreHint, TextView tvRelieveVip, TextView tvShowHide,
      TextView tvUnlimitedDay, TextView tvVip, TextView writeGallery) {
    // The local field count goes to the base class before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.abtest = abtest;
    this.adConfigTv = adConfigTv;
    this.cleanCacheTv = cleanCacheTv;
    this.compassTestTv = compassTestTv;
    this.day = day;
    this.group = group;
    this.hint = hint;
    this.imgBack = imgBack;
    this.luid = luid;
    this.showApplovinMaxDebugView = showApplovinMaxDebugView;
    this.showGlideImageMem = showGlideImageMem;
    this.showGrtDebugView = showGrtDebugView;
    this.showNotify = showNotify;
    this.showPuzzleHint = showPuzzleHint;
    this.switchApi = switchApi;
    this.testAnr = testAnr;
    this.testCrash = testCrash;
    this.tipTv = tipTv;
    this.titleTv = titleTv;
    this.tvAchievement = tvAchievement;
    this.tvGroupId = tvGroupId;
    this.tvMoreHint = tvMoreHint;
    this.tvRelieveVip = tvRelieveVip;
    this.tvShowHide = tvShowHide;
    this.tvUnlimitedDay = tvUnlimitedDay;
    this.tvVip = tvVip;
    this.writeGallery = writeGallery;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the overload with no parent and attachToRoot false, so the root is returned
    // unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree joins root; the binding still refers to the
    // layout's own root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // component may be null. The layout id is what picks the concrete binding, so it must stay
    // activity_debug.
    return ViewDataBinding.<ActivityDebugBinding>inflateInternal(inflater, R.layout.activity_debug, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDebugBinding>inflateInternal(inflater, R.layout.activity_debug, null, false, component);
  }

  public static ActivityDebugBinding bind(@NonNull View view) {
    // The view should be the root of an inflated activity_debug layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDebugBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library mapping this layout id to an ActivityDebugBinding.
    return (ActivityDebugBinding)bind(component, view, R.layout.activity_debug);
  }
}
