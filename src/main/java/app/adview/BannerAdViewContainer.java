/*
 * Shows banner ads built from native ad assets. requestAd loads a native ad for the ad unit
 * resolved from the scene, and createAd shows it in the container with the layout configured for
 * that scene, passing this as the callback both times.
 */
package app.adview;

import data.AdInfo;
import data.AdDataRepository;
import data.AdUnitResolver;

import android.view.ViewGroup;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;

import app.adsdk.AdParams;

public class BannerAdViewContainer extends AdViewContainer {

    public BannerAdViewContainer(String scene) {
        super(scene);
    }

    private int getAdLayout() {
        String scene = getScene();
        return AdDataRepository.getInstance().getAdLayout(scene);
    }

    @Override
    protected void requestAd(Adapter adapter, AdInfo adInfo) {
        AdType adType = adInfo.getAdType();
        String scene = adInfo.getScene();
        String adUnit = AdUnitResolver.getInstance().getAdUnitId(scene);

        AdParams adParams = new AdParams(adUnit, scene, adType);
        // The AdInfo's retry type goes along with the load as an extra parameter under the key
        // retryType.
        adParams.putParam("retryType", adInfo.getRetryType());
        adapter.loadNative(adParams, this);
    }

    @Override
    protected AdInfo createAd(ViewGroup container, Adapter adapter, AdInfo adInfo) {

        adapter.showNative(adInfo.getAdUnitId(), container, getAdLayout(), this);
        return adInfo;
    }
}
