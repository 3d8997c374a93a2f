/*
 * Binds the eleven id'd splash views into the base fields and keeps a pending-rebind flag. The
 * public constructor gets a twelve-slot array from mapBindings, index 0 for the root and 1 to 11
 * as listed in sViewsWithIds, and the private constructor casts those slots in that order. After
 * tagging the root it calls invalidateAll, so a first, empty pass is scheduled; later passes
 * happen only after another invalidateAll, since no variable or observable exists.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Concrete binding for activity_splash. No variables are bound; it tracks only a pending-rebind flag.
 */
public class ActivitySplashBindingImpl extends ActivitySplashBinding {

    // views
    @NonNull
    private final android.view.View mboundView0;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 11 map the id'd views. Slot 0 is the root, which has no id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_info, 1);
        sViewsWithIds.put(R.id.day_count, 2);
        sViewsWithIds.put(R.id.day_month, 3);
        sViewsWithIds.put(R.id.finish_count, 4);
        sViewsWithIds.put(R.id.finish_txt, 5);
        sViewsWithIds.put(R.id.logo, 6);
        sViewsWithIds.put(R.id.month, 7);
        sViewsWithIds.put(R.id.skip, 8);
        sViewsWithIds.put(R.id.splash_bg, 9);
        sViewsWithIds.put(R.id.verse, 10);
        sViewsWithIds.put(R.id.verse_view, 11);
    }

    public ActivitySplashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 = 11 id'd views + root; a view missing from the tree leaves a null slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivitySplashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[11]
            );
        this.mboundView0 = (android.view.View) bindings[0];
        // Clears the root's plain tag; the binding is then attached with setRootTag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Same monitor as hasPendingBindings and executeBindings, which also keeps the 64-bit
        // write whole, since Java does not promise atomic long writes without it.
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
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts and ignores any variable id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to push into views; the pass only reports that bindings are current.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
