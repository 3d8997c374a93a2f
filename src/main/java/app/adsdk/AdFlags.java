/*
 * Holds two process-wide switches, one for the ad SDK and one for configured ads, both starting
 * false; the volatile fields make a setter's write visible to readers on other threads.
 */
package app.adsdk;

/**
 * 广告情况的全局标记管理
 */
public class AdFlags {
    static {
        sdkEnabled = false;
        adEnabled = false;
    }

    private static volatile  boolean sdkEnabled;  // 是否启用adsdk
    private static volatile boolean adEnabled; // 是否启用配置的广告

    public static boolean isSdkEnabled(){
        return sdkEnabled;
    }

    public static boolean isAdEnabled(){
        return adEnabled;
    }

    public static void setSdkEnabled(boolean sdkEnabled){
        AdFlags.sdkEnabled = sdkEnabled;
    }

    public static void setAdEnabled(boolean adEnabled) {
        AdFlags.adEnabled = adEnabled;
    }
}
