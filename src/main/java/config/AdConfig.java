package config;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.AdExtra;

import com.minovex.adsdk.common.Platform;

/**
 * The ad config as the server (or the local copy) writes it: the platforms with their init
 * params, and the placements with the ad units that serve them.
 */
public class AdConfig {
    public String appId;
    public String channel;
    public String configVersion;
    public List<PlatformConfig> platforms = new ArrayList<>();
    public List<PlacementConfig> placements = new ArrayList<>();

    public static AdConfig parse(String json) {
        AdConfig config = new Gson().fromJson(json, AdConfig.class);
        if (config == null) {
            throw new IllegalArgumentException("ad config is empty");
        }
        return config;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /** One platform: its name and the params its SDK starts with. */
    public static class PlatformConfig {
        public String name;
        public Map<String, Object> params = new HashMap<>();
        public Extras extras = new Extras();
    }

    /** Extra settings of a platform, handed to its adapter as a map. */
    public static class Extras {
        @SerializedName("map")
        private Map<String, Object> map = new HashMap<>();

        public Map<String, Object> getMap() {
            return map;
        }
    }

    /** One placement: its id, its format and the ad units that serve it. */
    public static class PlacementConfig {
        public String placementId;
        public String placementName;
        public String adType;
        public List<AdItemConfig> adItems = new ArrayList<>();
    }

    /** One ad unit of a placement. */
    public static class AdItemConfig {
        public String platform;
        public String adUnitId;
        public String adType;
        public int priority;
        public double ecpm;
        public String groupId;
        public String bidType;
        public long timeout;
        public String retryType;
        public String sizeType;
        public List<ExtraConfig> extras = new ArrayList<>();
    }

    /** A unit of another platform that bids along (APS). */
    public static class ExtraConfig {
        public String platform;
        public String adUnitId;
        public String interId;

        public static AdExtra toAdExtra(ExtraConfig config) {
            return new AdExtra(Platform.fromStr(config.platform), config.adUnitId, config.interId);
        }
    }
}
