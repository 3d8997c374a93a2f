/*
 * Gives callers typed ways to get the binding of item_challenge_normal_content. The inflate
 * overloads create the view tree through ViewDataBinding.inflateInternal, and the bind overloads
 * wrap a root that is already inflated. Each overload without a component forwards to one with a
 * component, passing DataBindingUtil's default component, which is null unless the app has set
 * one.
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
 * Binding of R.layout.item_challenge_normal_content. No code looks up its views, so it has no view fields; the mapper still builds it for the layout's tag.
 */
public abstract class ItemChallengeNormalContentBinding extends ViewDataBinding {
  protected ItemChallengeNormalContentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemChallengeNormalContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChallengeNormalContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root. In either case the binding wraps the
    // layout's own root view, not root.
    return ViewDataBinding.<ItemChallengeNormalContentBinding>inflateInternal(inflater, R.layout.item_challenge_normal_content, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChallengeNormalContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChallengeNormalContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the layout root's layout_ attributes give it no layout parameters
    // until the caller attaches it.
    return ViewDataBinding.<ItemChallengeNormalContentBinding>inflateInternal(inflater, R.layout.item_challenge_normal_content, null, false, component);
  }

  public static ItemChallengeNormalContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChallengeNormalContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of an inflated item_challenge_normal_content, and the cast
    // relies on that root yielding this layout's binding type.
    return (ItemChallengeNormalContentBinding)bind(component, view, R.layout.item_challenge_normal_content);
  }
}
