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
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdLogger;
import com.minovex.adsdk.mediation.applovinmax.MaxAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import ads.adapter.AdapterRepository;
import app.adcommon.AdError2;
import app.adconfig.AdConfig;
import app.adconfig.AdConfigManager;
import app.adsdk.AdFlags;
import app.adsdk.AdParams;
import app.adsdk.KeyedTaskRunner;
import data.AdDataRepository;
import data.AdExtra;
import data.AdInfo;
import data.AdPlacement;

/**
 * The screens' one door to ads. A placement ("paintHint", "paintDetailEnter",
 * "paintDetailBanner") is looked up in the ad config, served by the first ad unit listed for it,
 * and loaded and shown through that unit's platform adapter. The scene names where in the app the
 * placement is used; it goes into the ad events with the show id of the visit. Ads are off for an
 * ad-free user.
 */
public class AdManager {
    private static final String TAG = "ADSDK_AdManager";
    private static final String TASK_KEY_INIT = "task_key_ad_init";
    /** The production id of the ad config on the server and in filesDir. */
    private static final String PRODUCTION_ID = "paint";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, PlacementListener> listeners = new HashMap<>();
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
            for (Platform platform : Platform.values()) {
                AdapterRepository.getInstance().initAdapter(AdapterRepository.getInstance().getAdapter(platform));
            }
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
        AdInfo info = adInfo(placement);
        Adapter adapter = adapter(info);
        if (adapter == null) {
            pl.error(placement, AdError2.LOAD_FAILED.withMessage("placement not configured: " + placement));
            return;
        }
        String adUnitId = info.getAdUnitId();
        if (adapter.isValid(adUnitId)) {
            pl.loaded(adUnitId);
            return;
        }
        if (!adapter.canLoad(adUnitId)) {
            return;
        }
        AdParams params = new AdParams(adUnitId, placement, info.getAdType());
        params.putParam("retryType", info.getRetryType());
        AdExtra aps = info.getExtra(Platform.APS);
        if (aps != null) {
            params.putParam("apsInterId", aps.getInterId());
            params.putParam("apsRewardId", aps.getAdUnitId());
            params.putParam("apsBannerId", aps.getAdUnitId());
        }
        switch (info.getAdType()) {
            case REWARDED:
                adapter.loadRewarded(params, pl);
                break;
            case INTERSTITIAL:
                adapter.loadInterstitial(params, pl);
                break;
            case APPOPEN:
            case SPLASH:
                adapter.loadAppOpen(params, pl);
                break;
            case BANNER:
                adapter.loadBanner(params, AdDataRepository.getInstance().getBannerSize(info.getSizeType()), pl);
                break;
            case NATIVE:
                adapter.loadNative(params, pl);
                break;
            default:
                pl.error(adUnitId, AdError2.LOAD_FAILED.withMessage("unsupported type " + info.getAdType()));
        }
    }

    /** True when the placement's ad is loaded and waits to be shown. */
    public static boolean isAdReady(String placement, String scene) {
        AdInfo info = adInfo(placement);
        Adapter adapter = adapter(info);
        return adapter != null && adapter.isValid(info.getAdUnitId());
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
        AdInfo info = adInfo(placement);
        Adapter adapter = adapter(info);
        PlacementListener pl = listenerOf(placement);
        pl.showListener = listener;
        pl.scene = scene;
        String adUnitId = info.getAdUnitId();
        switch (info.getAdType()) {
            case REWARDED:
                adapter.showRewarded(adUnitId, pl);
                return true;
            case INTERSTITIAL:
                adapter.showInterstitial(adUnitId, pl);
                return true;
            case APPOPEN:
            case SPLASH:
                adapter.showAppOpen(adUnitId, pl);
                return true;
            default:
                pl.showListener = null;
                return false;
        }
    }

    /** Puts the placement's banner in the container, loading it first when needed. */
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
        AdInfo info = adInfo(placement);
        Adapter adapter = adapter(info);
        if (adapter == null) {
            return;
        }
        if (adapter.isValid(info.getAdUnitId())) {
            adapter.resumeBanner(info.getAdUnitId());
            adapter.showBanner(info.getAdUnitId(), container, listenerOf(placement));
        } else {
            load(placement, null);
        }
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
        listeners.remove(placement);
    }

    /** The home screen is gone: banners come off screen and every listener is dropped. */
    public static void destroy() {
        for (String placement : new java.util.ArrayList<>(bannerContainers.keySet())) {
            hideBanner(placement);
        }
        listeners.clear();
    }

    /**
     * Hands the adapter's load and show reports of one placement to the screen's listeners,
     * skipping a listener whose lifecycle is over. A closed full-screen ad is loaded again.
     */
    private static class PlacementListener implements Adapter.LoadListener, Adapter.ShowListener {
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

        void loaded(String adUnitId) {
            if (alive(loadListener)) loadListener.onADLoaded(adUnitId);
        }

        void error(String adUnitId, AdError2 error) {
            if (alive(loadListener)) loadListener.onError(adUnitId, error);
        }

        @Override
        public void onLoadStart(String adUnitId, Bundle requestInfo) {
        }

        @Override
        public void onLoadSuccess(String adUnitId, String networkName, Bundle extra) {
            loaded(adUnitId);
            WeakReference<ViewGroup> ref = bannerContainers.get(placement);
            ViewGroup container = ref == null ? null : ref.get();
            AdInfo info = adInfo(placement);
            if (container != null && info != null && info.getAdType() == AdType.BANNER && !isAdFree()) {
                adapter(info).showBanner(adUnitId, container, this);
            }
        }

        @Override
        public void onLoadFailed(String adUnitId, Bundle requestInfo, AdError2 error) {
            error(adUnitId, error);
        }

        @Override
        public void onShow(String adUnitId) {
            if (alive(showListener)) showListener.onADShow(adUnitId);
        }

        @Override
        public void onClick(String adUnitId) {
            if (alive(showListener)) showListener.onADClick(adUnitId);
        }

        @Override
        public void onRewarded(String adUnitId) {
            if (alive(showListener)) showListener.onRewardedVideoCompleted(adUnitId);
        }

        @Override
        public void onClose(String adUnitId) {
            AdListenerBase l = showListener;
            showListener = null;
            if (alive(l)) l.onADClose(adUnitId);
            AdInfo info = adInfo(placement);
            if (info != null && info.getAdType() != AdType.BANNER) {
                load(placement, null);
            }
        }

        @Override
        public void onShowFailed(String adUnitId, AdError2 error) {
            AdListenerBase l = showListener;
            showListener = null;
            if (alive(l)) l.onError(adUnitId, error);
        }
    }
}
