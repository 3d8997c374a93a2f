/*
 * Wraps an inflated subscription screen layout and exposes its 28 identified views as typed fields
 * on the parent binding class. The static table maps each view resource id to a slot number. The
 * public constructor has mapBindings walk the view tree into an array of that size plus one, and
 * the private constructor casts each slot to its view type and passes it up. The layout has no
 * variables or observable fields, so the dirty-flag methods only track whether a rebind is
 * pending. executeBindings has no expressions to apply and just clears that flag.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;
import com.minovex.ui.widget.scrollingImageView.ScrollingImageView;

public class ActivitySubscriptionBindingImpl extends ActivitySubscriptionBinding  {

    /**
     * Null because the layout has no included layouts with their own bindings, so mapBindings has
     * none to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view's resource id to its slot in the bindings array; slot 0 is kept for the root
     * view, so ids use slots 1 to 28.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The short R and the fully qualified R name the same imported class, so both forms of
        // entry go into one table.
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.subs_view, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.week, 5);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.week_title, 6);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.week_price, 7);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.week_price_hint, 8);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.month, 9);
        sViewsWithIds.put(R.id.month_title, 10);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.month_price, 11);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.month_price_hint, 12);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.year, 13);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.year_title, 14);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.year_price, 15);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.year_price_hint, 16);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.year_discount, 17);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.continue_btn, 18);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.txt, 19);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.txt2, 20);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.problem_hint, 21);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.hint_view, 22);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.privacy, 23);
        sViewsWithIds.put(R.id.line1, 24);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.term_of_use, 25);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.line2, 26);
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.restore, 27);
        // The highest slot is 28, which is why the public constructor asks for 29 slots; adding a
        // view means a new slot here and a larger count there.
        sViewsWithIds.put(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.imgBack, 28);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivitySubscriptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 29 matches slots 0 to 28. A smaller count would leave no room for the highest slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivitySubscriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 says no observable fields are tracked. The casts follow the parent constructor's
        // parameter order, not slot order: week_price is put at slot 7, and bindings[7] is cast to
        // AppCompatTextView and passed as the 21st view argument. A cast that does not match the
        // view's real class fails with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[18]
            , (android.widget.TextView) bindings[22]
            , (ScrollingImageView) bindings[1]
            , (android.widget.ImageView) bindings[28]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[26]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            );
        // Slot 0 is the root FrameLayout itself. It is kept here because the parent class has no
        // field for it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag once mapBindings has finished with the view tree.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can later be found from that view.
        setRootTag(root);
        // Marks the binding dirty right after construction, so a first rebind is queued even
        // though the flags start all-ones.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and written under this object's lock because a rebind may be
        // requested from another thread than the one running executeBindings.
        synchronized(this) {
                // One bit is enough because there are no variables or fields whose changes need
                // their own flags.
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule executeBindings instead of running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any dirty bit remains set, including the all-ones starting
        // value.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
