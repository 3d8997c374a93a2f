/*
 * Copies extra parameters from a loosely typed config map onto MAX ads before they load. Each
 * public setup method returns at once on a null config or ad, then applies every string pair that
 * maxExtras pulls from the config. Only the app-open method also forwards the joined unit list.
 * maxExtras is the shared step; it reads the config and builds a new map without changing the
 * config.
 */
package adhelper;

import android.text.TextUtils;

import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;

import java.util.List;
import java.util.Map;

/**
 * Puts the ad config's extra parameters on a MAX ad before it loads: the string entries under
 * "maxExtras", and for app-open ads the units that must not serve app-to-app ads
 * ("disable_b2b_ad_unit_ids").
 */
public class MaxExtrasHelper {

    public static void setupAppOpenAd(Map<String, Object> config, MaxAppOpenAd ad) {
        if (config == null || ad == null) {
            return;
        }
        for (Map.Entry<String, String> e : maxExtras(config).entrySet()) {
            ad.setExtraParameter(e.getKey(), e.getValue());
        }
        // A non-empty list is joined with commas using each element's toString, so ["a","b"]
        // becomes "a,b". An empty list, a missing key or any non-List value sets nothing.
        Object units = config.get("disable_b2b_ad_unit_ids");
        if (units instanceof List && !((List<?>) units).isEmpty()) {
            ad.setExtraParameter("disable_b2b_ad_unit_ids", TextUtils.join(",", (List<?>) units));
        }
    }

    public static void setupInterstitialAd(Map<String, Object> config, MaxInterstitialAd ad) {
        if (config == null || ad == null) {
            return;
        }
        for (Map.Entry<String, String> e : maxExtras(config).entrySet()) {
            ad.setExtraParameter(e.getKey(), e.getValue());
        }
    }

    public static void setupRewardedAd(Map<String, Object> config, MaxRewardedAd ad) {
        if (config == null || ad == null) {
            return;
        }
        for (Map.Entry<String, String> e : maxExtras(config).entrySet()) {
            ad.setExtraParameter(e.getKey(), e.getValue());
        }
    }

    public static void setupNativeAdLoader(Map<String, Object> config, MaxNativeAdLoader loader) {
        if (config == null || loader == null) {
            return;
        }
        for (Map.Entry<String, String> e : maxExtras(config).entrySet()) {
            loader.setExtraParameter(e.getKey(), e.getValue());
        }
    }

    /**
     * Yields the shared empty map when "maxExtras" is absent or not a Map. Pairs whose key or
     * value is not a String are dropped silently, so {"k":"v","n":1} gives {"k":"v"}.
     * LinkedHashMap keeps the source map's iteration order for the setExtraParameter calls.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, String> maxExtras(Map<String, Object> config) {
        Object extras = config.get("maxExtras");
        if (extras instanceof Map) {
            Map<String, String> result = new java.util.LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) extras).entrySet()) {
                if (e.getKey() instanceof String && e.getValue() instanceof String) {
                    result.put((String) e.getKey(), (String) e.getValue());
                }
            }
            return result;
        }
        // This map is immutable, which is fine because every caller only iterates it.
        return java.util.Collections.emptyMap();
    }
}
