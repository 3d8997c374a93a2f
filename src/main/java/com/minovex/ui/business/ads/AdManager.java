package com.minovex.ui.business.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.core.util.Consumer;
import androidx.lifecycle.Lifecycle;

import com.minovex.adsdk.common.AdSdkManager;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.util.AdLogger;
import com.minovex.adsdk.mediation.applovinmax.MaxAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import adapi.AdLoader;
import ads.AppOpenAdLoader;
import ads.BannerAdLoader;
import ads.InterstitialAdLoader;
import ads.NativeAdLoader;
import ads.RewardAdLoader;
import ads.adapter.AdapterRepository;
import ads.platform.AdPlatformManager;
import app.adcommon.AdError2;
import app.adconfig.AdConfig;
import app.adconfig.AdConfigManager;
import app.adsdk.AdEventListener;
import app.adsdk.AdFlags;
import app.adsdk.KeyedTaskRunner;
import data.AdDataRepository;
import data.AdInfo;
import data.AdPlacement;

/**
 * The screens' one door to ads. Each placement of the ad config ("paintHint", "paintDetailEnter",
 * "paintDetailBanner") gets the loader of its kind (RewardAdLoader, InterstitialAdLoader,
 * BannerAdLoader ...), which the platform strategy's provider fills with the loader that talks to
 * the platform adapters. The scene names where in the app the placement is used; it goes into the
 * ad events with the show id of the visit. Ads are off for an ad-free user.
 */
public class AdManager {
    private static final String TAG = "ADSDK_AdManager";
    private static final String TASK_KEY_INIT = "task_key_ad_init";
    /** The production id of the ad config on the server and in filesDir. */
    private static final String PRODUCTION_ID = "paint";
    /** The platform strategy: AppLovin MAX alone. */
    private static final String PLATFORM = "max";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, PlacementListener> listeners = new HashMap<>();
    private static final Map<String, AdLoader> loaders = new HashMap<>();
    private static final Map<String, WeakReference<ViewGroup>> bannerContainers = new HashMap<>();
    private static final Map<String, String[]> showSources = new HashMap<>();
    private static volatile boolean started;
    private static volatile boolean inited;
    private static BooleanSupplier adFreeCheck = () -> false;

    /**
     * Starts the ad SDK once: reads the ad config (the copy fetched last, else the shipped one),
     * registers its placements and platforms and starts the platforms' adapters; then whenReady's
     * callbacks run. A server given by the system property "paint.server" is asked for a newer
     * config, which serves from the next start.
     */
    public static synchronized void init(Context context) {
        if (started) {
            return;
        }
        started = true;
        Application app = (Application) context.getApplicationContext();
        AdSdkManager.getInstance().init(app);
        String server = System.getProperty("paint.server");
        AdConfigManager.getInstance().setConfig(new AdConfig(app, server == null ? "" : server + "/",
                PRODUCTION_ID, AdLogger.isEnabled(), server == null));
        AdConfigManager.getInstance().loadLocalConfigAsync(new AdConfigManager.AdConfigCallback() {
            @Override
            public void onSuccess(String config) {
                MAIN.post(() -> onConfig(config));
            }

            @Override
            public void onFail(String msg) {
                MAIN.post(() -> markReady(false));
            }
        });
    }

    private static void onConfig(String config) {
        try {
            AdDataRepository.getInstance().load(config);
            AdDataRepository.getInstance().setTimestamp(System.currentTimeMillis());
            AdPlatformManager.getInstance().setPlatform(PLATFORM);
            AdPlatformManager.getInstance().init();
            AdFlags.setSdkEnabled(true);
            AdFlags.setAdEnabled(true);
            AdConfigManager.getInstance().requestAdConfig(null);
            markReady(true);
        } catch (Throwable t) {
            AdLogger.logError(TAG, "ad config: " + t);
            markReady(false);
        }
    }

    private static void markReady(boolean success) {
        inited = success;
        KeyedTaskRunner.getInstance().markReady(TASK_KEY_INIT);
    }

    /** Runs the callback once the SDK has started (true) or failed to (false). */
    public static void whenReady(Consumer<Boolean> callback) {
        KeyedTaskRunner.getInstance().whenReady(TASK_KEY_INIT, () -> callback.accept(inited));
    }

    /** The activity full-screen ads show over until the app's own activities are followed. */
    public static void bindActivity(Activity activity) {
        MaxAdapter.attachActivity(activity);
    }

    /** Where the ad-free state comes from (the purchases). */
    public static void setAdFreeCheck(BooleanSupplier check) {
        adFreeCheck = check;
    }

    private static boolean isAdFree() {
        return adFreeCheck.getAsBoolean();
    }

