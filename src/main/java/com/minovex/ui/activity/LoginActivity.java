/*
 * Builds in code a vertical, centred layout of two buttons, one per sign-in provider. A click logs
 * an analytics event naming the provider and runs LocalSignIn.signIn for it. The returned JSON is
 * parsed into a LoginResult, and its user info, when present, is passed to LoginUserManager. The
 * activity finishes after every attempt, signed in or not.
 */
package com.minovex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseActivity;
import com.minovex.data.local.user.LoginResult;
import com.minovex.data.local.user.LoginUserManager;
import com.minovex.data.local.user.User;
import com.minovex.library.base.GsonUtil;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import signin.LocalSignIn;

/**
 * Sign-in with Facebook or Google; the signed-in user is kept by LoginUserManager, whose change
 * event refreshes My works.
 */
public class LoginActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Nullable
    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Buttons get fixed ids from R, so they can be found by id.
        layout.addView(loginButton(R.id.login_facebook, R.string.login_with_facebook, User.FROM_FACEBOOK));
        layout.addView(loginButton(R.id.login_google, R.string.login_with_google, User.FROM_GOOGLE));
        return layout;
    }

    private Button loginButton(int id, int text, int loginFrom) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        // Each listener captures its own loginFrom, so one login method serves both buttons.
        button.setOnClickListener(v -> login(loginFrom));
        return button;
    }

    private void login(int loginFrom) {
        // Any value other than FROM_GOOGLE is logged as "facebook".
        AnalyticsHub.logEventWithKeyValue("scr_login", "click", loginFrom == User.FROM_GOOGLE ? "google" : "facebook");
        LoginResult result = GsonUtil.fromJson(LocalSignIn.signIn(this, loginFrom), LoginResult.class);
        // Without a parsed result or user info nothing is stored, yet the screen still closes
        // below.
        if (result != null && result.getUserInfo() != null) {
            LoginUserManager.getInstance().login(result.getUserInfo());
        }
        finish();
    }
}
