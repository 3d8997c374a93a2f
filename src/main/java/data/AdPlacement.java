package data;

import com.minovex.adsdk.common.AdType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import config.AdConfig;

/**
 * One placement of the ad config with the ad units that serve it, in config order.
 */
public class AdPlacement {
    private final String placementId;
    private final String placementName;
    private final AdType adType;
    private final List<AdInfo> adInfos;
    private final Set<AdType> usedTypes = EnumSet.noneOf(AdType.class);

    public AdPlacement(AdConfig.PlacementConfig config, List<AdInfo> adInfos) {
        this.placementId = config.placementId;
        this.placementName = config.placementName != null ? config.placementName : config.placementId;
        this.adType = AdType.fromStr(config.adType);
        this.adInfos = new ArrayList<>(adInfos);
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPlacementName() {
        return placementName;
    }

    public AdType getAdType() {
        return adType;
    }

    public List<AdInfo> getAdInfos() {
        return adInfos;
    }

    /** True when the placement's own format, or one of its units' formats, is the given one. */
    public boolean isSupported(AdType type) {
        if (adType == type) {
            return true;
        }
        for (AdInfo info : adInfos) {
            if (info.getAdType() == type) {
                return true;
            }
        }
        return false;
    }

    public void markUsed(AdType type) {
        usedTypes.add(type);
    }

    public boolean isUsed(AdType type) {
        return usedTypes.contains(type);
    }
}
