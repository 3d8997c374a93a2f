package app.ads.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.minovex.adsdk.common.ActivityLifecycleMonitor;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.util.AdLogger;

import java.util.Collections;
import java.util.List;

import adapi.AdLoader;
import ads.adapter.AdapterRepository;
import app.adcommon.AdError2;
import app.adconfig.AdConfigManager;
import app.adsdk.AdEventListener;
import data.AdDataRepository;
import data.AdInfo;
import data.AdPlacement;

/**
 * The loader of one placement over the platform adapters: it loads the placement's first ad
 * unit through requestAd, knows which unit is ready, and, as the adapter's load and show
 * listener, hands the adapter's reports on to the placement's AdEventListener. A subclass gives
 * the request of its format and the way it shows. The activity that hosts the ad is followed so
 * that a subclass can let go of its views when that activity is destroyed.
 */
public abstract class AdBase implements AdLoader, Adapter.LoadListener, Adapter.ShowListener {
    protected static final String TAG = "ADSDK_AdBase";

    private final String placementId;
    protected AdPlacement adPlacement;
    protected AdEventListener adListener;
    private boolean loading;
    private boolean failed;

    public AdBase(String placementId) {
        this.placementId = placementId;
        this.adPlacement = AdDataRepository.getInstance().getPlacement(placementId);
        ActivityLifecycleMonitor.getInstance().registerCallback(new AdConfigManager.ActivityCallbackAdapter() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                AdBase.this.onActivityDestroyed(activity);
            }
        });
    }

    public String getPlacementId() {
        return placementId;
    }

    /** The placement's name as the screens use it. */
    public String getScene() {
        return placementId;
    }

    public AdPlacement getAdConfig() {
        return adPlacement;
    }

    private List<AdInfo> adInfos() {
        if (adPlacement == null) {
            adPlacement = AdDataRepository.getInstance().getPlacement(placementId);
        }
        return adPlacement == null ? Collections.emptyList() : adPlacement.getAdInfos();
    }

    @Override
    public void setAdListener(AdEventListener listener) {
        this.adListener = listener;
    }

    /** The first unit of the placement with a loaded ad, or null. */
    protected AdInfo getReadyAdInfo() {
        for (AdInfo info : adInfos()) {
            Adapter adapter = AdapterRepository.getInstance().getAdapter(info.getPlatform());
            if (adapter != null && adapter.isValid(info.getAdUnitId())) {
                return info;
            }
        }
        return null;
    }

    @Override
    public AdInfo isReady() {
        return getReadyAdInfo();
    }

    @Override
    public AdInfo isValid() {
        return getReadyAdInfo();
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isFailed() {
        return failed;
    }

    @Override
    public void load() {
        List<AdInfo> infos = adInfos();
        if (infos.isEmpty()) {
            onLoadFailed(placementId, null, AdError2.LOAD_FAILED.withMessage("placement not configured: " + placementId));
            return;
        }
        AdInfo adInfo = infos.get(0);
        Adapter adapter = AdapterRepository.getInstance().getAdapter(adInfo.getPlatform());
        if (adapter != null && adapter.isValid(adInfo.getAdUnitId())) {
            onLoadSuccess(adInfo.getAdUnitId(), adInfo.getPlatform().getName(), null);
        } else if (adapter == null || adapter.canLoad(adInfo.getAdUnitId())) {
            loadAd(adInfo, false);
        }
    }

    /** Requests the unit's ad from its platform's adapter. */
    protected void loadAd(AdInfo adInfo, boolean force) {
        Adapter adapter = AdapterRepository.getInstance().getAdapter(adInfo.getPlatform());
        if (adapter == null) {
            onLoadFailed(adInfo.getAdUnitId(), null, AdError2.LOAD_FAILED.withMessage("no adapter for " + adInfo.getPlatform()));
            return;
        }
        loading = true;
        requestAd(adapter, adInfo);
    }

    protected abstract void requestAd(Adapter adapter, AdInfo adInfo);

    @Override
    public AdInfo createView(ViewGroup container) {
        return null;
    }

    @Override
    public AdInfo show() {
        return null;
    }

    protected void updateLoadState(String scene, boolean loading) {
        this.loading = loading;
    }

    protected void setFailed(String placement, boolean failed) {
        this.failed = failed;
    }

    /** An activity was destroyed; a subclass that shows in views lets go of them if they were its. */
    public void onActivityDestroyed(Activity activity) {
    }

    /** Lets go of what the loader shows. */
    public void release() {
    }

    @Override
    public void onLoadStart(String adUnitId, Bundle requestInfo) {
    }

    @Override
    public void onLoadSuccess(String adUnitId, String networkName, Bundle extra) {
        loading = false;
        AdLogger.log(TAG, placementId + " loaded " + adUnitId);
        if (adListener != null) adListener.onADLoaded(adUnitId);
    }

    @Override
    public void onLoadFailed(String adUnitId, Bundle requestInfo, AdError2 error) {
        loading = false;
        if (adListener != null) adListener.onError(adUnitId, error);
    }

    @Override
    public void onShow(String adUnitId) {
        if (adListener != null) adListener.onADShow(adUnitId);
    }

    @Override
    public void onClick(String adUnitId) {
        if (adListener != null) adListener.onADClick(adUnitId);
    }

    @Override
    public void onClose(String adUnitId) {
        if (adListener != null) adListener.onADClose(adUnitId);
    }

    @Override
    public void onRewarded(String adUnitId) {
        if (adListener != null) adListener.onRewardedVideoCompleted(adUnitId);
    }

    @Override
    public void onShowFailed(String adUnitId, AdError2 error) {
        if (adListener != null) adListener.onError(adUnitId, error);
    }
}
