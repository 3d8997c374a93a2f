/*
 * Wraps a MAX revenue listener so that each paid-revenue event goes first to the wrapped listener
 * and then, when PangleRevenueConfig is enabled, is also sent to PAGSdk as a JSON object. The JSON
 * holds the ad's revenue, network, unit, format and placements, plus the country code from the
 * AppLovin SDK configuration.
 */
package com.minovex.adsdk.mediation.applovinmax;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.minovex.adsdk.common.AdSdkManager;

import org.json.JSONObject;

import adutil.PangleRevenueConfig;

class AdRevenueReporter implements MaxAdRevenueListener {

    /**
     * May be null, in which case only the PAGSdk report is made.
     */
    private final MaxAdRevenueListener delegate;

    AdRevenueReporter(MaxAdRevenueListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Any Throwable from reading the ad, fetching the SDK configuration or sending the report is
     * printed and swallowed, so a reporting failure never propagates back into the MAX callback.
     */
    private void reportRevenue(MaxAd ad) {
        try {
            double revenue = ad.getRevenue();
            final AppLovinSdk instance = AppLovinSdk.getInstance(AdSdkManager.getInstance().getContext());
            final String countryCode = instance.getConfiguration().getCountryCode();
            final String networkName = ad.getNetworkName();
            final String adUnitId = ad.getAdUnitId();
            final String format = ad.getFormat().toString();
            final String placement = ad.getPlacement();
            final String networkPlacement = ad.getNetworkPlacement();

            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("revenue", revenue);
            jsonObject.put("country_code", countryCode);
            jsonObject.put("network_name", networkName);
            jsonObject.put("ad_unit_id", adUnitId);
            jsonObject.put("ad_format", format);
            jsonObject.put("placement", placement);
            jsonObject.put("network_placement", networkPlacement);
            jsonObject.put("device_ad_mediation_platform", "applovin_max_sdk");
            PAGSdk.setAdRevenue(jsonObject);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdRevenuePaid(@NonNull MaxAd ad) {
        // The wrapped listener is called before reporting, so it gets the event even if the report
        // fails.
        if (this.delegate != null) {
            this.delegate.onAdRevenuePaid(ad);
        }
        if (PangleRevenueConfig.isEnabled()) {
            reportRevenue(ad);
        }
    }

}
