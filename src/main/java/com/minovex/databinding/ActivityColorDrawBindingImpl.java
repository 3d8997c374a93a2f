/*
 * Builds the drawing screen's binding by mapping 32 view ids to array slots and passing the
 * collected views, in field order, to the base constructor. The ViewStub slot is wrapped in a
 * ViewStubProxy and linked back to this binding, so a later inflation of the stub can join the
 * rebind cycle. The layout has no variables or observed fields, so rebinding clears the dirty flag
 * and forwards the rebind to the stub's binding when the stub has been inflated.
 */
package com.minovex.databinding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class ActivityColorDrawBindingImpl extends ActivityColorDrawBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id gets its own slot from 1 to 32, and slot 0 is left for the root, which matches
        // the 33 entries requested from mapBindings.
        sViewsWithIds.put(R.id.paintView, 1);
        sViewsWithIds.put(R.id.temp_view, 2);
        sViewsWithIds.put(R.id.cardZoomBack, 3);
        sViewsWithIds.put(R.id.img_more, 4);
        sViewsWithIds.put(R.id.tipsView, 5);
        sViewsWithIds.put(R.id.layout_more, 6);
        sViewsWithIds.put(R.id.layout_subs, 7);
        sViewsWithIds.put(R.id.img_subs_icon, 8);
        sViewsWithIds.put(R.id.layout_shading_effects, 9);
        sViewsWithIds.put(R.id.img_hint_icon, 10);
        sViewsWithIds.put(R.id.unselect_hint_color, 11);
        sViewsWithIds.put(R.id.layout_report, 12);
        sViewsWithIds.put(R.id.progress_root, 13);
        sViewsWithIds.put(R.id.pb_percent, 14);
        sViewsWithIds.put(R.id.line, 15);
        sViewsWithIds.put(R.id.tv_percent, 16);
        sViewsWithIds.put(R.id.imgv_hint_tips, 17);
        sViewsWithIds.put(R.id.unlimit_remind_view, 18);
        sViewsWithIds.put(R.id.ic_bubble_angle, 19);
        sViewsWithIds.put(R.id.colorPanel, 20);
        sViewsWithIds.put(R.id.colorSelectionView, 21);
        sViewsWithIds.put(R.id.bannerContainer, 22);
        sViewsWithIds.put(R.id.loadingContainer, 23);
        sViewsWithIds.put(R.id.cardLoading, 24);
        sViewsWithIds.put(R.id.loadingProgressBar, 25);
        sViewsWithIds.put(R.id.loadProgress, 26);
        sViewsWithIds.put(R.id.bonus_hint_view, 27);
        sViewsWithIds.put(R.id.count, 28);
        sViewsWithIds.put(R.id.btnExit, 29);
        sViewsWithIds.put(R.id.mTextZoomInGuide, 30);
        sViewsWithIds.put(R.id.mAnimationViewGuide, 31);
        sViewsWithIds.put(R.id.mViewSwitchColor, 32);
    }

    public ActivityColorDrawBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 33 is the slot count: 32 mapped ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private ActivityColorDrawBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are picked to fit the base parameter order. For example, bannerContainer comes
        // first and reads bindings[22], which is where its id was mapped, while rootLayout reads
        // bindings[0].
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[22]
            , (android.widget.FrameLayout) bindings[27]
            , (android.widget.ImageView) bindings[29]
            , (androidx.cardview.widget.CardView) bindings[24]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[20]
            , (com.minovex.ui.business.color.widget.ColorSelectionView) bindings[21]
            , (android.widget.TextView) bindings[28]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.view.View) bindings[15]
            , (android.widget.ProgressBar) bindings[26]
            , (android.widget.RelativeLayout) bindings[23]
            , (com.minovex.ui.business.color.tips.CircleLoadingView) bindings[25]
            , (com.airbnb.lottie.LottieAnimationView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (com.minovex.ui.business.color.widget.SwitchColorTipView) bindings[32]
            , (com.minovex.paintcolor.view.PaintColorView) bindings[1]
            , (android.widget.ProgressBar) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (com.minovex.ui.business.color.tips.HintTipsView) bindings[5]
            , (android.widget.TextView) bindings[16]
            , new ViewStubProxy((ViewStub) bindings[18])
            , (android.widget.TextView) bindings[11]
            );
        // Clears the root's tag so that setRootTag can then tie the root view to this binding.
        this.rootLayout.setTag(null);
        // Links the stub proxy to this binding so that a binding created when the stub inflates is
        // connected back to it.
        this.unlimitRemindView.setContainingBinding(this);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 stands for the whole binding, since no variables exist to
                // track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag starts as all ones, so a binding reports pending work until executeBindings
            // has run once.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is declared for this layout, so variableId is never examined.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is cleared under the lock, so a concurrent invalidateAll can set it again
            // for the next pass.
            mDirtyFlags = 0;
        }
        // the stub's binding only exists once it has been inflated
        if (unlimitRemindView.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(unlimitRemindView.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
