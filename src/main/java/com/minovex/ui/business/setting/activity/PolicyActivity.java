/*
 * open puts a type into the intent. initView reads it back to choose the toolbar title and which
 * bundled HTML file the WebView loads from the assets' policy folder. The WebView is created in
 * inflateContentLayout and destroyed in onDestroy before the base class's teardown.
 */
package com.minovex.ui.business.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.minovex.common.base.BaseActivity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Shows the terms of service (type 1) or the privacy policy (type 2) that ship in the assets.
 */
public class PolicyActivity extends BaseActivity {
    private static final String KEY_TYPE = "key_policy_type";
    public static final int TYPE_TERMS = 1;
    public static final int TYPE_PRIVACY = 2;

    private WebView mWebView;

    public static void open(Context context, int type) {
        Intent intent = new Intent(context, PolicyActivity.class);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Nullable
    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        // initView calls loadUrl on this field, so it must be assigned here first.
        mWebView = new WebView(this);
        return mWebView;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // A missing extra defaults to terms; any other value, such as 2 or 5, shows the privacy
        // policy.
        boolean terms = getIntent().getIntExtra(KEY_TYPE, TYPE_TERMS) == TYPE_TERMS;
        addDefaultToolBar(R.color.common_white, terms ? R.string.terms_services : R.string.privacy_policy);
        mWebView.loadUrl("file:///android_asset/policy/" + (terms ? "terms.html" : "privacy.html"));
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before the content view was created.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
