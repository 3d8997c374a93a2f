/*
 * Stand-in for AppLovin's AppLovinSdkConfiguration: the country the SDK reports, taken from the
 * device locale.
 */
package com.applovin.sdk;

import java.util.Locale;

public class AppLovinSdkConfiguration {
    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
