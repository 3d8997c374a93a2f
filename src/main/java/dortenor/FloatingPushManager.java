/*
 * Shows a floating overlay card with the daily picture. init fetches it through
 * ImageListRepository, takes latestColored, and passes it to loadThumbnail. loadThumbnail
 * downloads the thumbnail with Glide and hands the bitmap to showWindow, which inflates the card
 * and attaches it through addFloatView. Taps route to removeFloatView or handlePushClick, which
 * opens the splash screen with the picture id. imgId and floatView are shared state for every step
 * after loading, and init must run first because it sets context and windowManager. Static helpers
 * keep the on/off preference in MmkvStore and report changes to analytics.
 */
package dortenor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import app.network.ObserverNoDataCheck;
import app.network.ApiManager;
import app.network.CommonResponse;

import achievement2.AppDatabaseHolder;
import achievement2.ImageListRepository;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minovex.App;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseApplication;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.network.api.bean.DailyColorPic;
import com.minovex.library.base.MmkvStore;
import com.minovex.library.base.ViewFinder;
import com.minovex.ui.activity.SplashNewActivity;
import log.LogUtil;

import data.convert.ImageUrlResizer;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.request.target.SimpleTarget;

public class FloatingPushManager {

    /**
     * Set in loadThumbnail; read by every analytics bundle and by the click intent.
     */
    private String imgId;
    /**
     * volatile keeps the double-checked locking in getInstance from publishing a partly built
     * instance.
     */
    private static volatile FloatingPushManager instance;
    private Context context;
    private WindowManager windowManager;
    /**
     * The card currently attached to the window manager; it is reset to null once removed.
     */
    private View floatView;
    private ImageListRepository loader;

    private FloatingPushManager() {
    }

    public static boolean isSupported() {
        return true;
    }

