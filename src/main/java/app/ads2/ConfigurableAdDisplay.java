/*
 * Loads and shows full-screen ads through the platform adapter. APPOPEN units use the app-open
 * calls, and every other ad type uses the interstitial calls. displayAd returns the AdInfo it was
 * given, so show reports which ad was displayed.
 */
package app.ads2;

import data.AdExtra;
import data.AdInfo;
import data.AdUnitResolver;
import app.adsdk.AdParams;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.Platform;

public class ConfigurableAdDisplay extends AbstractAdDisplay {
    @Override
    protected AdInfo displayAd(Adapter adapter, AdInfo info) {
        if (info.getAdType() == AdType.APPOPEN) {
            adapter.showAppOpen(info.getAdUnitId(), this);
        } else {
            adapter.showInterstitial(info.getAdUnitId(), this);
        }
        return info;
    }


    @Override
    protected void requestAd(Adapter adapter, AdInfo adInfo) {
        AdType adType = adInfo.getAdType();
        String adUnitId = adInfo.getAdUnitId();
        // The params carry both the raw unit id and the id the resolver maps it to, along with the
        // ad's retry type.
        String resolve = AdUnitResolver.getInstance().resolve(adUnitId);
        AdParams adParams = new AdParams(adUnitId, resolve, adType);
        adParams.putParam("retryType", adInfo.getRetryType());

        if (adInfo.getAdType() == AdType.APPOPEN) {
            adapter.loadAppOpen(adParams, this);
        } else {
            // Only the interstitial path looks for an APS extra. When one is present, its inter id
            // is added as apsInterId; otherwise that key is absent from the params.
            AdExtra adExtra = adInfo.getExtra(Platform.APS);
            if (null != adExtra) {
                adParams.putParam("apsInterId", adExtra.getInterId());
            }
            adapter.loadInterstitial(adParams, this);
        }
    }

    public ConfigurableAdDisplay(String name) {
        super(name);
    }
}
