package rewarded;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.Platform;

import ads.adapter.AdapterRepository;
import app.ads.base.AdBase;
import app.adsdk.AdParams;
import data.AdExtra;
import data.AdInfo;
import data.AdUnitResolver;

/**
 * The rewarded ad of a placement: loads through the unit's adapter (with the APS reward slot when
 * the unit has one) and shows full screen; the reward reaches the listener as
 * onRewardedVideoCompleted.
 */
public class RewardedAd extends AdBase {

    public RewardedAd(String tag) {
        super(tag);
    }

    @Override
    protected void requestAd(Adapter adapter, AdInfo adInfo) {
        String adUnitId = adInfo.getAdUnitId();
        AdParams adParams = new AdParams(adUnitId, AdUnitResolver.getInstance().resolve(adUnitId), adInfo.getAdType());
        adParams.putParam("retryType", adInfo.getRetryType());
        AdExtra adExtra = adInfo.getExtra(Platform.APS);
        if (adExtra != null) {
            adParams.putParam("apsRewardId", adExtra.getAdUnitId());
        }
        adapter.loadRewarded(adParams, this);
    }

    @Override
    public AdInfo show() {
        AdInfo adInfo = getReadyAdInfo();
        if (adInfo == null) {
            return null;
        }
        Adapter adapter = AdapterRepository.getInstance().getAdapter(adInfo.getPlatform());
        adapter.showRewarded(adInfo.getAdUnitId(), this);
        return adInfo;
    }
}
