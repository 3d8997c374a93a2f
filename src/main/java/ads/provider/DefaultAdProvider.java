/*
 * Picks the ad object for each request. A placement gets a native-capable container or a banner,
 * depending on what its stored placement supports, and each other ad format maps to one fixed
 * class. Interstitials here use ConfigurableAdDisplay.
 */
package ads.provider;

import data.AdDataRepository;
import data.AdPlacement;

import com.minovex.adsdk.common.AdType;

import app.ads.banner.MaxMrecBanner;
import app.ads2.ConfigurableAdDisplay;
import app.ads2.StandardAdDisplay;
import app.adview.BannerAdViewContainer;
import adapi.AdLoader;
import adapi.AdProvider;
import appopen.AppOpenAd;
import rewarded.RewardedAd;

public class DefaultAdProvider implements AdProvider {
    
    @Override
    public AdLoader createAdForPlacement(String placement) {
        AdPlacement placementObj = AdDataRepository.getInstance().getPlacement(placement);
        
        boolean hasNative = placementObj.isSupported(AdType.NATIVE);
        boolean hasBanner = placementObj.isSupported(AdType.BANNER);
        
        // Native wins when a placement supports both types. The chosen type is marked used on the
        // placement before returning, and a placement that supports neither yields null.
        if (hasNative) {
            placementObj.markUsed(AdType.NATIVE);
            return new BannerAdViewContainer(placement);
        } else if (hasBanner) {
            placementObj.markUsed(AdType.BANNER);
            return new MaxMrecBanner(placement);
        } else {
            return null;
        }
    }
    
    @Override
    public AdLoader createInterstitialAd(String tag) {
        // This is the only method that differs from FallbackAdProvider, which returns
        // StandardAdDisplay instead.
        return new ConfigurableAdDisplay(tag);
    }
    
    @Override
    public AdLoader createRewardedAd(String tag) {
        return new RewardedAd(tag);
    }
    
    @Override
    public AdLoader createAppOpenAd(String tag) {
        return new AppOpenAd(tag);
    }
    
    @Override
    public AdLoader createNativeAd(String tag) {
        return new StandardAdDisplay(tag);
    }
}
