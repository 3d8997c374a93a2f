/*
 * Binds the daily bonus layout by looking up eight child views and the ConstraintLayout root once,
 * through mapBindings and the static id table. It hands the child views to the base constructor
 * and keeps the root in a private field. mDirtyFlags, guarded by the instance lock, is the only
 * mutable state: invalidateAll sets it and queues a rebind, and executeBindings clears it because
 * there are no expressions to apply.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class ActivityDailyBonusBindingImpl extends ActivityDailyBonusBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids occupy slots 1 to 8 and the root takes slot 0, which gives the 9 passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.share_view, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
        sViewsWithIds.put(R.id.calender_view, 3);
        sViewsWithIds.put(R.id.daily_board, 4);
        sViewsWithIds.put(R.id.to_pre_month, 5);
        sViewsWithIds.put(R.id.to_next_month, 6);
        sViewsWithIds.put(R.id.back, 7);
        sViewsWithIds.put(R.id.share, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDailyBonusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityDailyBonusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered into the base constructor's alphabetical parameter order. For
        // example, bindings[7] holds R.id.back and becomes the first view argument, and
        // bindings[2] holds the view pager and becomes the last.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[7]
            , (com.haibin.calendarview.CalendarView) bindings[3]
            , (com.minovex.ui.business.dailybonus.view.DailyBonusBottomView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (com.minovex.ui.widget.NoScrollViewPager) bindings[2]
            );
        // The root is kept privately instead of as a public field. Its tag is cleared before
        // setRootTag stores this binding on the root view.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the pending flag so the first pass runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit in use; any nonzero value counts as pending.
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
        // No layout variables exist, so each id is reported as accepted and the value is ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields nothing is observed, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind; hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
