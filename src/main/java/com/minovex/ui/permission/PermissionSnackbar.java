/*
 * Dexter single-permission listener that acts on the result. A denial shows a Snackbar on the
 * anchor view, with an optional action and callback. A grant is passed to an optional
 * GrantedCallback. The private constructor means instances come only from Builder, which takes the
 * anchor view and message up front, collects the optional parts, and copies them into the listener
 * in build(). When no Runnable is given, the action button opens this app's page in system
 * settings, and every action click logs an analytics event.
 */
package com.minovex.ui.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.single.BasePermissionListener;
import com.minovex.common.analyze.AnalyticsHub;

/**
 * 展示SnackBar用于处理拒绝权限
 */
public class PermissionSnackbar extends BasePermissionListener {
    private final View anchorView;
    private final String message;
    private final String actionText;
    private final View.OnClickListener actionListener;
    private final Snackbar.Callback callback;
    private int duration;
    private final GrantedCallback listener;

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        super.onPermissionDenied(response);
        Snackbar snackbar = Snackbar.make(anchorView, message, duration);
        // The button is added only when both the text and the listener are present; setAction
        // always sets the two together.
        if (actionText != null && actionListener != null) {
            snackbar.setAction(actionText, actionListener);
        }
        if (callback != null) {
            snackbar.setCallback(callback);
        }
        snackbar.show();
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        super.onPermissionGranted(response);
        if (listener != null) {
            listener.onGranted(response);
        }
    }

    /**
     * Every argument except anchorView and message may be null, and each null part is skipped at
     * show or grant time.
     */
    private PermissionSnackbar(View anchorView, String message, String actionText, View.OnClickListener actionListener, Snackbar.Callback callback, int duration, GrantedCallback listener) {
        this.anchorView = anchorView;
        this.message = message;
        this.actionText = actionText;
        this.actionListener = actionListener;
        this.callback = callback;
        this.duration = duration;
        this.listener = listener;
    }

    public static class Builder {
        private final View anchorView;
        private final String message;
        private String actionText;
        private View.OnClickListener actionListener;
        private Snackbar.Callback callback;
        /**
         * Used when setDuration is never called.
         */
        private int duration = Snackbar.LENGTH_LONG;
        private GrantedCallback listener;

        private Builder(View anchorView, String message) {
            this.anchorView = anchorView;
            this.message = message;
        }

        /**
         * A null action makes the button open the app's details page in system settings.
         */
        public Builder setAction(String actionText, Runnable action) {
            this.actionText = actionText;
            this.actionListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action != null) {
                        action.run();
                    } else {
                        // 若没有自定义行为，则跳转权限设置
                        Context context = anchorView.getContext();
                        // The package: URI points the settings screen at this app's own entry.
                        // NEW_TASK lets the start work even when the view's context is not an
                        // Activity.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    // Runs after either branch, so clicks on a custom action are logged too.
                    AnalyticsHub.logEventWithDefaultValue("dlg_save_priority_get", "click_setting");
                }
            };
            return this;
        }

        /**
         * Resolves the string with the view's own context, then delegates to of().
         */
        public static Builder ofResource(View view, @StringRes int resId) {
            return of(view, view.getContext().getString(resId));
        }

        public static Builder of(View view, String msg) {
            return new Builder(view, msg);
        }

        public PermissionSnackbar build() {
            return new PermissionSnackbar(anchorView, message, actionText, actionListener, callback, duration, listener);
        }

        public Builder setCallback(Snackbar.Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setDuration(@Snackbar.Duration int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setListener(GrantedCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Passes a null action, so this button opens the app settings page.
         */
        public Builder setActionRes(@StringRes int actionRes) {
            return setAction(anchorView.getContext().getString(actionRes), null);
        }
    }

    /**
     * Receives Dexter's grant response; set it through Builder.setListener, or leave it unset to
     * ignore grants.
     */
    public interface GrantedCallback {
        void onGranted(PermissionGrantedResponse resp);
    }
}
