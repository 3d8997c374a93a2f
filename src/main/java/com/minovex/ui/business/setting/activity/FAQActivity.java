/*
 * Shows the app's FAQ page in a WebView and makes every page load carry platform, country and
 * language headers. Each load goes through loadUrl. Link taps are intercepted and reloaded through
 * it, and mailto links are handed to an email app. Back and Up step through the WebView history
 * until the start URL is reached. After a goBack, the isNeedReload flag makes onPageStarted load
 * the page again with headers. onPause blanks the page and onResume either steps back off the
 * blank entry or loads mUrl again.
 */
package com.minovex.ui.business.setting.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.utils.LocaleUtils;
import com.minovex.library.base.MenuUtil;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.ViewFinder;
import log.LogUtil;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.glide.AppConfig2;

/**
 * onCreate calls initToolBar, initView and initWebView in that order, because initWebView needs
 * mUrl and the views that initView sets up.
 */
public class FAQActivity extends BaseActivity {

    private static final String TAG = "FAQActivity";
    /**
     * Filled from the SIM country on the first loadUrl call and reused after that.
     */
    private String country;
    private View mLLFailedCover;

    //页面进度条
    private AnimateHorizontalProgressBar mProgress;
    //页面
    public WebView mWebView;
    //网页地址
    private String mUrl;
    /**
     * Reaching this URL makes Back and Up leave the activity instead of stepping back in history.
     */
    private String mStartUrl;
    //回退刷新
    private boolean isNeedReload = false;

    /**
     * The long-click listener returns false, so the long press is not marked as consumed.
     */
    private void initToolBar() {
        ImageView back = findViewById(R.id.imgBack);
        back.setOnClickListener(v -> onToolBarBackClick());
        back.setOnLongClickListener(v -> {
            onToolBarLongClick();
            return false;
        });
        TextView title = findViewById(R.id.txtv_title);
        title.setText(getResources().getText(R.string.common_FAQ_Title));
    }

    /**
     * mUrl also tracks the latest intercepted link, which refresh and Open in Browser then use.
     */
    private void initView() {
        mUrl = AppConfig2.baseUrl + "/paint/v1/faq";
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        //trim: 去除字符串两边的空格
        mUrl = mUrl.trim();
        mStartUrl = mUrl;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mProgress = ViewFinder.findViewInActivity(this, R.id.animate_progress_bar);
        mProgress.setMax(100);
        // Starts at 8 of 100 so the bar shows some progress before the first progress callback.
        mProgress.setProgress(8);
        mWebView = ViewFinder.findViewInActivity(this, R.id.web_view);
        mLLFailedCover = ViewFinder.findViewInActivity(this, R.id.ll_load_failed_notice);
    }

