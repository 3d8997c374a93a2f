/*
 * RecyclerView row holder that finds child views by id and caches them in a SparseArray, so later
 * lookups on a recycled row skip findViewById. Each setter goes through get, casts the view to the
 * type it needs, changes one property and returns the holder, so calls can be chained on one line.
 */
package com.minovex.ui.business.daily.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id and filled lazily by get; it lives as long as the holder.
     */
    private SparseArray<View> mViews;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }

    /**
     * The cast is unchecked: the caller picks T, and a wrong type fails with ClassCastException
     * where the result is used. An id missing from the row stores null, which reads back as
     * absent, so that lookup repeats on every call.
     */
    public <T extends View> T get(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        get(viewId).setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int resId) {
        get(viewId).setBackgroundResource(resId);
        return this;
    }

    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) get(viewId)).setImageBitmap(bitmap);
        return this;
    }

    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) get(viewId)).setImageDrawable(drawable);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) get(viewId)).setImageResource(resId);
        return this;
    }

    public BaseViewHolder setText(int viewId, String value) {
        ((TextView) get(viewId)).setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        ((TextView) get(viewId)).setTextColor(textColor);
        return this;
    }

    /**
     * The int is passed to TextView.setTextSize(float), which treats it as scaled pixels (sp).
     */
    public BaseViewHolder setTextSize(int viewId, int textSize) {
        ((TextView) get(viewId)).setTextSize(textSize);
        return this;
    }

    /**
     * False maps to GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = get(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Passing an int selects this overload, which loads a string resource instead of showing the
     * number.
     */
    public BaseViewHolder setText(int viewId, int stringId) {
        ((TextView) get(viewId)).setText(stringId);
        return this;
    }

    /**
     * Expects one of View's visibility constants and applies it unchanged.
     */
    public BaseViewHolder setVisible(int viewId, int visibility) {
        get(viewId).setVisibility(visibility);
        return this;
    }

    /**
     * DataBindingUtil returns null when itemView was not inflated through data binding.
     */
    public <T extends ViewDataBinding> T getBinding() {
        return DataBindingUtil.getBinding(itemView);
    }
}
