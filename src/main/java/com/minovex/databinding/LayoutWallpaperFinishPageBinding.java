/*
 * Holds typed references to the sixteen id'd views of layout_wallpaper_finish_page, filled once
 * through the constructor by the concrete binding in slot order. It also offers the same inflate
 * and bind entry points as the other layout bindings in this package. Callers reach the views only
 * through these final fields; the class itself reads no data and sets no view state.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Typed handles to the views of R.layout.layout_wallpaper_finish_page: the finished picture, its verse card and release date, and the page buttons.
 */
public abstract class LayoutWallpaperFinishPageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  /**
   * continueView, delete, restart, verseBg, verseView and wallpaperRootView are typed as plain
   * View, so without a cast only View methods such as click listeners and visibility are
   * available.
   */
  @NonNull
  public final View continueView;

  @NonNull
  public final View delete;

  @NonNull
  public final ImageView download;

  @NonNull
  public final ImageView downvideo;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView openeye;

  /**
   * releaseDate, verse and verseFrom are the only TextView fields, so text on this page is set
   * through these three.
   */
  @NonNull
  public final TextView releaseDate;

  @NonNull
  public final View restart;

  @NonNull
  public final ImageView setWallpaper;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView verse;

  @NonNull
  public final View verseBg;

  @NonNull
  public final TextView verseFrom;

  @NonNull
  public final View verseView;

  @NonNull
  public final View wallpaperRootView;

  /**
   * Parameter order matches the slot order 1 to 16 used by the concrete binding. Swapping two
   * arguments of the same type would compile but wire the wrong views.
   */
  protected LayoutWallpaperFinishPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, View continueView, View delete, ImageView download, ImageView downvideo, ImageView image, ImageView openeye, TextView releaseDate, View restart, ImageView setWallpaper, ImageView share, TextView verse, View verseBg, TextView verseFrom, View verseView, View wallpaperRootView) {
    // @NonNull on the fields holds only while the layout keeps a view for each id. mapBindings
    // leaves a slot null when no view carries that id.
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.continueView = continueView;
    this.delete = delete;
    this.download = download;
    this.downvideo = downvideo;
    this.image = image;
    this.openeye = openeye;
    this.releaseDate = releaseDate;
    this.restart = restart;
    this.setWallpaper = setWallpaper;
    this.share = share;
    this.verse = verse;
    this.verseBg = verseBg;
    this.verseFrom = verseFrom;
    this.verseView = verseView;
    this.wallpaperRootView = wallpaperRootView;
  }

  @NonNull
  public static LayoutWallpaperFinishPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutWallpaperFinishPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root, yet the returned binding still wraps the
    // layout's own root view.
    return ViewDataBinding.<LayoutWallpaperFinishPageBinding>inflateInternal(inflater, R.layout.layout_wallpaper_finish_page, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutWallpaperFinishPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutWallpaperFinishPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutWallpaperFinishPageBinding>inflateInternal(inflater, R.layout.layout_wallpaper_finish_page, null, false, component);
  }

  public static LayoutWallpaperFinishPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutWallpaperFinishPageBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutWallpaperFinishPageBinding)bind(component, view, R.layout.layout_wallpaper_finish_page);
  }
}
