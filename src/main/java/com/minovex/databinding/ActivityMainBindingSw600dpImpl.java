/*
 * Builds the sw600dp binding for activity_main, using the same slot numbers and casts as the phone
 * class. Both classes therefore fill every field of ActivityMainBinding from the same ids. One
 * walk of the inflated tree fills a nine-slot array whose slot 0 becomes mainRoot. A dirty-flag
 * word, guarded by the instance lock, is set by invalidateAll, cleared by executeBindings and read
 * by hasPendingBindings.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Concrete binding for layout-sw600dp/activity_main: the same views as the phone layout. No variables are bound; it tracks only a pending-rebind flag.
 */
public class ActivityMainBindingSw600dpImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 8 map the id'd views. Slot 0 is the root, mainRoot.
        sViewsWithIds = new android.util.SparseIntArray();
        // The slot numbers match the phone class exactly; changing one here without changing the
        // constructor casts would mismatch views.
        sViewsWithIds.put(R.id.cbbv_bottom, 1);
        sViewsWithIds.put(R.id.close, 2);
        sViewsWithIds.put(R.id.layout_collage_tip, 3);
        sViewsWithIds.put(R.id.layout_story_tip, 4);
        sViewsWithIds.put(R.id.main_viewpager_content, 5);
        sViewsWithIds.put(R.id.new_user_task_entrance_iv, 6);
        sViewsWithIds.put(R.id.text_skip, 7);
        sViewsWithIds.put(R.id.view_story_map_game_guide, 8);
    }

    public ActivityMainBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine entries, eight ids plus the root; for example R.id.close is slot 2 and becomes
        // close.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 goes fifth, as mainRoot, so this layout's root must also be a
        // RelativeLayout.
        super(bindingComponent, root, 0
            , (com.minovex.ui.widget.CommonBottomBarView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.minovex.ui.widget.NoScrollViewPager) bindings[5]
            , (com.minovex.ui.business.award.widget.DraggableImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[8]
            );
        // Reads the field set by the parent constructor, then clears the root's tag so setRootTag
        // can store this binding on it.
        this.mainRoot.setTag(null);
        setRootTag(root);
        // Flags one pending pass from the start.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means pending; requestRebind runs after the lock is released.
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
        // Ignores the value and reports true for every id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass only clears the flag; nothing is written to views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
