/*
 * Base for banner placements shown inside a caller's ViewGroup, with subclasses supplying the
 * actual show call. load asks the platform adapter of the first configured ad whether it may load,
 * then requests it. createView binds the container, stamps the start time and shows the ad.
 * onLoadSuccess shows automatically when a bound container is still empty. The container is held
 * only weakly, and release, triggered when the container's activity is destroyed, removes the
 * views, destroys the ad and reports how long it was shown.
 */
package app.ads.banner;

import ads.adapter.AdapterRepository;
import app.ads.base.AdBase;
import data.AdInfo;
import data.AdStatistics;
import app.adcommon.AdError2;
import com.minovex.adsdk.common.util.AdLogger;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.adsdk.common.Adapter;

import java.lang.ref.WeakReference;

public abstract class BannerAdContainer extends AdBase {

    /**
     * Weak so the placement does not keep the view, and with it its activity, alive; getContainer
     * returns null once the reference is cleared or collected.
     */
    private WeakReference<ViewGroup> containerRef;

    private boolean durationReported;
    private long loadStartTime;

    public BannerAdContainer(String adLogicType) {
        super(adLogicType);
    }

    /**
     * Takes the activity from the container's context, or from its base context when the context
     * wraps one; any failure, such as a context that is not a ContextWrapper, yields null.
     */
    private Activity getActivity() {
        try {
            ViewGroup container = getContainer();
            if (container == null) {
                return null;
            }

            if (container.getContext() instanceof Activity) {
                return (Activity)container.getContext();
            } else if (((ContextWrapper)container.getContext()).getBaseContext() instanceof Activity) {
                return (Activity)((ContextWrapper)container.getContext()).getBaseContext();

            }

            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private ViewGroup getContainer() {
        if (containerRef == null || containerRef.get() == null) {
            return null;
        }
        return containerRef.get();
    }

    /**
     * Only the first configured ad is ever used.
     */
    private AdInfo getAdInfo() {
        return getAdConfig().getAdInfos().get(0);
    }

    @Override
    public void load() {
        AdInfo adInfo = getAdInfo();
        if (AdapterRepository.getInstance().getAdapter(adInfo.getPlatform()).canLoad(adInfo.getAdUnitId())) {
            if (AdLogger.isEnabled()) {
                new StringBuilder().append("load :").append(adPlacement.getPlacementName()).append(" , adUnitId : ").append(adInfo.getAdUnitId());
            }
            loadAd(adInfo, true);
        } else {
            if (AdLogger.isEnabled()) {
                new StringBuilder().append("load :").append(adPlacement.getPlacementName()).append(" , is loading or fill just wait");
            }
        }
    }

    @Override
    public AdInfo createView(ViewGroup container) {
        // Showing again into the same container that already holds a banner only makes it visible
        // and returns null, leaving the existing view to refresh.
        if (container == getContainer() && container.getChildAt(0) != null) {
            if (AdLogger.isEnabled()) {
                AdLogger.log("ADSDK.MaxMRECApi", "there is banner view, just visible and wait refresh");
            }
            container.setVisibility(View.VISIBLE);
            return null;
        }

        loadStartTime = System.currentTimeMillis();
        if (getContainer() != container) {
            containerRef = new WeakReference<>(container);
        }

        return showAd();
    }

    private AdInfo showAd() {
        AdInfo adInfo = getAdInfo();
        if (adInfo == null) {
            return null;
        }

        Adapter adapter = AdapterRepository.getInstance().getAdapter(adInfo.getPlatform());
        try {
            // Cleared before every show so that recordShown reports this show's duration exactly
            // once; a thrown error goes to onShowFailed as UNKNOWN_ERROR.
            durationReported = false;
            return showInContainer(getContainer(), adapter, adInfo);
        } catch (Throwable e) {
            e.printStackTrace();
            onShowFailed(adInfo.getAdUnitId(), AdError2.UNKNOWN_ERROR.withMessage(e.getMessage()));
        }
        return null;
    }

    protected abstract AdInfo showInContainer(ViewGroup container, Adapter adapter, AdInfo adInfo);

    @Override
    public void onLoadSuccess(String adUnitId, String networkName, Bundle extra) {
        super.onLoadSuccess(adUnitId, networkName, extra);
        // Shows as soon as loading finishes, provided createView already bound a container that is
        // still empty.
        if (getContainer() != null && getContainer().getChildAt(0) == null) {
            createView(getContainer());
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        if (isActivityOfContainer(activity)) {
            release();
        }
    }

    private boolean isActivityOfContainer(Activity baseActivity) {
        return baseActivity == getActivity();
    }

    @Override
    public void release() {
        super.release();
        if (getContainer() != null) {
            // Recorded before the views are removed; clearing containerRef afterwards makes later
            // getContainer calls return null.
            recordShown();
            getContainer().removeAllViews();
            containerRef = null;
        }
    }

    private void recordShown() {
        if (durationReported) {
            return;
        }
        durationReported = true;
        AdInfo adInfo = getAdInfo();
        AdapterRepository.getInstance().getAdapter(adInfo.getPlatform()).destroyAd(adInfo.getAdUnitId());
        // Measured from the last createView that showed; for example, a start at 1000 ms and a
        // release at 6500 ms gives 5500 ms.
        AdStatistics.reportShowDuration(getPlacementId(), Math.abs(System.currentTimeMillis() - loadStartTime));
    }

}
