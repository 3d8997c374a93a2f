/*
 * Binds the daily medal layout by resolving six child views and the ConstraintLayout root in a
 * single mapBindings pass over the static id table. It passes the children to the base constructor
 * and keeps the root privately. mDirtyFlags, read and written under the instance lock, tracks
 * whether a rebind is pending. executeBindings only clears it because nothing in the layout is
 * bound to data.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class ActivityDailyMedalBindingImpl extends ActivityDailyMedalBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 6 hold these ids and slot 0 holds the root, hence the 7 passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.share, 2);
        sViewsWithIds.put(R.id.lighting, 3);
        sViewsWithIds.put(R.id.medal, 4);
        sViewsWithIds.put(R.id.des_title, 5);
        sViewsWithIds.put(R.id.des_content, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDailyMedalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityDailyMedalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reorders slots to the base constructor's order. For example, bindings[6] is des_content
        // and becomes the second argument, ahead of des_title at bindings[5].
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (com.minovex.ui.business.color.tips.CircleLoadingView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[2]
            );
        // Clears the root's layout tag before setRootTag stores this binding on it, so a lookup
        // from the root returns this instance.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks bindings pending so the first pass runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit suffices because no variable needs its own; any nonzero value means
                // pending.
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
        // There are no variables in this layout, so every id is accepted and the value dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and this always returns
        // false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all a rebind does here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
