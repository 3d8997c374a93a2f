/*
 * Concrete binding for fragment_theme_image_list. One walk of the hierarchy fills a 7-slot array:
 * slot 0 is the tagged root FrameLayout, and slots 1 to 6 are the views listed by id. The typed
 * slots are then passed to the parent constructor. With no variables or observed fields, a rebind
 * only clears mDirtyFlags and, if the vsNetError stub has produced a binding, runs that binding
 * too.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class FragmentThemeImageListBindingImpl extends FragmentThemeImageListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Example: R.id.theme_title maps to 3, so bindings[3] becomes themeTitle.
        sViewsWithIds.put(R.id.top_bar, 1);
        sViewsWithIds.put(R.id.imgBack, 2);
        sViewsWithIds.put(R.id.theme_title, 3);
        sViewsWithIds.put(R.id.srl_RefreshLayout, 4);
        sViewsWithIds.put(R.id.rv_RecycleList, 5);
        sViewsWithIds.put(R.id.vs_net_error, 6);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public FragmentThemeImageListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentThemeImageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must match the parent's parameters. A view of another type at a mapped id
        // throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's binding tag, because it was needed only for the lookup.
        this.mboundView0.setTag(null);
        // Set before the stub can inflate, so its layout is bound with this binding's component.
        this.vsNetError.setContainingBinding(this);

        setRootTag(root);
        // Sets the dirty bit and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared first, so an invalidateAll that arrives during the pass is kept for a
            // further pass.
            mDirtyFlags = 0;
        }
        // Null until the stub inflates a data-binding layout.
        if (vsNetError.getBinding() != null) {
            executeBindingsOn(vsNetError.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
