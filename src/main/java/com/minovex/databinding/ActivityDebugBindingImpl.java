/*
 * Binds the debug screen layout by handing its 27 id'd views to the generated base class; it holds
 * no variables, so a rebind only clears its dirty flag. invalidateAll, hasPendingBindings and
 * executeBindings share mDirtyFlags under the object's own lock.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Concrete binding for activity_debug. No variables are bound; it tracks only a pending-rebind flag.
 */
public class ActivityDebugBindingImpl extends ActivityDebugBinding {

    // views
    @NonNull
    private final android.view.View mboundView0;
    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the array that mapBindings fills. These indices must match
     * the casts in the private constructor, for example R.id.day goes to slot 5 and is cast to
     * EditText.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 27 map the id'd views. Slot 0 is the root, which has no id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.abtest, 1);
        sViewsWithIds.put(R.id.ad_config_tv, 2);
        sViewsWithIds.put(R.id.cleanCacheTv, 3);
        sViewsWithIds.put(R.id.compassTestTv, 4);
        sViewsWithIds.put(R.id.day, 5);
        sViewsWithIds.put(R.id.group, 6);
        sViewsWithIds.put(R.id.hint, 7);
        sViewsWithIds.put(R.id.imgBack, 8);
        sViewsWithIds.put(R.id.luid, 9);
        sViewsWithIds.put(R.id.showApplovinMaxDebugView, 10);
        sViewsWithIds.put(R.id.showGlideImageMem, 11);
        sViewsWithIds.put(R.id.show_grt_debug_view, 12);
        sViewsWithIds.put(R.id.showNotify, 13);
        sViewsWithIds.put(R.id.showPuzzleHint, 14);
        sViewsWithIds.put(R.id.switch_api, 15);
        sViewsWithIds.put(R.id.test_anr, 16);
        sViewsWithIds.put(R.id.test_crash, 17);
        sViewsWithIds.put(R.id.tip_tv, 18);
        sViewsWithIds.put(R.id.title_tv, 19);
        sViewsWithIds.put(R.id.tv_achievement, 20);
        sViewsWithIds.put(R.id.tv_group_id, 21);
        sViewsWithIds.put(R.id.tv_more_hint, 22);
        sViewsWithIds.put(R.id.tv_relieve_vip, 23);
        sViewsWithIds.put(R.id.tv_show_hide, 24);
        sViewsWithIds.put(R.id.tv_unlimited_day, 25);
        sViewsWithIds.put(R.id.tv_vip, 26);
        sViewsWithIds.put(R.id.writeGallery, 27);
    }

    public ActivityDebugBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is the array size, the root plus the 27 id'd views, so it must grow with every entry
        // added to sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private ActivityDebugBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, matching onFieldChange always returning
        // false. Each cast must name the widget type the layout declares for that id, or
        // construction fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (androidx.appcompat.widget.SwitchCompat) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            );
        this.mboundView0 = (android.view.View) bindings[0];
        // The root's layout tag is cleared once mapping is done, then setRootTag tags the root
        // with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so executeBindings runs once on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag in use, since with no variables there is nothing else
                // to mark.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id even though nothing is stored, so setting a variable never
        // reports a failure.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, binding only clears the flags, and hasPendingBindings
        // returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
