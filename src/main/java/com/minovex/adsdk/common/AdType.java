/*
 * Maps ad format names from the ad config to constants. fromStr matches case-insensitively, so
 * "Banner" gives BANNER. Any other name, null included, gives UNKNOWN, which valid() rejects.
 */
package com.minovex.adsdk.common;

/**
 * Ad formats as the ad config names them.
 */
public enum AdType {
    APPOPEN("appopen"),
    OFFERWALL("offerwall"),
    BANNER("banner"),
    NATIVE("native"),
    INTERSTITIAL("interstitial"),
    SPLASH("splash"),
    REWARDED("rewarded"),
    UNKNOWN("unknown");

    private final String name;

    AdType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean valid() {
        return this != UNKNOWN;
    }

    public static AdType fromStr(String name) {
        for (AdType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
