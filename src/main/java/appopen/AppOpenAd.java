/*
 * Loads and shows a placement's app-open ad on top of AdBase. requestAd passes the unit id, its
 * resolved id, the ad type and the retry type to the adapter, with this as listener, so reports
 * flow through AdBase.
 */
package appopen;

import com.minovex.adsdk.common.Adapter;

import ads.adapter.AdapterRepository;
import app.ads.base.AdBase;
import app.adsdk.AdParams;
import data.AdInfo;
import data.AdUnitResolver;

/**
 * The app-open ad of a placement: loads through the unit's adapter and shows full screen.
 */
public class AppOpenAd extends AdBase {

    public AppOpenAd(String tag) {
        super(tag);
    }

    @Override
    protected void requestAd(Adapter adapter, AdInfo adInfo) {
        String adUnitId = adInfo.getAdUnitId();
        AdParams adParams = new AdParams(adUnitId, AdUnitResolver.getInstance().resolve(adUnitId), adInfo.getAdType());
        adParams.putParam("retryType", adInfo.getRetryType());
        adapter.loadAppOpen(adParams, this);
    }

    @Override
    public AdInfo show() {
        AdInfo adInfo = getReadyAdInfo();
        if (adInfo == null) {
            return null;
        }
        // getReadyAdInfo returns only units whose adapter was non-null, so adapter is set here.
        Adapter adapter = AdapterRepository.getInstance().getAdapter(adInfo.getPlatform());
        adapter.showAppOpen(adInfo.getAdUnitId(), this);
        return adInfo;
    }
}
