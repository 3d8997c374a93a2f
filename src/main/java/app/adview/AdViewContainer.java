/*
 * Holds the view container a loaded ad is drawn into and ties its lifetime to the hosting
 * activity. createView takes a ready AdInfo, looks up the Adapter for its platform, and hands both
 * to the subclass's createAd along with the container. The container is held weakly and is emptied
 * and forgotten when the activity found from its context is destroyed. Load state for a scene is
 * set on each load and cleared two seconds after each show attempt.
 */
package app.adview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;

import com.minovex.adsdk.common.Adapter;

import java.lang.ref.WeakReference;

import app.ads.base.AdBase;

import app.ads.util.UiHandler;

import app.adcommon.AdError2;

import data.AdInfo;

import ads.adapter.AdapterRepository;

public abstract class AdViewContainer extends AdBase {
    public AdViewContainer(String scene) {
        super(scene);
    }

    /**
     * Weak so this holder does not keep the view or its activity alive; getContainer returns null
     * once it has been collected.
     */
    private WeakReference<ViewGroup> containerRef;

    protected ViewGroup getContainer() {
        if (containerRef != null && containerRef.get() != null) {
            return containerRef.get();
        }
        return null;
    }

    @Override
    protected void loadAd(AdInfo adInfo, boolean force) {
        super.loadAd(adInfo, force);
        updateLoadState(adInfo.getScene(), true);
    }

    @Override
    public AdInfo createView(ViewGroup container) {
        // Compares by identity: a different container replaces the reference, and the same one
        // keeps it.
        if (getContainer() != container) {
            containerRef = new WeakReference<>(container);
        }
        AdInfo adInfo = getReadyAdInfo();
        if (adInfo == null) {
            return null;
        }

        Adapter adapter =  AdapterRepository.getInstance().getAdapter(adInfo.getPlatform());

        AdInfo shownAdInfo = null;
        try {
            // Any Throwable from createAd, including one raised inside the platform adapter, is
            // reported as SHOW_FAILED for the scene instead of escaping, and null is returned.
            shownAdInfo = createAd(getContainer(), adapter, adInfo);
        } catch (Throwable t) {
            t.printStackTrace();
            AdError2 error = AdError2.SHOW_FAILED.withMessage(t.getMessage());
            onShowFailed(adInfo.getScene(), error);
        }

        // reset the load state two seconds after showing
        UiHandler.getHandler().postDelayed(() -> clearLoadState(adInfo), 2000);

        return shownAdInfo;
    }

    private void clearLoadState(AdInfo adInfo) {
        updateLoadState(adInfo.getScene(), false);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        // Only the destruction of the activity that owns the container releases it; destroying
        // other activities leaves the ad attached.
        if (isSameActivity(activity)) {
            release();
        }
    }

    @Override
    public void release() {
        super.release();
        if (getContainer() != null) {
            getContainer().removeAllViews();
            containerRef = null;
        }
    }

    private boolean isSameActivity(Activity activity) {
        return activity == findActivity();
    }

    private Activity findActivity() {
        try {
            ViewGroup container = getContainer();

            if (container == null) {
                return null;
            }

            Activity activity = null;

            if (container.getContext() instanceof Activity) {
                activity = (Activity) container.getContext();
            } else {
                // Only one level of wrapping is unwrapped; a context that is not a ContextWrapper
                // makes this cast throw, and the catch then returns null.
                Context context = ((ContextWrapper) container.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    activity = (Activity) context;
                }
            }

            return activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected abstract AdInfo createAd(ViewGroup container, Adapter adapter, AdInfo adInfo);
}
