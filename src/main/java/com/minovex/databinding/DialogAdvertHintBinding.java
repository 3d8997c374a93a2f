/*
 * Declares typed fields for the 11 identified views of the advert hint dialog layout, along with
 * static factories to inflate that layout or bind an existing view to it. A subclass supplies the
 * views in constructor order. The convenience overloads use the default binding component and
 * forward to deprecated overloads that take it explicitly.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogAdvertHintBinding extends ViewDataBinding {

    /**
     * The 11 view parameters are in alphabetical order of field name, and the subclass must pass
     * its casts in that same order.
     */
    protected DialogAdvertHintBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView cancel
        , androidx.constraintlayout.widget.ConstraintLayout contentView
        , android.widget.TextView count
        , android.widget.ImageView countBg
        , android.widget.ImageView flash
        , android.widget.TextView get
        , android.widget.ImageView hintIv
        , android.widget.ImageView imgvClose
        , android.widget.TextView taskRewardHint
        , android.widget.ImageView title
        , android.view.View watchBg
    ) {
        // The base keeps the component, the root view and the count of observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancel = cancel;
        this.contentView = contentView;
        this.count = count;
        this.countBg = countBg;
        this.flash = flash;
        this.get = get;
        this.hintIv = hintIv;
        this.imgvClose = imgvClose;
        this.taskRewardHint = taskRewardHint;
        this.title = title;
        this.watchBg = watchBg;
    }
    /**
     * All fields are final and assigned once above, so each one names the same view for the
     * binding's lifetime.
     */
    @NonNull
    public final android.widget.TextView cancel;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentView;
    @NonNull
    public final android.widget.TextView count;
    @NonNull
    public final android.widget.ImageView countBg;
    @NonNull
    public final android.widget.ImageView flash;
    @NonNull
    public final android.widget.TextView get;
    @NonNull
    public final android.widget.ImageView hintIv;
    @NonNull
    public final android.widget.ImageView imgvClose;
    @NonNull
    public final android.widget.TextView taskRewardHint;
    @NonNull
    public final android.widget.ImageView title;
    @NonNull
    public final android.view.View watchBg;

    @NonNull
    public static DialogAdvertHintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; attachToRoot decides whether the inflated layout is added to
        // root or only takes its layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogAdvertHintBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogAdvertHintBinding bind(@NonNull View view) {
        // Wraps a view already inflated from dialog_advert_hint.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogAdvertHintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Tied to the dialog_advert_hint resource id; changing the layout name requires changing
        // it here.
        return androidx.databinding.ViewDataBinding.<DialogAdvertHintBinding>inflateInternal(inflater, holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.layout.dialog_advert_hint, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static DialogAdvertHintBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<DialogAdvertHintBinding>inflateInternal(inflater, holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.layout.dialog_advert_hint, null, false, component);
    }
    @Deprecated
    @NonNull
    public static DialogAdvertHintBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind checks the view against this layout id, and the result is cast to the
        // dialog binding type.
        return (DialogAdvertHintBinding)bind(component, view, holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.layout.dialog_advert_hint);
    }
}
