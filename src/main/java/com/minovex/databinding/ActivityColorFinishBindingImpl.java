/*
 * Binds the color-finish layout's views for the screen that uses them. On construction it walks
 * the inflated tree once with mapBindings, using the id table from the static block to fill a
 * 30-slot array. It then passes those views to the superclass constructor in the order that
 * constructor's parameters expect. State lives only in mDirtyFlags, read and written under the
 * instance lock: invalidateAll sets it and queues a rebind, and executeBindings clears it because
 * the layout has no variables or expressions to evaluate.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class ActivityColorFinishBindingImpl extends ActivityColorFinishBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Numbering starts at 1 because slot
        // 0 holds the root, which the constructor reads as a LinearLayout. That makes the 30
        // passed to mapBindings: these 29 ids plus the root slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_marin, 1);
        sViewsWithIds.put(R.id.anim_root_temp, 2);
        sViewsWithIds.put(R.id.anim_root, 3);
        sViewsWithIds.put(R.id.splash, 4);
        sViewsWithIds.put(R.id.prayer, 5);
        sViewsWithIds.put(R.id.story_view, 6);
        sViewsWithIds.put(R.id.name, 7);
        sViewsWithIds.put(R.id.chapter, 8);
        sViewsWithIds.put(R.id.bottom_operation, 9);
        sViewsWithIds.put(R.id.ic_share, 10);
        sViewsWithIds.put(R.id.share, 11);
        sViewsWithIds.put(R.id.ic_share_video, 12);
        sViewsWithIds.put(R.id.share_video, 13);
        sViewsWithIds.put(R.id.ic_download, 14);
        sViewsWithIds.put(R.id.download, 15);
        sViewsWithIds.put(R.id.continue_next, 16);
        sViewsWithIds.put(R.id.continue_btn, 17);
        sViewsWithIds.put(R.id.play_next, 18);
        sViewsWithIds.put(R.id.play_next_tv, 19);
        sViewsWithIds.put(R.id.finish_percent, 20);
        sViewsWithIds.put(R.id.back_to_home, 21);
        sViewsWithIds.put(R.id.img_view, 22);
        sViewsWithIds.put(R.id.flash_view, 23);
        sViewsWithIds.put(R.id.paintView, 24);
        sViewsWithIds.put(R.id.temp_view, 25);
        sViewsWithIds.put(R.id.replay, 26);
        sViewsWithIds.put(R.id.water_mark, 27);
        sViewsWithIds.put(R.id.verse_content, 28);
        sViewsWithIds.put(R.id.verse_from, 29);
    }

    public ActivityColorFinishBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The view lookup runs only here, and its array feeds the private constructor, so each
        // instance searches the tree once.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ActivityColorFinishBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is cast from its slot. If a view's type in the layout differs from the
        // cast, construction fails with ClassCastException. The leading 0 is the local field
        // count, so no observable fields are ever registered.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[20]
            , (com.minovex.ui.widget.RatioFrameLayout) bindings[23]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[7]
            , (com.minovex.paintcolor.replay.ReplayView) bindings[24]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[25]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            );
        // Clears the tag the layout left on the root. setRootTag then stores this binding on the
        // root view, so a later lookup from that view finds this instance.
        this.root.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pending pass runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used, since there are no variables to claim bits of their own;
                // any nonzero value means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from invalidateAll until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is reported as set and the value is
        // discarded.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no field is observed and there is never a change to
        // report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the pending state; no expression has to run, so the views are left as
            // inflated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
