/*
 * Declares the typed view fields for the theme image list layout, plus static ways to inflate that
 * layout or bind an already inflated view. The implementing subclass fills the constructor
 * arguments by casting the slots it maps. The non-deprecated inflate and bind overloads forward to
 * the deprecated ones with the default binding component. Those in turn use the base class's
 * inflateInternal or bind with this layout's resource id.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityThemeImageListBinding extends ViewDataBinding {

    /**
     * Takes the 14 views in alphabetical order of field name. The subclass must pass its slot
     * casts in exactly this order, or views land in the wrong fields.
     */
    protected ActivityThemeImageListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appbar
        , android.widget.ImageView imgvBg
        , android.widget.ImageView imgvCover
        , android.widget.ImageView imgvTheme
        , android.widget.ImageView imgvThemeLoading
        , android.widget.ImageView ivExit
        , android.widget.FrameLayout medalLayout
        , android.widget.ImageView medalView
        , android.widget.TextView packProgress
        , com.minovex.ui.widget.DefineCoordinatorLayout rootLayout
        , androidx.recyclerview.widget.RecyclerView rvRecycleList
        , com.scwang.smart.refresh.layout.SmartRefreshLayout srlRefreshLayout
        , android.widget.TextView tvThemeContent
        , android.widget.TextView tvThemeTitle
    ) {
        // _localFieldCount is the number of observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        this.imgvBg = imgvBg;
        this.imgvCover = imgvCover;
        this.imgvTheme = imgvTheme;
        this.imgvThemeLoading = imgvThemeLoading;
        this.ivExit = ivExit;
        this.medalLayout = medalLayout;
        this.medalView = medalView;
        this.packProgress = packProgress;
        this.rootLayout = rootLayout;
        this.rvRecycleList = rvRecycleList;
        this.srlRefreshLayout = srlRefreshLayout;
        this.tvThemeContent = tvThemeContent;
        this.tvThemeTitle = tvThemeTitle;
    }
    /**
     * Each field is final and set once in the constructor, so it refers to one view for the
     * binding's whole life.
     */
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appbar;
    @NonNull
    public final android.widget.ImageView imgvBg;
    @NonNull
    public final android.widget.ImageView imgvCover;
    @NonNull
    public final android.widget.ImageView imgvTheme;
    @NonNull
    public final android.widget.ImageView imgvThemeLoading;
    @NonNull
    public final android.widget.ImageView ivExit;
    @NonNull
    public final android.widget.FrameLayout medalLayout;
    @NonNull
    public final android.widget.ImageView medalView;
    @NonNull
    public final android.widget.TextView packProgress;
    @NonNull
    public final com.minovex.ui.widget.DefineCoordinatorLayout rootLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvRecycleList;
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout srlRefreshLayout;
    @NonNull
    public final android.widget.TextView tvThemeContent;
    @NonNull
    public final android.widget.TextView tvThemeTitle;

    @NonNull
    public static ActivityThemeImageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component. With attachToRoot true, the layout is added to
        // root; with false, root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityThemeImageListBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards with no parent and no attaching, so the returned root view has no layout
        // parameters from a parent.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityThemeImageListBinding bind(@NonNull View view) {
        // Binds a view that was already inflated from this layout, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityThemeImageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates by the activity_theme_image_list resource id, so the layout and this class must
        // stay paired.
        return androidx.databinding.ViewDataBinding.<ActivityThemeImageListBinding>inflateInternal(inflater, holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.layout.activity_theme_image_list, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ActivityThemeImageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument form with a null root and attachToRoot false.
        return androidx.databinding.ViewDataBinding.<ActivityThemeImageListBinding>inflateInternal(inflater, holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.layout.activity_theme_image_list, null, false, component);
    }
    @Deprecated
    @NonNull
    public static ActivityThemeImageListBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind is given the layout id to check the view against, and its result is cast
        // to this type.
        return (ActivityThemeImageListBinding)bind(component, view, holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.layout.activity_theme_image_list);
    }
}
