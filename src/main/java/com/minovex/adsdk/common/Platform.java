/*
 * Maps the platform names used in the ad config to enum values, case-insensitively, with UNKNOWN
 * as the catch-all that valid rejects.
 */
package com.minovex.adsdk.common;

/**
 * Ad platforms as the ad config names them.
 */
public enum Platform {
    APPLOVINMAX("applovinmax"),
    PANGLE("pangle"),
    APS("aps"),
    UNITY("unity"),
    UNKNOWN("unknown");

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean valid() {
        return this != UNKNOWN;
    }

    public static Platform fromStr(String name) {
        for (Platform platform : values()) {
            // equalsIgnoreCase is false for null, so a null or unmatched name falls through to
            // UNKNOWN; "AppLovinMax" matches APPLOVINMAX.
            if (platform.name.equalsIgnoreCase(name)) {
                return platform;
            }
        }
        return UNKNOWN;
    }
}
