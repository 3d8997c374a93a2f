/*
 * openWebView starts this activity with title and url extras. inflateContentLayout makes a WebView
 * the whole content, and initView then sets the title, enables JavaScript and loads the url.
 * initView reads mWebView, so it depends on inflateContentLayout having created it.
 */
package com.minovex.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.minovex.common.base.BaseActivity;

/**
 * Shows one web page inside the app (a server push of type "internal_h5"). Links open in the same
 * view; back goes back in its history first.
 */
public class BaseWebViewActivity extends BaseActivity {
    /**
     * Extra keys shared by openWebView and initView.
     */
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_URL = "key_url";

    private WebView mWebView;

    public static void openWebView(Context context, String title, String url) {
        // Without a url there is nothing to show.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Nullable
    @Override
    public View inflateContentLayout(LayoutInflater mInflater, ViewGroup container) {
        // The WebView is the only view of the screen, built with the activity as context.
        mWebView = new WebView(this);
        return mWebView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        String title = getIntent().getStringExtra(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            // An empty title keeps the activity's default title.
            setTitle(title);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // The url is not checked here; openWebView refuses an empty one before starting.
        mWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before the view exists.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is destroyed before super.onDestroy so its resources are released while
            // the activity still exists.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
