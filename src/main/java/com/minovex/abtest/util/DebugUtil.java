/*
 * Holds a static debug country, null until setCountry is called.
 */
package com.minovex.abtest.util;

/**
 * 调试用的国家, 非空时代替真实国家参与分组
 */
public class DebugUtil {
    private static String country;

    public static String getCountry() {
        return country;
    }

    public static void setCountry(String debugCountry) {
        country = debugCountry;
    }
}
