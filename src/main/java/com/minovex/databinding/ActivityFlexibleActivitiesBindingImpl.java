/*
 * Builds the concrete binding for the flexible-activities layout by walking the inflated tree
 * once. The walk collects the id'd views into a seven-slot array, and slots 1 to 6 are passed up
 * as the typed fields. Beyond that, the only state is one dirty-flag word. invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reads it, each under the instance lock. No pass
 * ever writes a view property.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Concrete binding for activity_flexible_activities. No variables are bound; it tracks only a pending-rebind flag.
 */
public class ActivityFlexibleActivitiesBindingImpl extends ActivityFlexibleActivitiesBinding {

    // views
    @NonNull
    private final android.view.View mboundView0;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 6 map the id'd views. Slot 0 is the root, which has no id.
        sViewsWithIds = new android.util.SparseIntArray();
        // Each put maps a view id to its slot in the bindings array; the slot numbers must match
        // the indexes the constructor below reads.
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.medal_layout, 2);
        sViewsWithIds.put(R.id.medal_view, 3);
        sViewsWithIds.put(R.id.pack_progress, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.srl_refresh_layout, 6);
    }

    public ActivityFlexibleActivitiesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 7 entries, the six ids plus the root; for example the view with
        // R.id.recycler_view lands at index 5 and is cast to UnSlidableRecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityFlexibleActivitiesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.minovex.ui.widget.UnSlidableRecyclerView) bindings[5]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[6]
            );
        this.mboundView0 = (android.view.View) bindings[0];
        // The root's tag is cleared, then setRootTag stores this binding on the root so a later
        // lookup on that view returns this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty at once so the first pending pass runs and clears the flag.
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
            // Any nonzero value counts as pending, including the all-bits initial value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores the value and reports true for every id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass; no view receives a value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
