/*
 * Gives typed access to four views of the activity_activity_explain layout and offers the static
 * entry points that produce it. The inflate overloads create the layout through the data binding
 * library, and the bind overloads attach to a view tree already inflated from it. Each short
 * overload passes DataBindingUtil's default component to a fuller overload. A subclass supplies
 * the views through the protected constructor, which stores each one in a final field.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public abstract class ActivityActivityExplainBinding extends ViewDataBinding {

    @NonNull
    public final TextView content;

    @NonNull
    public final ImageView explainBg;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvContinue;

    /**
     * _localFieldCount is the number of observed fields the subclass tracks; the subclass in this
     * document passes zero, because the layout observes nothing.
     */
    protected ActivityActivityExplainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView content, ImageView explainBg, ConstraintLayout rootView, TextView tvContinue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.explainBg = explainBg;
        this.rootView = rootView;
        this.tvContinue = tvContinue;
    }

    /**
     * Delegates with the default component, so this form and the deprecated two-argument form
     * behave the same for a null-free call.
     */
    public static ActivityActivityExplainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityActivityExplainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityActivityExplainBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The layout id tells the library which binding to build for the view, and the result is
        // cast to this type.
        return (ActivityActivityExplainBinding)bind(component, view, R.layout.activity_activity_explain);
    }

    @Deprecated
    @NonNull
    public static ActivityActivityExplainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout under root, adding it to root only when attachToRoot is true, and
        // returns the binding for the new view tree.
        return (ActivityActivityExplainBinding)inflateInternal(inflater, R.layout.activity_activity_explain, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityActivityExplainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityActivityExplainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passing a null parent means the layout root gets no parent layout params and is not
        // attached anywhere.
        return (ActivityActivityExplainBinding)inflateInternal(inflater, R.layout.activity_activity_explain, null, false, component);
    }
}
