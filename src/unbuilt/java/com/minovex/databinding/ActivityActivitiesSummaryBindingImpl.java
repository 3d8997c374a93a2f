/*
 * Concrete binding for activity_activities_summary with no binding variables or expressions. The
 * constructor maps the view tree into an array of eight slots, hands them to the abstract parent,
 * then marks everything dirty. Since executeBindings only clears the dirty flags, a rebind sets no
 * view properties, and setVariable reports any id as set.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.ui.widget.PrintTxtView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class ActivityActivitiesSummaryBindingImpl extends ActivityActivitiesSummaryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array; slot 0 is kept for the
        // root, so the seven ids here plus the root give the 8 slots the constructor requests.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentRoot, 1);
        sViewsWithIds.put(R.id.contentBg, 2);
        sViewsWithIds.put(R.id.envelopeBg, 3);
        sViewsWithIds.put(R.id.letterContent, 4);
        sViewsWithIds.put(R.id.close, 5);
        sViewsWithIds.put(R.id.share, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
    }

    public ActivityActivitiesSummaryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityActivitiesSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: close is slot 5 but the first view argument,
        // and the root FrameLayout is slot 0. The 0 is the local field count, as the layout
        // observes no fields.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (ImageView) bindings[2]
            , (ConstraintLayout) bindings[1]
            , (FrameLayout) bindings[3]
            , (PrintTxtView) bindings[4]
            , (LottieAnimationView) bindings[7]
            , (FrameLayout) bindings[0]
            , (TextView) bindings[6]
            );
        // The root's tag is cleared before setRootTag associates the root view with this binding.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Narrows the field's initial all-ones value to the single bit 0x1; requestRebind
                // then schedules executeBindings, which resets it.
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
            // Resetting the flags to 0 is all this method does, and it is what makes
            // hasPendingBindings return false after a rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
