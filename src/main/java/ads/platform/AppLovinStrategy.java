/*
 * Strategy that starts only the AppLovin Max adapter, adds the APS key, all ad unit ids and the
 * splash ad unit ids to the ad extras, and hands out a FallbackAdProvider.
 */
package ads.platform;

import android.text.TextUtils;

import data.AdDataRepository;
import data.AdInfo;
import data.AdPlacement;
import ads.adapter.AdapterRepository;
import ads.provider.FallbackAdProvider;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;

import config.AdConfig;
import adapi.AdProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 纯AppLovinMax 策略
 */
class AppLovinStrategy implements PlatformStrategy {

    @Override
    public void init() {
        // 初始化Max适配器
        AdapterRepository.getInstance()
                .initAdapter(
                        AdapterRepository.getInstance().getAdapter(Platform.APPLOVINMAX));
    }

    /**
     * Puts keys into the map returned by extras.getMap() and returns that map: apsAppKey only when
     * non-empty, allAdUnitIds, and disable_b2b_ad_unit_ids holding every ad unit id of every
     * splash placement, so two splash placements with one unit each give a two-element list.
     */
    @Override
    public Map<String, Object> buildExtras(AdConfig.Extras extras) {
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
        // Each call builds a new provider instance.
        return new FallbackAdProvider();
    }
}
