/*
 * Single-view binding for R.layout.item_activities_footer, with ivEmail as its only exposed view.
 * Its static factories either inflate the layout or attach to a view already inflated from it,
 * using DataBindingUtil's default component unless one is passed in.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public abstract class ItemActivitiesFooterBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivEmail;

    /**
     * Receives ivEmail from the concrete subclass; the base class takes the component, root and
     * observed-field count first.
     */
    protected ItemActivitiesFooterBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView ivEmail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivEmail = ivEmail;
    }

    /**
     * root supplies layout parameters and, when attachToRoot is true, also becomes the parent of
     * the new view.
     */
    @NonNull
    public static ItemActivitiesFooterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemActivitiesFooterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemActivitiesFooterBinding>inflateInternal(inflater, R.layout.item_activities_footer, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the caller must attach getRoot() itself.
     */
    @NonNull
    public static ItemActivitiesFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemActivitiesFooterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ItemActivitiesFooterBinding>inflateInternal(inflater, R.layout.item_activities_footer, null, false, component);
    }

    /**
     * Returns any binding already stored on the view; otherwise the layout id selects the
     * implementation that maps the view's children.
     */
    public static ItemActivitiesFooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemActivitiesFooterBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemActivitiesFooterBinding)bind(component, view, R.layout.item_activities_footer);
    }
}