    /**
     * 这里调整 WebView 的属性
     * <p>
     * js的代码调用setting.setJavaScriptEnabled(true); 该方法为设置是否支持执行Javascript
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        mWebView.setScrollbarFadingEnabled(true);
        //设置滚动条的样式
        //scrollbars是滚动条
        //outset是外部的意思
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Cache mode is chosen once, from network state at creation: no cache when online, cache
        // first when offline.
        WebSettings settings = mWebView.getSettings();


//		LOAD_CACHE_ELSE_NETWORK：缓存优先模式。优先从缓存中读取（即使缓存过期依然读取），若无缓存则从网络进行获取。
//		LOAD_NO_CACHE：不使用缓存模式。既不从缓存中读取，也不存储至缓存中。

        if (NetworkUtils.isNetworkAvailable(this)) {
            //有网这使用正常模式，即每次都刷新
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            //无网时优先使用缓存
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        settings.setDatabaseEnabled(true);//开启 database storage API 功能
        settings.setDomStorageEnabled(true);//开启DOM storage API 功能

        settings.setEnableSmoothTransition(true);       // 页面切换过渡

        //缩放操作
        settings.setBuiltInZoomControls(true); //支持缩放，是下面那个的前提
        settings.setDisplayZoomControls(false); //不显示缩放工具
        settings.setMediaPlaybackRequiresUserGesture(false); //是否需要点击播放音频或视频
        //拦截 所有的url 请求
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A goBack loads the history entry without the custom headers; the flag is cleared
                // first so the header load's own onPageStarted does not start yet another load.
                if (isNeedReload) {
                    isNeedReload = false;
                    loadUrl(mWebView, url);
                }
            }

            /* 拦截所有加载，内容重新加载 */
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (webView != null && !TextUtils.isEmpty(url)) {
                    // True is returned even when no app can send the mail, so the WebView never
                    // tries to open a mailto URL.
                    if (url.startsWith("mailto")) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        if ((intent.resolveActivity(getPackageManager()) != null)) {
                            safeStartActivity(FAQActivity.this, intent);
                        }
                        return true;
                    }
                    // Other links are loaded again through loadUrl so they carry the headers, and
                    // mUrl is updated to the new page.
                    loadUrl(webView, url);
                    mUrl = url;
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mProgress != null) {
                    // The bar is hidden from 85 upward instead of waiting for 100.
                    if (newProgress >= 85) {
                        mProgress.setVisibility(View.GONE);
                    } else {
                        mProgress.setVisibility(View.VISIBLE);
                        mProgress.setProgress(newProgress);
                    }
                }
            }
        });

        loadUrl(mWebView, mUrl);

    }

    /**
     * The language header is read on every call; the country header uses the cached value.
     */
    private void loadUrl(WebView webView, String url) {
        if (TextUtils.isEmpty(country)) {
            country = LocaleUtils.getSimCountry(BaseApplication.appContext);
        }
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("platform", "android");
        extraHeaders.put("country", country);
        extraHeaders.put("language", Locale.getDefault().getLanguage());
        webView.loadUrl(url, extraHeaders);
    }

    /* 跳转到 FAQActivity */
    public static void openWebView(Context context) {
        Intent intent = new Intent(context, FAQActivity.class);
        safeStartActivity(context, intent);
    }

    @Override
    public void onBackPressed() {
        // At the start URL the activity closes even if history exists; otherwise it steps back and
        // flags a reload with headers.
        if (mWebView.canGoBack()) {
            if (mWebView.getUrl().equals(mStartUrl)) {
                super.onBackPressed();
            } else {
                mWebView.goBack();
                isNeedReload = true;
            }
        } else {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar();
        initView();
        initWebView();
        // The failure cover is shown only when offline at creation; Up and refresh hide it again.
        boolean isNetConnected = NetworkUtils.isNetworkAvailable(getBaseContext());
        if (!isNetConnected && mLLFailedCover != null) {
            mLLFailedCover.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_faq, container);
    }

    @Override
    protected boolean isUseDefaultRoot() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_web_view, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mWebView != null) {
            // Loads a blank page before destroy so the current page stops before the WebView is
            // released.
            mWebView.loadUrl("about:blank");
            //释放资源
            mWebView.destroy();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (mWebView.canGoBack()) {
                    if (mLLFailedCover != null)
                        mLLFailedCover.setVisibility(View.GONE);
                    if (mWebView.getUrl().equals(mStartUrl)) {
                        super.onBackPressed();
                    } else {
                        mWebView.goBack();
                        isNeedReload = true;
                    }
                } else {
                    super.onBackPressed();
                }
                break;
            // Opens whatever mUrl holds, the start URL or the last intercepted link, in an
            // external app.
            case R.id.openInBrowser:
                if (mUrl == null) {
                    break;
                }
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(mUrl));
                    safeStartActivity(this, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.refresh:
                if (mLLFailedCover != null)
                    mLLFailedCover.setVisibility(View.GONE);
                // reload repeats the current request without going through loadUrl.
                mWebView.reload();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The page is blanked on pause and reloaded in onResume, so it restarts on each
        // return.
        mWebView.loadUrl("about:blank");
        //使网页进入暂停状态
        mWebView.onPause();
    }


    @Override
    public boolean onPreparePanel(int featureId, @Nullable View view, @NonNull Menu menu) {
        MenuUtil.prepareMenu(menu);
        return super.onPreparePanel(featureId, view, menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current history entry is checked to tell whether onPause's blank page is on top.
        WebHistoryItem current = mWebView.copyBackForwardList().getCurrentItem();
        if (current != null && "about:blank".equals(current.getUrl()) && mWebView.canGoBack()) {
            // Steps back off the blank page from onPause instead of loading over it, so the
            // blank page is not left behind in the back history.
            isNeedReload = true;
            mWebView.goBack();
        } else {
            // When the blank page is not on top, for example on the first resume, mUrl is loaded
            // again with headers.
            loadUrl(mWebView, mUrl);
        }
        //使网页恢复运行
        mWebView.onResume();
    }

    // 记录日志后启动页面，intent 为空时不做处理
    public static void safeStartActivity(Context context, Intent intent) {
        // Writes a debug log line before each launch attempt.
        LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored; no activity is started.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }


}
