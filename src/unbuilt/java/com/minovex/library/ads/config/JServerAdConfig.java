/*
 * Holds up to three server-supplied ad configurations, a default one and variants A and B, and
 * picks one of them according to switches read from AdsManager. Each branch that returns a
 * configuration sets some or all of the others to null. After that, later calls can only choose
 * among what is left.
 */
package com.minovex.library.ads.config;

import log.LogUtil;
import com.minovex.library.ads.AdsManager;

public class JServerAdConfig {
    public static final String TAG = "ads";

    //default config
    private JAdConfig adConfig;
    //config A
    private JAdConfig adConfigA;
    //config B
    private JAdConfig adConfigB;

    /**
     * With custom config on, the order is: A if its switch is on and it exists, then B likewise,
     * then the default under its switch, then whichever of default, A and B exists. Example:
     * custom on, plan A on but adConfigA null, plan B off, default switch on and adConfig present;
     * the third branch returns adConfig and drops A and B.
     */
    public JAdConfig getAdConfig() {
        //是否使用自定义配置
        if (AdsManager.get().isCustomConfigEnabled()) {
            if (AdsManager.get().isPlanAEnabled() && adConfigA != null) {
                LogUtil.debug(TAG, "adslibrary use customer config plan A");
                adConfig = null;
                adConfigB = null;
                return adConfigA;
            } else if (AdsManager.get().isPlanBEnabled() && adConfigB != null) {
                LogUtil.debug(TAG, "adslibrary use customer config plan B");
                adConfig = null;
                adConfigA = null;
                return adConfigB;
            } else if (AdsManager.get().isDefaultConfigEnabled() && adConfig != null) {
                LogUtil.debug(TAG, "adslibrary use customer default config");
                adConfigA = null;
                adConfigB = null;
                return adConfig;
            } else if (adConfig != null) {
                LogUtil.debug(TAG, "customer config error, user default config");
                adConfigA = null;
                adConfigB = null;
                return adConfig;
            } else if (adConfigA != null) {
                LogUtil.debug(TAG, "customer config error, user configA");
                adConfig = null;
                adConfigB = null;
                return adConfigA;
            } else if (adConfigB != null) {
                LogUtil.debug(TAG, "customer config error, user configB");
                adConfig = null;
                adConfigA = null;
                return adConfigB;
            }
        }
        //匹配是否存在
        if (adConfigB != null && AdsManager.get().isConfigBEnabled()) {
            LogUtil.info(TAG, "use ad Config B");
            adConfig = null;
            return adConfigB;
        } else if (adConfig != null) {
            LogUtil.info(TAG, "use ad Config");
            adConfigB = null;
            return adConfig;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "JServerAdConfig{" +
                "adConfig=" + adConfig +
                ", adConfigA=" + adConfigA +
                ", adConfigB=" + adConfigB +
                '}';
    }
}
