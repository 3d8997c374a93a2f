/*
 * Concrete binding for fragment_me. It builds a table from view ids to array slots, walks the
 * inflated hierarchy once to fill a 42-slot array, and hands those slots to the parent constructor
 * as typed views. The layout holds no variables and no observed fields, so a rebind only clears
 * the dirty flag and, once the vsEmpty stub has produced a binding, runs that nested binding.
 * invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags under a lock on this
 * object.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class FragmentMeBindingImpl extends FragmentMeBinding {

    /**
     * Null because no included layouts are mapped, so mapBindings does no include handling for
     * this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 and 1 do not appear here
        // because those two views are found by their binding tags, not by id. Example:
        // R.id.achieve_progress maps to 23, so the constructor reads bindings[23] as
        // achieveProgress.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_root, 2);
        sViewsWithIds.put(R.id.prayer_entrance, 3);
        sViewsWithIds.put(R.id.rootLayout, 4);
        sViewsWithIds.put(R.id.appbar, 5);
        sViewsWithIds.put(R.id.ctl_ToolBar, 6);
        sViewsWithIds.put(R.id.relal_title_bar, 7);
        sViewsWithIds.put(R.id.imgv_setting, 8);
        sViewsWithIds.put(R.id.img_login_icon, 9);
        sViewsWithIds.put(R.id.img_login_from, 10);
        sViewsWithIds.put(R.id.text_last_sync_time, 11);
        sViewsWithIds.put(R.id.text_sync_data, 12);
        sViewsWithIds.put(R.id.layout_sync_data, 13);
        sViewsWithIds.put(R.id.img_sync_data, 14);
        sViewsWithIds.put(R.id.text_syncing, 15);
        sViewsWithIds.put(R.id.text_login, 16);
        sViewsWithIds.put(R.id.text_my_work, 17);
        sViewsWithIds.put(R.id.achieve_view, 18);
        sViewsWithIds.put(R.id.purchase_view, 19);
        sViewsWithIds.put(R.id.iv_achieve, 20);
        sViewsWithIds.put(R.id.tv_badger, 21);
        sViewsWithIds.put(R.id.tv_badge_content, 22);
        sViewsWithIds.put(R.id.achieve_progress, 23);
        sViewsWithIds.put(R.id.ic_premium, 24);
        sViewsWithIds.put(R.id.tv_premium_name, 25);
        sViewsWithIds.put(R.id.premium_content, 26);
        sViewsWithIds.put(R.id.new_user_task_guide_setting, 27);
        sViewsWithIds.put(R.id.new_user_task_guide_achievement, 28);
        sViewsWithIds.put(R.id.recently_title, 29);
        sViewsWithIds.put(R.id.recently_list, 30);
        sViewsWithIds.put(R.id.recently_list_line, 31);
        sViewsWithIds.put(R.id.toolbar, 32);
        sViewsWithIds.put(R.id.txtv_title, 33);
        sViewsWithIds.put(R.id.imgv_setting_toolbar, 34);
        sViewsWithIds.put(R.id.recyclerView, 35);
        sViewsWithIds.put(R.id.new_user_task_share_or_save_guide_iv, 36);
        sViewsWithIds.put(R.id.vs_empty, 37);
        sViewsWithIds.put(R.id.layout_sync_tip, 38);
        sViewsWithIds.put(R.id.img_tip_close, 39);
        sViewsWithIds.put(R.id.jigsaw_entrance, 40);
        sViewsWithIds.put(R.id.jigsaw_num, 41);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * The slot 1 view. No public field exposes it; it is held so its tag can be cleared in the
     * constructor.
     */
    @NonNull
    private final FrameLayout mboundView1;

    /**
     * A size of 42 covers slots 0 through 41. Any slot whose view is not found in the hierarchy
     * stays null.
     */
    public FragmentMeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private FragmentMeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to the type the parent expects, in the parent's parameter order. A view
        // of another type at a mapped id throws ClassCastException here. The observed-field count
        // of 0 matches onFieldChange never handling a field.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[23]
            , (android.view.View) bindings[18]
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[6]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[10]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[9]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[36]
            , (android.view.View) bindings[3]
            , (com.minovex.ui.widget.TextSwitchView) bindings[26]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[30]
            , (android.view.View) bindings[31]
            , (android.widget.TextView) bindings[29]
            , (androidx.recyclerview.widget.RecyclerView) bindings[35]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (androidx.appcompat.widget.Toolbar) bindings[32]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[33]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[37])
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags that marked these two views for mapBindings, since the lookup is now
        // complete and the tags serve no further purpose.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links the proxy to this binding before the stub can inflate, so the inflated layout is
        // bound with this binding's component.
        this.vsEmpty.setContainingBinding(this);

        // Stores this binding on the root view, so DataBindingUtil.getBinding(root) and later bind
        // calls return it instead of creating another.
        setRootTag(root);
        // Replaces the initial all-ones flag value with the single bit and schedules the first
        // executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets the only flag bit under the lock, which makes hasPendingBindings true until
        // executeBindings clears it. requestRebind runs outside the lock and schedules the pass
        // rather than running it here.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending: 0x1 after invalidateAll, 0 once executeBindings
            // has run.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored: the value is ignored and true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The observed-field count is 0, so there is never a field change to react to, and no
        // rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the work is done, so an invalidateAll that arrives during
            // the pass sets them again and leads to another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // getBinding stays null until the stub inflates a data-binding layout. Once that binding
        // exists, executeBindingsOn brings it up to date in the same pass.
        if (vsEmpty.getBinding() != null) {
            executeBindingsOn(vsEmpty.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
