/*
 * Strategy that starts both the AppLovin Max and Pangle adapters, hands out a DefaultAdProvider,
 * and builds the same extras keys as AppLovinStrategy.
 */
package ads.platform;

import android.text.TextUtils;

import data.AdDataRepository;
import data.AdInfo;
import data.AdPlacement;
import ads.adapter.AdapterRepository;
import ads.provider.DefaultAdProvider;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;

import config.AdConfig;
import adapi.AdProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * AppLovinMax + Pangle 策略
 */
class MaxPangleStrategy implements PlatformStrategy {

    @Override
    public void init() {
        // Max is initialized before Pangle, each adapter looked up in AdapterRepository by
        // platform.
        AdapterRepository.getInstance()
                .initAdapter(
                        AdapterRepository.getInstance().getAdapter(Platform.APPLOVINMAX));
        AdapterRepository.getInstance()
                .initAdapter(AdapterRepository.getInstance().getAdapter(Platform.PANGLE));
    }

    @Override
    public Map<String, Object> buildExtras(AdConfig.Extras extras) {
        // Keys are put into the map from extras.getMap() and that same map is returned; apsAppKey
        // is left out when empty.
        Map<String, Object> map = extras.getMap();

        // 添加APS App Key
        String apsAppKey = AdDataRepository.getInstance().getAdUnitIdByPlatform(Platform.APS);
        if (!TextUtils.isEmpty(apsAppKey)) {
            map.put("apsAppKey", apsAppKey);
        }

        // 添加所有广告单元ID
        map.put("allAdUnitIds", AdDataRepository.getInstance().getAdUnitIds());

        // 获取开屏广告信息
        List<AdPlacement> splashPlacements =
                AdDataRepository.getInstance().getPlacementsByType(AdType.SPLASH);
        // Every ad unit id of every splash placement is collected in placement order; with no
        // splash placements the list is empty but the key is still set.
        List<String> disableB2BAdUnitIds = new ArrayList<>();
        for (AdPlacement adPlacement : splashPlacements) {
            for (AdInfo adInfo : adPlacement.getAdInfos()) {
                disableB2BAdUnitIds.add(adInfo.getAdUnitId());
            }
        }
        // 添加不使用B2B的开屏广告单元ID
        map.put("disable_b2b_ad_unit_ids", disableB2BAdUnitIds);

        return map;
    }

    @Override
    public AdProvider createAdapter() {
        // A new DefaultAdProvider is created on each call, so each AdPlatformManager.getAdapter
        // call gets its own instance.
        return new DefaultAdProvider();
    }
}
