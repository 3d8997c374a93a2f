/*
 * Builds the theme image list binding from an inflated view tree. A static table gives each of 14
 * identified views a slot. mapBindings fills an array of 15, with the root in slot 0, and the
 * private constructor casts each slot into the parent's fields. The layout has no variables or
 * observable fields, so the dirty-flag methods only record whether a rebind is pending, and a
 * rebind just clears that record.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityThemeImageListBindingImpl extends ActivityThemeImageListBinding  {

    /**
     * No included layouts carry their own bindings, so this stays null.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers run 1 to 14 in the order the entries are added; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.imgv_theme, 1);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.imgv_cover, 2);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.imgv_theme_loading, 3);
        // rootLayout gets slot 4 and is a child view, not the binding's root, which is the
        // FrameLayout in slot 0.
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.rootLayout, 4);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.appbar, 5);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.imgv_bg, 6);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.tv_theme_title, 7);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.tv_theme_content, 8);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.srl_RefreshLayout, 9);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.rv_RecycleList, 10);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.medal_layout, 11);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.medal_view, 12);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.pack_progress, 13);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.iv_exit, 14);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityThemeImageListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 covers slot 0 for the root plus the 14 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityThemeImageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order: imgv_theme is put at slot 1, so
        // bindings[1] is the fourth argument, imgvTheme. Only slot order in the table and argument
        // order here must agree.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.minovex.ui.widget.DefineCoordinatorLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        // The root FrameLayout gets a private field because the parent declares none for it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag after mapBindings has gone over the tree.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so it can be looked up from the view.
        setRootTag(root);
        // Queues the first rebind; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks that a rebind is pending, since no per-variable flags exist.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The lock keeps this read consistent with writes from invalidateAll and
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Always reports success and keeps nothing, since the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing is observed, so changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, a rebind only resets the pending flag to zero.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
