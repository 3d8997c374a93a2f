/*
 * Fills the puzzle binding's view fields and keeps the rebinding state of a binding that declares
 * no variables. The public constructor has mapBindings walk the inflated tree and place views into
 * an array by the slots in sViewsWithIds; the private one casts each slot into the base
 * constructor, tags the root and schedules a first pass. mDirtyFlags is the only mutable state,
 * and invalidateAll, hasPendingBindings and executeBindings read or write it under this object's
 * monitor.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Concrete binding for activity_pieces_puzzle. No variables are bound; it tracks only a pending-rebind flag.
 */
public class ActivityPiecesPuzzleBindingImpl extends ActivityPiecesPuzzleBinding {

    // views
    @NonNull
    private final android.view.View mboundView0;
    /**
     * Null because the layout has no include tags that need their own bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 17 map the id'd views. Slot 0 is the root, which has no id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.complete_view, 1);
        sViewsWithIds.put(R.id.download, 2);
        sViewsWithIds.put(R.id.got_hint, 3);
        sViewsWithIds.put(R.id.hint_tv, 4);
        sViewsWithIds.put(R.id.ic_close, 5);
        sViewsWithIds.put(R.id.ongoning_view, 6);
        sViewsWithIds.put(R.id.pieces_list, 7);
        sViewsWithIds.put(R.id.pieces_progress, 8);
        sViewsWithIds.put(R.id.pieces_progress_tv, 9);
        sViewsWithIds.put(R.id.progress_view, 10);
        sViewsWithIds.put(R.id.root_bg, 11);
        sViewsWithIds.put(R.id.root_drag, 12);
        sViewsWithIds.put(R.id.share, 13);
        sViewsWithIds.put(R.id.temp_view, 14);
        sViewsWithIds.put(R.id.text_hint, 15);
        sViewsWithIds.put(R.id.view1, 16);
        sViewsWithIds.put(R.id.view_pager, 17);
    }

    public ActivityPiecesPuzzleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: 17 id'd views plus the root at index 0; a slot whose id is not found in the
        // tree stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityPiecesPuzzleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed objects, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[16]
            , (androidx.viewpager2.widget.ViewPager2) bindings[17]
            );
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding can find it from the
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Trace: the field starts with all bits set, this call in the constructor lowers
                // it to 1, and the first executeBindings sets it to 0.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; the base class schedules the pending pass, which ends in
        // executeBindings.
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
        // No variable exists, so the value is dropped; every id, known or not, reports true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, since no view property depends on a variable or
            // observable.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
