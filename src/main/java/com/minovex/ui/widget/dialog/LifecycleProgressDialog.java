/*
 * Wraps the platform progress dialog so it follows its activity's lifecycle. When built with an
 * AppCompatActivity, show registers an observer, and an ON_DESTROY event dismisses the dialog.
 * dismiss removes that observer and drops the lifecycle reference.
 */
package com.minovex.ui.widget.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Progress dialog that dismisses itself when the owning activity is destroyed.
 */
public class LifecycleProgressDialog extends ProgressDialog {
    Lifecycle lifecycle;
    LifecycleEventObserver observer;
    private Context context;

    public LifecycleProgressDialog(Context context) {
        super(context);
        this.context = context;
        bindLifecycle(context);
    }

    /**
     * Creates the observer lazily and returns the same instance every time, so removeObserver gets
     * the same object that addObserver registered.
     */
    private LifecycleObserver getOrCreateObserver() {
        if (observer == null) {
            observer = (source, event) -> onLifecycleEvent(source, event);
        }
        return observer;
    }

    private void bindLifecycle(Context context) {
        if (context instanceof AppCompatActivity) {
            lifecycle = ((AppCompatActivity) context).getLifecycle();
        }
    }

    private void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (lifecycle != null) {
            lifecycle.removeObserver(getOrCreateObserver());
            // Once this is cleared, a later show on this instance registers no observer.
            lifecycle = null;
        }
        super.dismiss();
    }

    @Override
    public void show() {
        // Calls made on a finishing or destroyed activity return early, and any exception thrown
        // while showing is swallowed.
        try {
            if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                return;
            }
            if (lifecycle != null) {
                lifecycle.addObserver(getOrCreateObserver());
            }
            super.show();
        } catch (Exception ignore) {
        }
    }
}
