/*
 * Adds the show path shared by ad display types on top of AdBase. Each load or show result
 * callback first runs the base handling, then records a per-ad-unit failed flag through setFailed,
 * set to true only after a failed load. show takes the ready ad from getReadyAdInfo, looks up the
 * adapter for its platform, and hands both to the subclass's displayAd.
 */
package app.ads2;

import android.os.Bundle;

import app.ads.base.AdBase;
import app.adcommon.AdError2;
import data.AdInfo;
import ads.adapter.AdapterRepository;

import com.minovex.adsdk.common.Adapter;

public abstract class AbstractAdDisplay extends AdBase {
    @Override
    public void onShowFailed(String adUnitId, AdError2 error) {
        super.onShowFailed(adUnitId, error);
        setFailed(adUnitId, false);
    }

    @Override
    public void onLoadFailed(String adUnitId, Bundle requestInfo, AdError2 error) {
        super.onLoadFailed(adUnitId, requestInfo, error);
        setFailed(adUnitId, true);
    }

    @Override
    public void onLoadSuccess(final String adUnitId, String networkName, final Bundle extra) {

        super.onLoadSuccess(adUnitId, networkName, extra);
        setFailed(adUnitId, false);
    }



    @Override
    public AdInfo show() {
        AdInfo readyAdInfo = getReadyAdInfo();
        if (null == readyAdInfo) {
            return null;
        }

        Adapter adapter = AdapterRepository.getInstance().getAdapter(readyAdInfo.getPlatform());
        try {
            return displayAd(adapter, readyAdInfo);
        } catch (Throwable e) {
            e.printStackTrace();
            // Any throwable from displayAd is turned into a show failure, which also sets the
            // unit's failed flag to false; the null return tells the caller that nothing was
            // shown.
            onShowFailed(readyAdInfo.getAdUnitId(), AdError2.UNKNOWN_ERROR.withMessage(e.getMessage()));
            return null;
        }

    }

    protected abstract AdInfo displayAd(Adapter adapter, AdInfo info);

    public AbstractAdDisplay(String placement) {
        super(placement);
    }


}
