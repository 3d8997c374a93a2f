/*
 * MREC banner that loads and shows through the platform adapter's banner calls, passing itself as
 * the listener.
 */
package app.ads.banner;

import data.AdDataRepository;
import data.AdExtra;
import data.AdInfo;
import app.adsdk.AdParams;
import com.minovex.adsdk.common.util.AdLogger;

import android.view.ViewGroup;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.Platform;

public class MaxMrecBanner extends BannerAdContainer {


    public MaxMrecBanner(String adLogicType) {
        super(adLogicType);
    }

    @Override
    protected void requestAd(Adapter adapter, AdInfo adInfo) {
        AdType adType = adInfo.getAdType();
        String adUnitId = adInfo.getAdUnitId();
        // The request carries the retry type and, when the ad has an APS extra, that extra's unit
        // id under apsBannerId.
        AdParams adParams = new AdParams(adUnitId, null, adType);

        adParams.putParam("retryType",adInfo.getRetryType());

        AdExtra adExtra = adInfo.getExtra(Platform.APS);
        if (adExtra != null) {
            adParams.putParam("apsBannerId", adExtra.getAdUnitId());
        }

        // The size is looked up by the ad's size type, and a null lookup falls back to
        // BannerSize.getDefault().
        BannerSize bannerSize = AdDataRepository.getInstance().getBannerSize(adInfo.getSizeType());
        if (bannerSize == null) {
            bannerSize = BannerSize.getDefault();
        }
        if (AdLogger.isEnabled()) {
            AdLogger.log("MaxMRECLoadImpl:", "load banner height:" + bannerSize.getHeightDp());
        }
        adapter.loadBanner(adParams, bannerSize, this);

    }

    @Override
    protected AdInfo showInContainer(ViewGroup container, Adapter adapter, AdInfo adInfo) {
        // Returns the AdInfo it was given, which createView then passes back to its caller.
        adapter.showBanner(adInfo.getAdUnitId(), container, this);
        return adInfo;
    }
}
