/*
 * Process-wide holder of the ad platform strategy chosen by name. setPlatform must run before
 * init, getAdapter, buildExtras or getPlatformName can use a strategy; until then init does
 * nothing, getAdapter returns null, buildExtras returns the raw extras map and the name is
 * unknown.
 */
package ads.platform;

import com.minovex.adsdk.common.Platform;

import config.AdConfig;
import adapi.AdProvider;

import java.util.Map;

public class AdPlatformManager {
    private String platformName;

    // 当前平台策略
    private PlatformStrategy strategy;

    private AdPlatformManager() {
    }

    /**
     * The nested Holder class creates the single instance when it is first loaded.
     */
    public static AdPlatformManager getInstance() {
        return Holder.INSTANCE;
    }

    public Map<String, Object> buildExtras(AdConfig.Extras extras) {
        if (strategy == null) {
            return extras.getMap();
        }
        return strategy.buildExtras(extras);
    }

    public AdProvider getAdapter() {
        if (strategy == null) {
            return null;
        }
        return strategy.createAdapter();
    }

    /**
     * Returns the unknown platform name whenever no strategy is set, even if setPlatform stored a
     * name that matched no case.
     */
    public String getPlatformName() {
        if (strategy == null) {
            return Platform.UNKNOWN.getName();
        }
        return platformName;
    }

    /**
     * 设置平台策略
     * @param platform 平台（max / inhouse）
     */
    public void setPlatform(String platform) {
        // A name other than "max" or "inhouse" still updates platformName but keeps any earlier
        // strategy; a null name makes the string switch throw NullPointerException.
        this.platformName = platform;
        switch (platform) {
            case "max":
                strategy = new AppLovinStrategy();
                break;
            case "inhouse":
                strategy = new MaxPangleStrategy();
                break;
        }
    }

    public void init() {
        if (strategy == null) {
            return;
        }
        strategy.init();
    }

    private static class Holder {
        private static final AdPlatformManager INSTANCE = new AdPlatformManager();
    }
}