    /**
     * A user upgrading from an older version drops the ad config fetched by it, so the shipped
     * one serves until the server is asked again.
     */
    public static void onVersionUpgrade(String fromVersion) {
        AdLogger.log(TAG, "upgrade from " + fromVersion);
        Context context = AdSdkManager.getInstance().getContext();
        if (context != null) {
            File saved = loader.ConfigLoader.localFile(context, PRODUCTION_ID);
            if (saved.isFile() && !saved.delete()) {
                AdLogger.warn(TAG, "could not drop " + saved);
            }
        }
    }

    /** A new id for one visit of a screen that offers ads; the ad events of the visit carry it. */
    public static String newShowId() {
        return UUID.randomUUID().toString();
    }

    /** A placement was offered on a screen: the visit's show id is tied to placement and scene. */
    public static void logPlacementShow(String showId, String placement, String scene) {
        showSources.put(showId, new String[]{placement, scene});
        Bundle b = new Bundle();
        b.putString("show_id", showId);
        b.putString("placement", placement);
        b.putString("scene", scene);
        b.putBoolean("ready", isAdReady(placement, scene));
        logEvent("ad_placement_show", b);
    }

    /** The button that offers the ad was shown. */
    public static void trackAdButtonShow(String showId, String placement, String adType, String scene) {
        Bundle b = new Bundle();
        b.putString("show_id", showId);
        b.putString("placement", placement);
        b.putString("ad_type", adType);
        b.putString("scene", scene);
        logEvent("ad_button_show", b);
    }

    /** The action part of an ad event: what was done, and on what. */
    public static Bundle buildAction(String action, String value) {
        Bundle b = new Bundle();
        b.putString("action", action);
        b.putString("value", value);
        return b;
    }

    /** An ad event of a screen (a click, a not-ready notice ...) with the visit's show id. */
    public static void trackAdEvent(String event, Bundle action, String showId, String placement,
                                    String adType, String scene) {
        Bundle b = action == null ? new Bundle() : new Bundle(action);
        b.putString("show_id", showId);
        b.putString("placement", placement);
        b.putString("ad_type", adType);
        b.putString("scene", scene);
        logEvent(event, b);
    }

    private static void logEvent(String event, Bundle b) {
        AdLogger.logInfo("ADSDK_Event", event + " " + b);
    }

    private static AdInfo adInfo(String placement) {
        AdPlacement p = AdDataRepository.getInstance().getPlacement(placement);
        if (p == null) {
            return null;
        }
        List<AdInfo> infos = p.getAdInfos();
        return infos.isEmpty() ? null : infos.get(0);
    }

    private static Adapter adapter(AdInfo info) {
        return info == null ? null : AdapterRepository.getInstance().getAdapter(info.getPlatform());
    }

    private static PlacementListener listenerOf(String placement) {
        PlacementListener l = listeners.get(placement);
        if (l == null) {
            l = new PlacementListener(placement);
            listeners.put(placement, l);
        }
        return l;
    }

    /** The placement's loader, made on first use for the placement's ad kind; null if unknown. */
    private static AdLoader loaderOf(String placement) {
        AdLoader loader = loaders.get(placement);
        if (loader != null) {
            return loader;
        }
        AdPlacement p = AdDataRepository.getInstance().getPlacement(placement);
        if (p == null) {
            return null;
        }
        switch (p.getAdType()) {
            case REWARDED:
                loader = new RewardAdLoader(placement);
                break;
            case INTERSTITIAL:
                loader = new InterstitialAdLoader(placement);
                break;
            case APPOPEN:
            case SPLASH:
                loader = new AppOpenAdLoader(placement);
                break;
            case BANNER:
                loader = new BannerAdLoader(placement);
                break;
            case NATIVE:
                loader = new NativeAdLoader(placement);
                break;
            default:
                return null;
        }
        loader.setAdListener(listenerOf(placement));
        loaders.put(placement, loader);
        return loader;
    }

    /**
     * Loads the placement's ad, unless one is ready or loading. The listener hears onADLoaded or
     * onError; it stays the placement's load listener, also for the reloads after each show.
     */
    public static void load(String placement, AdListenerBase listener) {
        if (!inited) {
            whenReady(ok -> {
                if (ok) load(placement, listener);
            });
            return;
        }
        PlacementListener pl = listenerOf(placement);
        if (listener != null) {
            pl.loadListener = listener;
        }
        if (isAdFree()) {
            return;
        }
        AdLoader loader = loaderOf(placement);
        if (loader == null) {
            pl.onError(placement, AdError2.LOAD_FAILED.withMessage("placement not configured: " + placement));
            return;
        }
        loader.load();
    }

