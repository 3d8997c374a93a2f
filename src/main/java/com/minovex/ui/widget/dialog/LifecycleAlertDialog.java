/*
 * Base dialog that ties itself to its host AppCompatActivity: show registers a lifecycle observer,
 * ON_DESTROY dismisses the dialog, and dismiss removes the observer. show also does nothing when
 * the host Activity is finishing or destroyed. Because dismiss nulls the lifecycle, a dialog shown
 * again after a dismissal no longer follows its host.
 */
package com.minovex.ui.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class LifecycleAlertDialog extends AlertDialog {

    Lifecycle lifecycle;
    private Context context;
    LifecycleEventObserver lifecycleObserver;

    /**
     * Creates the observer once and reuses it, so removeObserver receives the same instance that
     * addObserver registered; a new method reference on each call would not match.
     */
    private LifecycleObserver getLifecycleObserver() {
        if (lifecycleObserver == null) {
            lifecycleObserver = this::onLifecycleEvent;
        }

        return lifecycleObserver;
    }

    public LifecycleAlertDialog(Context context) {
        super(context);
        this.context = context;
        bindLifecycle(context);
    }

    public LifecycleAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        bindLifecycle(context);
    }

    /**
     * Only an AppCompatActivity supplies a lifecycle; any other context leaves it null, and such a
     * dialog is never dismissed by the host's destruction.
     */
    private void bindLifecycle(Context context){
        if(context instanceof AppCompatActivity){
            lifecycle = ((AppCompatActivity) context).getLifecycle();
        }
    }

    private void onLifecycleEvent(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        if(lifecycle != null){
            lifecycle.removeObserver(getLifecycleObserver());
            lifecycle = null;
        }
        super.dismiss();
    }

    @Override
    public void show() {
        try {
            if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                return;
            }

            if(lifecycle != null) {
                lifecycle.addObserver(getLifecycleObserver());
            }
            super.show();
        } catch (Exception e) {
            // showing can fail once the host window is gone; the dialog is simply not shown
        }
    }
}
