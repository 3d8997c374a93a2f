/*
 * Holds final references to the seventeen id'd views of the puzzle layout, so activity code
 * reaches each view without a lookup. An instance comes from an inflate overload, which builds a
 * new view tree from R.layout.activity_pieces_puzzle, or from bind, which wraps a tree already
 * built from it. Every overload ends in a ViewDataBinding helper that creates the concrete
 * subclass, and that subclass fills all fields once through the protected constructor.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Typed handles to the views of R.layout.activity_pieces_puzzle: the puzzle pager, the pieces list and its progress, the drag layer and the hint texts.
 */
public abstract class ActivityPiecesPuzzleBinding extends ViewDataBinding {
  @NonNull
  public final View completeView;

  @NonNull
  public final View download;

  @NonNull
  public final TextView gotHint;

  @NonNull
  public final TextView hintTv;

  @NonNull
  public final View icClose;

  @NonNull
  public final View ongoningView;

  @NonNull
  public final RecyclerView piecesList;

  @NonNull
  public final ProgressBar piecesProgress;

  @NonNull
  public final TextView piecesProgressTv;

  @NonNull
  public final View progressView;

  @NonNull
  public final ImageView rootBg;

  @NonNull
  public final View rootDrag;

  @NonNull
  public final View share;

  @NonNull
  public final ImageView tempView;

  @NonNull
  public final TextView textHint;

  @NonNull
  public final View view1;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Takes each view already cast to its field type, in the same alphabetical order as the fields;
   * _localFieldCount sizes the base class's table of observed objects.
   */
  protected ActivityPiecesPuzzleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View completeView, View download, TextView gotHint, TextView hintTv, View icClose, View ongoningView, RecyclerView piecesList, ProgressBar piecesProgress, TextView piecesProgressTv, View progressView, ImageView rootBg, View rootDrag, View share, ImageView tempView, TextView textHint, View view1, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.completeView = completeView;
    this.download = download;
    this.gotHint = gotHint;
    this.hintTv = hintTv;
    this.icClose = icClose;
    this.ongoningView = ongoningView;
    this.piecesList = piecesList;
    this.piecesProgress = piecesProgress;
    this.piecesProgressTv = piecesProgressTv;
    this.progressView = progressView;
    this.rootBg = rootBg;
    this.rootDrag = rootDrag;
    this.share = share;
    this.tempView = tempView;
    this.textHint = textHint;
    this.view1 = view1;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityPiecesPuzzleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with the default component, which is null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPiecesPuzzleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root, as LayoutInflater does, and the
    // binding still wraps the layout's own root view.
    return ViewDataBinding.<ActivityPiecesPuzzleBinding>inflateInternal(inflater, R.layout.activity_pieces_puzzle, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPiecesPuzzleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPiecesPuzzleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false, so the root stays detached and gets no layout params
    // from a parent.
    return ViewDataBinding.<ActivityPiecesPuzzleBinding>inflateInternal(inflater, R.layout.activity_pieces_puzzle, null, false, component);
  }

  /**
   * For a view tree that was inflated earlier, for example by setContentView, instead of inflating
   * a new one.
   */
  public static ActivityPiecesPuzzleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPiecesPuzzleBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build; the cast holds only for a view
    // inflated from activity_pieces_puzzle.
    return (ActivityPiecesPuzzleBinding)bind(component, view, R.layout.activity_pieces_puzzle);
  }
}
