/*
 * Concrete binding for fragment_main. Its constructor maps the tree into fourteen slots and passes
 * slots 1 to 13 in order to the superclass. It wraps the ViewStub in slot 13 in a ViewStubProxy
 * and links that proxy back to this binding. One dirty flag tracks pending work; executeBindings
 * clears it and, once the stub is inflated into a binding layout, also runs that nested binding's
 * pass.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Concrete binding for fragment_main. No variables are bound; it tracks only a pending-rebind flag.
 */
public class FragmentMainBindingImpl extends FragmentMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 13 map the id'd views. Slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow the superclass parameter order. Inserting an id means renumbering
        // both this table and the casts in the private constructor.
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.close_tips, 2);
        sViewsWithIds.put(R.id.daily_bonus, 3);
        sViewsWithIds.put(R.id.daily_bonus_day, 4);
        sViewsWithIds.put(R.id.daily_bonus_point, 5);
        sViewsWithIds.put(R.id.daily_bonus_tips, 6);
        sViewsWithIds.put(R.id.daily_bonus_tips_content, 7);
        sViewsWithIds.put(R.id.img_gift, 8);
        sViewsWithIds.put(R.id.imgv_shadow_left, 9);
        sViewsWithIds.put(R.id.mbv_banner, 10);
        sViewsWithIds.put(R.id.slide_tab_layout, 11);
        sViewsWithIds.put(R.id.view_pager, 12);
        sViewsWithIds.put(R.id.vs_empty, 13);
    }
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FragmentMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: the root at 0 and thirteen id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must agree with sViewsWithIds; if a view's type changes in the layout, the
        // matching cast throws ClassCastException. Slot 13 holds the raw ViewStub, which is
        // wrapped in a new ViewStubProxy.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (com.minovex.ui.business.category.widget.MainBannerView) bindings[10]
            , (tablayout.SlidingTabLayout) bindings[11]
            , (androidx.viewpager.widget.ViewPager) bindings[12]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[13])
            );
        // This cast throws unless the root is a CoordinatorLayout.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the proxy to this binding, so that a layout inflated from the stub is bound with
        // this binding's component. This must happen before the stub inflates.
        this.vsEmpty.setContainingBinding(this);
        // Stores this binding on the root after the mapping tag has been cleared.
        setRootTag(root);
        // Resets the flag from all ones to 0x1 and schedules the first pass.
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
        // True from construction or invalidateAll until executeBindings sets the flag to 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field exists, so no change asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared first, so a concurrent invalidateAll during the nested pass still
        // leaves work pending.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // getBinding is null until the stub inflates, and stays null if the inflated layout has no
        // binding. Otherwise the nested binding's pending work runs along with this one.
        if (vsEmpty.getBinding() != null) {
            executeBindingsOn(vsEmpty.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
