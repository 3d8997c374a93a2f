/*
 * Builds the concrete binding for layout_wallpaper_finish_page. A static table maps each of the
 * sixteen view ids to a slot. The public constructor has mapBindings fill a seventeen-slot array
 * from the inflated tree, and the private constructor casts slots 1 to 16 into the parent's fields
 * before taking the root from slot 0. Like the smaller bindings here, it binds no data, so its
 * rebind pass only clears the dirty flag.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Concrete binding for layout_wallpaper_finish_page. No variables are bound; it tracks only a pending-rebind flag.
 */
public class LayoutWallpaperFinishPageBindingImpl extends LayoutWallpaperFinishPageBinding {

    // views
    @NonNull
    private final android.view.View mboundView0;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 16 map the id'd views. Slot 0 is the root, which has no id.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers here must agree with the indexes cast in the constructor. For example,
        // R.id.release_date goes to slot 8, which is cast to TextView and passed as releaseDate.
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.continue_view, 2);
        sViewsWithIds.put(R.id.delete, 3);
        sViewsWithIds.put(R.id.download, 4);
        sViewsWithIds.put(R.id.downvideo, 5);
        sViewsWithIds.put(R.id.image, 6);
        sViewsWithIds.put(R.id.openeye, 7);
        sViewsWithIds.put(R.id.release_date, 8);
        sViewsWithIds.put(R.id.restart, 9);
        sViewsWithIds.put(R.id.set_wallpaper, 10);
        sViewsWithIds.put(R.id.share, 11);
        sViewsWithIds.put(R.id.verse, 12);
        sViewsWithIds.put(R.id.verse_bg, 13);
        sViewsWithIds.put(R.id.verse_from, 14);
        sViewsWithIds.put(R.id.verse_view, 15);
        sViewsWithIds.put(R.id.wallpaper_root_view, 16);
    }

    public LayoutWallpaperFinishPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the root slot plus the 16 mapped ids, so the array is indexed 0 to 16. Adding an
        // id means raising this count too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LayoutWallpaperFinishPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the class of the view in the layout; a mismatch throws
        // ClassCastException while the binding is being created.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[16]
            );
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the flags at 1 and requests a pass, so hasPendingBindings returns true until
        // executeBindings has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is written here. Whatever the page shows in these views is set by code that
            // holds the fields.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
