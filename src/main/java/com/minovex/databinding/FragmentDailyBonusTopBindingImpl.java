/*
 * Concrete binding for fragment_daily_bonus_top. Its constructor maps the inflated tree into four
 * slots, hands slots 1 to 3 to the superclass view fields and keeps the LinearLayout root from
 * slot 0. A single dirty flag tracks pending rebinds; nothing is bound, so executeBindings only
 * clears it.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Concrete binding for fragment_daily_bonus_top. No variables are bound; it tracks only a pending-rebind flag.
 */
public class FragmentDailyBonusTopBindingImpl extends FragmentDailyBonusTopBinding {

    /**
     * Null since no other binding layout is included.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the array mapBindings fills; for example, month_des lands in
        // slot 3.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must match the casts in the private constructor. Slot 0 is the root.
        sViewsWithIds.put(R.id.trophy_image, 1);
        sViewsWithIds.put(R.id.month_title, 2);
        sViewsWithIds.put(R.id.month_des, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDailyBonusTopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentDailyBonusTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed as 3, 2, 1 to match the superclass order monthDes, monthTitle,
        // trophyImage. A changed view type in the layout makes the matching cast throw.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        // This cast throws if the layout's root is not a LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag read while mapping; setRootTag then stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The flag drops from all ones to 0x1 and a first pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from racing the clear in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // 0x1 after construction reads as pending; after executeBindings sets 0, it reads as done.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field exists, so nothing triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view is updated; only the flag is reset.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
