/*
 * Holds the app-wide ad settings in a lazily created singleton and rebuilds them from a JAdConfig.
 * init first empties the previous placement list and copies the global fields. Unless the user has
 * a subscription other than "all", it then turns each allowed and enabled placement into an
 * AdPlacementInfo, whose ad units come from AdsManager.createAd and are then sorted. Callers read
 * the result through getInstance() and getAdPositionInfo, and isInited() tells whether init has
 * finished at least once.
 */
package com.minovex.library.ads.config;

import android.text.TextUtils;

import log.LogUtil;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.R;
import com.minovex.library.ads.bean.AbsAd;

import java.util.ArrayList;
import java.util.Collections;

public class AdsConfig {

    public int interAdShowDuration;
    public int splashAdWaitTime = 3500;
    public int testNoAdPercentage = 0;
    public boolean donotShowAdFirstTime;
    public boolean isAdLoadSuccessOutTime = false;
    private String actionButtonBackground = null;

    public ArrayList<AdPlacementInfo> adsInfo = new ArrayList<>();

    /**
     * Linear search that returns the first placement with an equal key. It returns null when
     * nothing matches, which includes placements that init skipped as disallowed or disabled.
     * placementKey must not be null because equals is called on it.
     */
    public AdPlacementInfo getAdPositionInfo(String placementKey) {
        for (AdPlacementInfo info : adsInfo) {
            if (placementKey.equals(info.placementKey))
                return info;
        }
        return null;
    }

    private static AdsConfig gInstance;

    /**
     * Set only by init, on both the subscriber early-return path and the normal path, and never
     * reset in this class.
     */
    private static boolean sInited;

    //是否已初始化
    public static boolean isInited() {
        return sInited;
    }

    private AdsConfig() {

    }

    public static AdsConfig getInstance() {
        if (gInstance == null) {
            gInstance = new AdsConfig();
        }
        return gInstance;
    }

    //初始化配置
    public static void init(JAdConfig jAdConfig) {
        // Drops placements from any earlier init so that repeated calls do not stack duplicate
        // entries.
        clear();
        //处理全局配置
        getInstance();
        updateGlobalConfig(jAdConfig);

        // Subscribers get only the global settings: adsInfo stays empty, so every
        // getAdPositionInfo lookup returns null. A user subscribed to "all" does not take this
        // path, and ads are built as usual.
        if (AdsManager.isSubscribed() && !AdsManager.isSubscribedTo("all")) {
            sInited = true;
            LogUtil.error("ads", "You are a subscription user, not show normal ads");
            return;
        } else {
            //处理广告位配置
            for (JPlacementAdsConfig jPlacementAdsConfig : jAdConfig.placementAdsConfig) {
                //广告位筛选
                if (!AdsManager.isPlacementAllowed(jPlacementAdsConfig.placementKey)) {
                    continue;
                }
                AdPlacementInfo info = new AdPlacementInfo();
                // Only the exact string "true" enables a placement; null, empty, "TRUE" or "1" all
                // leave it disabled. Disabled placements never enter adsInfo.
                info.placementEnable = !TextUtils.isEmpty(jPlacementAdsConfig.placementEnable) && jPlacementAdsConfig.placementEnable.equals("true") ;
                if (!info.placementEnable) {
                    continue;
                }
                info.placementKey = jPlacementAdsConfig.placementKey;
                // The placement is added before its units are filled in. The list holds this same
                // object, so units added below are still visible through adsInfo.
                getInstance().adsInfo.add(info);
                //处理广告单元
                for (JAdUnitConfig adUnit : jPlacementAdsConfig.optionAdUnits) {
                    AbsAd absAd = AdsManager.get().createAd(adUnit);
                    if(absAd == null) {
                        continue;
                    }
                    //广告单元是否被覆盖
                    if(!TextUtils.isEmpty(adUnit.adUnitId)) {
                        absAd.adUnitId = adUnit.adUnitId;
                    }
                    //屏蔽指定平台的广告
                    if (AdsManager.get().isFacebookBlocked() && "fb".equals(adUnit.adUnitPlatform)) {
                        LogUtil.info("ads", "notice, not show facebook ads");
                        continue;
                    }
                    if (AdsManager.get().isAdmobBlocked() && "admob".equals(adUnit.adUnitPlatform)) {
                        LogUtil.info("ads", "notice, not show admob ads");
                        continue;
                    }
                    absAd.adUnitPlatform = adUnit.adUnitPlatform;
                    absAd.placementKey = info.placementKey;
                    absAd.adUnitPriority = adUnit.adUnitPriority;
                    absAd.adUnitType = adUnit.adUnitType;
                    if(adUnit.extendsField != null) {
                        absAd.setExtendsField(adUnit.extendsField.toString());
                    }
                    info.optionAdUnit.add(absAd);
                }
                //广告单元排序
                Collections.sort(info.optionAdUnit, AbsAd::compareTo);
            }
        }
        sInited = true;
    }

    /**
     * yellow
     * rose
     * orange
     * purple
     * blue
     * brown
     */
    public int getActionBgResId() {
        // A null or empty value gives the default drawable, and so does any name outside the six
        // listed, e.g. "green".
        if (TextUtils.isEmpty(actionButtonBackground)) {
            return R.drawable.bg_ad_action_button;
        } else {
            switch (actionButtonBackground) {
                case "yellow":
                    return R.drawable.bg_ad_action_button_yellow;
                case "rose":
                    return R.drawable.bg_ad_action_button_rose;
                case "orange":
                    return R.drawable.bg_ad_action_button_orange;
                case "purple":
                    return R.drawable.bg_ad_action_button_purple;
                case "blue":
                    return R.drawable.bg_ad_action_button_blue;
                case "brown":
                    return R.drawable.bg_ad_action_button_brown;
                default:
                    return R.drawable.bg_ad_action_button;
            }
        }
    }

    /**
     * Copies the five global fields first, so that AdsManager.applyConfig at the end sees the new
     * values.
     */
    private static void updateGlobalConfig(JAdConfig jAdConfig) {
        gInstance.interAdShowDuration = jAdConfig.globalAdsConfig.interAdShowDuration;
        gInstance.splashAdWaitTime = jAdConfig.globalAdsConfig.splashAdWaitTime;
        gInstance.testNoAdPercentage = jAdConfig.globalAdsConfig.testNoAdPercentage;
        gInstance.donotShowAdFirstTime = jAdConfig.globalAdsConfig.donotShowAdFirstTime;
        gInstance.isAdLoadSuccessOutTime = jAdConfig.globalAdsConfig.isAdLoadSuccessOutTime;

        AdsManager.applyConfig();
    }

    private static void clear() {
        // Returns early when there is no instance yet or no placements. interAdShowDuration is
        // then left as it was, but init overwrites it right after in updateGlobalConfig.
        if (gInstance == null || gInstance.adsInfo.size() == 0) {
            return;
        }

        gInstance.interAdShowDuration = 0;
        gInstance.adsInfo.clear();
    }
}
