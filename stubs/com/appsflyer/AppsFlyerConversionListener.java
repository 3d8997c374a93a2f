/* Stand-in for AppsFlyer's conversion callback (af-android-sdk 6.x form); see AppsFlyerLib for why
 * AppsFlyer is a stand-in here. No attribution service answers, so it is never called. */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String error);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String error);
}
