/*
 * Builds the concrete subscription-management binding by walking the inflated tree once into a
 * seven-slot array. It then reorders the slots to match the parent constructor's parameters. The
 * root LinearLayout stays in a private field. The only other state is a dirty-flag word under the
 * instance lock, set by invalidateAll, cleared by executeBindings and read by hasPendingBindings.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Concrete binding for activity_manage_subs. No variables are bound; it tracks only a
 * pending-rebind flag.
 */
public class ActivityManageSubsBindingImpl extends ActivityManageSubsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 6 map the id'd views. Slot 0 is reserved for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow this put order, not field order; renumbering one means changing the
        // matching cast in the constructor.
        sViewsWithIds.put(R.id.entrance, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.subs_name, 3);
        sViewsWithIds.put(R.id.time, 4);
        sViewsWithIds.put(R.id.empty, 5);
        sViewsWithIds.put(R.id.manage_subs, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityManageSubsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven entries: the six ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityManageSubsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are rearranged into parameter order; for example slot 5 (R.id.empty) goes first,
        // and slot 2 (R.id.title) goes last into title.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, then setRootTag stores this binding on the root view for later
        // lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Flags one pending pass at once.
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
            // Any nonzero value counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores the value and returns true for every id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass; no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