    public static FloatingPushManager getInstance() {
        if (instance == null) {
            synchronized (FloatingPushManager.class) {
                if (instance == null) {
                    instance = new FloatingPushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Missing overlay permission makes this false whatever is stored; with permission, an unset
     * preference counts as enabled.
     */
    public static boolean isNotificationEnabled() {
        if (!hasOverlayPermission()) {
            return false;
        }
        return MmkvStore.getBoolean("key_is_open_notification_dialog", true);
    }

    public static void setNotificationEnabled(boolean enable) {
        MmkvStore.putBoolean("key_is_open_notification_dialog", enable);
    }

    /**
     * Logs only on change. For example, a stored false and a current true stores true and logs
     * "on"; a repeat call then logs nothing.
     */
    public static void syncNotificationState() {
        boolean lastEnabled = MmkvStore.getBoolean("key_is_last_open_notification_dialog", false);
        boolean currentEnabled = isNotificationEnabled();
        if (lastEnabled != currentEnabled) {
            MmkvStore.putBoolean("key_is_last_open_notification_dialog", currentEnabled);
            AnalyticsHub.logEventWithKeyValue("scr_setting", "floating_push", currentEnabled ? "on" : "off");
        }
    }

    public static boolean hasOverlayPermission() {
        if (!Settings.canDrawOverlays(App.getInstance())) {
            return false;
        }
        return true;
    }

    public void init(Context context) {
        // A null context leaves windowManager and loader unset, so no card is ever shown.
        if (context == null) {
            return;
        }
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        loader = new ImageListRepository(
                AppDatabaseHolder.getInstance().getDatabase().getImgDao(),
                ApiManager.getPaintApi()
        );
        loader.getDailyColorPic().subscribe(new ObserverNoDataCheck<CommonResponse<DailyColorPic>>() {
            @Override
            public void onNext(CommonResponse<DailyColorPic> response) {
                super.onNext(response);
                // Any missing layer of the response means no picture, so nothing is loaded.
                if (response == null || response.getData() == null || response.getData()
                        .latestColored == null) {
                    return;
                }

                ImgEntity imgEntity = response.getData().latestColored;
                // Builds the thumbnail URL with a size placeholder; loadThumbnail later requests
                // it at the s136 dimension in pixels.
                imgEntity.setShowThumbPng(ImageUrlResizer.withSizePlaceholder(imgEntity.getThumbnail()));
                loadThumbnail(imgEntity);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void loadThumbnail(ImgEntity imgEntity) {
        // imgId is stored before the empty check, so an empty id replaces the previous one.
        imgId = imgEntity.getId();
        if (TextUtils.isEmpty(imgId)) {
            return;
        }
        // Skipping the memory and disk caches makes every call download the thumbnail again.
        Glide.with(context)
                .asBitmap()
                .load(imgEntity.getShowThumbPng(context.getResources().getDimensionPixelSize(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.dimen.s136)))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        showWindow(resource);
                    }
                });
    }

    private void showWindow(Bitmap bitmap) {
        // The card appears only while no activity has started; otherwise the bitmap is dropped.
        if (BaseApplication.hasActivityStarted()) {
            return;
        }
        // 208dp converted to pixels; at a density of 2.0 this is 416px.
        int viewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 208f, BaseApplication.appContext.getResources().getDisplayMetrics());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlays; older versions
        // use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE lets key input keep going to the windows behind the card.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.START | Gravity.TOP;
        params.height = viewHeight;
        // Offsets the window upward by its own height from the top-left gravity anchor.
        params.y = -viewHeight;
        params.windowAnimations = android.R.style.Animation_Toast;
        View view = LayoutInflater.from(context).inflate(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.layout.float_window_daily_paint, null);
        ViewGroup contentView = ViewFinder.findViewInView(view, holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.rl_content);
        ImageView imgClose = ViewFinder.findViewInView(view, holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.imgClose);
        Button startBtn = ViewFinder.findViewInView(view, holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.startBtn);
        ImageView img = ViewFinder.findViewInView(view, holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.img_icon);
        img.setImageBitmap(bitmap);
        imgClose.setOnClickListener(this::onCloseClick);
        startBtn.setOnClickListener(this::onStartClick);
        contentView.setOnClickListener(this::onContentClick);
        addFloatView(view, params);
    }

    private void addFloatView(View view, WindowManager.LayoutParams params) {
        if (windowManager == null || params == null || view == null) {
            return;
        }

        // A view that already has a parent is not added a second time.
        if (view.getParent() != null) {
            return;
        }

        // Any earlier card is removed first, which logs a "close" event for it.
        removeFloatView(false);

        try {
            if (Settings.canDrawOverlays(context)) {
                windowManager.addView(view, params);
            } else {
                windowManager.addView(view, params);
            }
            // floatView and the "show" event are recorded only after addView succeeds; a failure
            // is caught and printed, so nothing is tracked.
            floatView = view;
            Bundle bundle = new Bundle();
            bundle.putString("action", "show");
            bundle.putString("id", imgId);
            AnalyticsHub.logEvent("floating_push", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fromClick suppresses the "close" event because handlePushClick has already logged "click".
     */
    public void removeFloatView(boolean fromClick) {
        if (windowManager == null) {
            return;
        }

        try {
            // Removal happens only while the stored view is still attached, so repeated calls do
            // nothing.
            if (floatView != null && floatView.getParent() != null) {
                windowManager.removeView(floatView);
                floatView = null;
                if (!fromClick) {
                    Bundle bundle = new Bundle();
                    bundle.putString("action", "close");
                    bundle.putString("id", imgId);
                    AnalyticsHub.logEvent("floating_push", bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCloseClick(View v) {
        removeFloatView(false);
    }

    private void onStartClick(View v) {
        handlePushClick();
    }

    private void onContentClick(View v) {
        handlePushClick();
    }

    private void handlePushClick() {
        // The splash screen is started only with an id and a context, but the click is logged and
        // the card removed either way.
        if (!TextUtils.isEmpty(imgId) && context != null) {
            // The push goes through the splash, which starts the app and hands it on to
            // MainActivity; MainActivity opens the picture of a "detail" push by its id
            Intent intent = new Intent(context, SplashNewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "detail");
            bundle.putString("id", imgId);
            intent.setAction("android.media.action.bible.color.server.push");
            intent.putExtras(bundle);
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityLogged(context, intent);
        }
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("id", imgId);
        AnalyticsHub.logEvent("floating_push", bundle);
        removeFloatView(true);
    }

    /**
     * Writes a debug line, then starts the activity; a null intent returns without starting
     * anything.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
