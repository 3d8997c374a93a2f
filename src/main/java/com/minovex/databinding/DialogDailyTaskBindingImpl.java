/*
 * Fills the view fields of DialogDailyTaskBinding from an inflated dialog_daily_task tree and
 * keeps the rebind bookkeeping that ViewDataBinding requires. A static table gives each view id a
 * slot number. The public constructor has mapBindings collect the views into a 19-slot array, and
 * the private constructor casts each slot to its field type. A dirty-flag long, read and written
 * under a lock on the instance, records whether a rebind is pending: invalidateAll sets it and
 * schedules a rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class DialogDailyTaskBindingImpl extends DialogDailyTaskBinding {

    /**
     * Null because no included layouts need their own bindings mapped.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is reserved for the root, and ids fill slots 1 through 18. For example,
        // R.id.anim_img goes to slot 1, and bindings[1] becomes animImg.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.anim_img, 1);
        sViewsWithIds.put(R.id.content_view, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.imgv_close, 4);
        sViewsWithIds.put(R.id.reward_view, 5);
        sViewsWithIds.put(R.id.flash, 6);
        sViewsWithIds.put(R.id.daily_double_pic_reward_bg, 7);
        sViewsWithIds.put(R.id.task_reward_hint, 8);
        sViewsWithIds.put(R.id.watch_bg, 9);
        sViewsWithIds.put(R.id.get_double, 10);
        sViewsWithIds.put(R.id.get, 11);
        sViewsWithIds.put(R.id.complete_hint, 12);
        // The ids progress_view (slot 13) and progressView (slot 15) are distinct. The second one
        // becomes the field progressView1.
        sViewsWithIds.put(R.id.progress_view, 13);
        sViewsWithIds.put(R.id.tipTextView, 14);
        sViewsWithIds.put(R.id.progressView, 15);
        sViewsWithIds.put(R.id.space, 16);
        sViewsWithIds.put(R.id.image, 17);
        sViewsWithIds.put(R.id.progressTextView, 18);
    }

    public DialogDailyTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots are needed: 18 mapped ids plus the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private DialogDailyTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not slot order. For example,
        // completeHint comes from slot 12.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (com.minovex.ui.business.color.tips.CircleLoadingView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.minovex.ui.business.color.dialog.dailytask.FinishRewardLineProgressView) bindings[15]
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Space) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[9]
            );
        // Clears the tag that inflation left on the root.
        this.rootView.setTag(null);
        // setRootTag records this binding on the root so that a later lookup of the view's binding
        // finds this instance.
        setRootTag(root);
        // Marks the binding dirty and schedules one executeBindings pass, which here only clears
        // the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there are no variables whose changes need
                // separate bits.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial all-ones value set before
            // the constructor runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are held, so the value is not stored, and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered, so no change can trigger a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no binding expressions, executing a rebind amounts to clearing the pending flag
            // under the same lock.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