    /** True when the placement's ad is loaded and waits to be shown. */
    public static boolean isAdReady(String placement, String scene) {
        AdLoader loader = inited ? loaderOf(placement) : null;
        return loader != null && loader.isReady() != null;
    }

    /** True when an ad may be shown here now: ads are on for the user and one is ready. */
    public static boolean canShow(String placement, String scene) {
        return inited && !isAdFree() && isAdReady(placement, scene);
    }

    /**
     * Shows the placement's full-screen ad (rewarded, interstitial or app open). The listener hears
     * onADShow, onADClick, onRewardedVideoCompleted (rewarded, once) and onADClose, or onError.
     * Returns false when nothing was shown; then the listener hears nothing more.
     */
    public static boolean show(String placement, String scene, AdListenerBase listener) {
        if (!canShow(placement, scene)) {
            AdLogger.log(TAG, "show skipped: " + placement + "/" + scene);
            return false;
        }
        PlacementListener pl = listenerOf(placement);
        pl.showListener = listener;
        pl.scene = scene;
        if (loaderOf(placement).show() == null) {
            pl.showListener = null;
            return false;
        }
        return true;
    }

    /** Puts the placement's banner in the container; it fills once the banner has loaded. */
    public static void showBanner(String placement, ViewGroup container) {
        if (isAdFree()) {
            return;
        }
        bannerContainers.put(placement, new WeakReference<>(container));
        if (!inited) {
            whenReady(ok -> {
                if (ok) showBanner(placement, container);
            });
            return;
        }
        AdLoader loader = loaderOf(placement);
        if (loader == null) {
            return;
        }
        AdInfo info = adInfo(placement);
        if (info != null) {
            adapter(info).resumeBanner(info.getAdUnitId());
        }
        loader.load();
        loader.createView(container);
    }

    /** Takes the placement's banner off screen and stops its refresh. */
    public static void hideBanner(String placement) {
        WeakReference<ViewGroup> ref = bannerContainers.remove(placement);
        ViewGroup container = ref == null ? null : ref.get();
        if (container != null) {
            container.removeAllViews();
        }
        AdInfo info = adInfo(placement);
        Adapter adapter = adapter(info);
        if (adapter != null) {
            adapter.pauseBanner(info.getAdUnitId());
        }
    }

    /** The screen of the placement is gone: its listeners are dropped. */
    public static void destroyPlacement(String placement) {
        PlacementListener l = listeners.get(placement);
        if (l != null) {
            l.loadListener = null;
            l.showListener = null;
        }
    }

    /** The home screen is gone: banners come off screen and every listener is dropped. */
    public static void destroy() {
        for (String placement : new java.util.ArrayList<>(bannerContainers.keySet())) {
            hideBanner(placement);
        }
        for (PlacementListener l : listeners.values()) {
            l.loadListener = null;
            l.showListener = null;
        }
    }

    /**
     * Hands the loader's reports of one placement to the screen's listeners, skipping a listener
     * whose lifecycle is over. A closed full-screen ad is loaded again.
     */
    private static class PlacementListener extends AdEventListener {
        private final String placement;
        AdListenerBase loadListener;
        AdListenerBase showListener;
        String scene;

        PlacementListener(String placement) {
            this.placement = placement;
        }

        private static boolean alive(AdListenerBase l) {
            if (l == null) {
                return false;
            }
            Lifecycle lifecycle = l.getLifecycle();
            return lifecycle == null || lifecycle.getCurrentState() != Lifecycle.State.DESTROYED;
        }

        @Override
        public void onADLoaded(String adId) {
            if (alive(loadListener)) loadListener.onADLoaded(adId);
        }

        @Override
        public void onADShow(String adId) {
            if (alive(showListener)) showListener.onADShow(adId);
        }

        @Override
        public void onADClick(String adId) {
            if (alive(showListener)) showListener.onADClick(adId);
        }

        @Override
        public void onRewardedVideoCompleted(String adId) {
            if (alive(showListener)) showListener.onRewardedVideoCompleted(adId);
        }

        @Override
        public void onADClose(String adId) {
            AdListenerBase l = showListener;
            showListener = null;
            if (alive(l)) l.onADClose(adId);
            AdInfo info = adInfo(placement);
            if (info != null && info.getAdType() != AdType.BANNER && info.getAdType() != AdType.NATIVE) {
                load(placement, null);
            }
        }

        @Override
        public void onError(String adId, AdError2 error) {
            AdListenerBase l = showListener != null ? showListener : loadListener;
            showListener = null;
            if (alive(l)) l.onError(adId, error);
        }
    }
}
