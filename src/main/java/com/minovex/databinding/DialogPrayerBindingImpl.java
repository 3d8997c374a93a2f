/*
 * Fills the view fields of DialogPrayerBinding from an inflated dialog_prayer tree and tracks
 * whether a rebind is pending. A static table maps 11 view ids to slots 1 through 11. mapBindings
 * fills a 12-slot array whose slot 0 is the root. The private constructor casts each slot and also
 * keeps the root privately as mboundView0. A dirty-flag long, guarded by the instance lock, is set
 * by invalidateAll, cleared by executeBindings and read by hasPendingBindings.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class DialogPrayerBindingImpl extends DialogPrayerBinding {

    /**
     * No included layouts need mapping.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // For example, R.id.amen maps to slot 9, and bindings[9] is passed as amen, the first
        // constructor argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.prayer_bg, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.count, 3);
        sViewsWithIds.put(R.id.record, 4);
        sViewsWithIds.put(R.id.image, 5);
        sViewsWithIds.put(R.id.desc, 6);
        sViewsWithIds.put(R.id.line, 7);
        sViewsWithIds.put(R.id.desc2, 8);
        sViewsWithIds.put(R.id.amen, 9);
        sViewsWithIds.put(R.id.share, 10);
        sViewsWithIds.put(R.id.close, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogPrayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots are needed: 11 ids plus the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DialogPrayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order. Alphabetical field order means the slots
        // are read out of sequence, such as 9, 11, 3 and so on.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[2]
            );
        // The root layout is held here because the parent declares no field for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the inflation tag on the root after mapping has used it.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root so later lookups on that view return it.
        setRootTag(root);
        // Schedules one rebind pass, which only resets the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is used because the layout has no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Also true for the initial all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so a change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the pending state; there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
