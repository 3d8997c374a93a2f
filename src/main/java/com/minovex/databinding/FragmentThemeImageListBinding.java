/*
 * Exposes final, typed references to six views of R.layout.fragment_theme_image_list, and static
 * factories that either inflate that layout or attach to a view already inflated from it. The
 * overloads without a component use DataBindingUtil's default component. vsNetError is a
 * ViewStubProxy, so its layout exists only once the stub has been inflated.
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
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public abstract class FragmentThemeImageListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgBack;

    @NonNull
    public final RecyclerView rvRecycleList;

    @NonNull
    public final SmartRefreshLayout srlRefreshLayout;

    @NonNull
    public final TextView themeTitle;

    @NonNull
    public final LinearLayout topBar;

    /**
     * Check isInflated or getBinding before using the stub's content; before inflation, only the
     * ViewStub itself is available.
     */
    @NonNull
    public final ViewStubProxy vsNetError;

    /**
     * Stores the subclass's views by parameter position, after the base class has taken the
     * component, root and observed-field count.
     */
    protected FragmentThemeImageListBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView imgBack, RecyclerView rvRecycleList,
        SmartRefreshLayout srlRefreshLayout, TextView themeTitle, LinearLayout topBar,
        ViewStubProxy vsNetError) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBack = imgBack;
        this.rvRecycleList = rvRecycleList;
        this.srlRefreshLayout = srlRefreshLayout;
        this.themeTitle = themeTitle;
        this.topBar = topBar;
        this.vsNetError = vsNetError;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters to the inflated view.
     */
    @NonNull
    public static FragmentThemeImageListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentThemeImageListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentThemeImageListBinding>inflateInternal(inflater, R.layout.fragment_theme_image_list, root, attachToRoot, component);
    }

    /**
     * No parent is used, so the caller must add getRoot() to a container itself.
     */
    @NonNull
    public static FragmentThemeImageListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentThemeImageListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<FragmentThemeImageListBinding>inflateInternal(inflater, R.layout.fragment_theme_image_list, null, false, component);
    }

    /**
     * Returns the binding already attached to the view if there is one; otherwise binds the view
     * as R.layout.fragment_theme_image_list.
     */
    public static FragmentThemeImageListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentThemeImageListBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentThemeImageListBinding)bind(component, view, R.layout.fragment_theme_image_list);
    }
}
