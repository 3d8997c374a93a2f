package app.ads2;

import android.os.Bundle;

import app.ads.base.AdBase;
import app.adcommon.AdError2;
import data.AdInfo;
import ads.adapter.AdapterRepository;

import com.minovex.adsdk.common.Adapter;

/**
 * Keeps the failed flag in step with callbacks: only a load error sets it, while a load event or a
 * display error clears it.
 */
public abstract class AbstractAdDisplay extends AdBase {
    @Override
    public void onShowFailed(String tag, AdError2 errorMsg) {
        super.onShowFailed(tag, errorMsg);
        setFailed(tag, false);
    }

    @Override
    public void onLoadFailed(String placement, Bundle tag, AdError2 error) {
        super.onLoadFailed(placement, tag, error);
        setFailed(placement, true);
    }

    @Override
    public void onLoadSuccess(final String placement, String tag, final Bundle bundle) {

        super.onLoadSuccess(placement, tag, bundle);
        setFailed(placement, false);
    }



    /**
     * Returns null when there is no current ad or displaying throws. The throw is reported through
     * onError under the ad unit id.
     */
    @Override
    public AdInfo show() {
        AdInfo currentId = getReadyAdInfo();
        if (null == currentId) {
            return null;
        }

        Adapter adapter = AdapterRepository.getInstance().getAdapter(currentId.getPlatform());
        try {
            AdInfo adInfo = displayAd(adapter, currentId);
            return adInfo;
        } catch (Throwable e) {
            e.printStackTrace();
            onShowFailed(currentId.getAdUnitId(), AdError2.UNKNOWN_ERROR.withMessage(e.getMessage()));
            return null;
        }

    }

    protected abstract AdInfo displayAd(Adapter adapter, AdInfo info);

    public AbstractAdDisplay(String placement) {
        super(placement);
    }


}
