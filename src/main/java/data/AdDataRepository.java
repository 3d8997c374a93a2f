/*
 * Builds and holds, in one process-wide instance, the ad setup parsed from a config string: load
 * parses it with AdConfig.parse, and parseConfig fills the maps that the getters then read.
 * Platforms are added to AdapterRepository and its adapters initialised before any placement is
 * read, so each ad item can be checked with getAdapter. Each ad unit becomes one AdInfo keyed by
 * adUnitId, and each placement with at least one usable unit is stored as an AdPlacement. Until
 * load has run, the getters return null, empty lists, 0 or the default banner size.
 */
package data;

import android.text.TextUtils;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.adapter.AdapterRepository;
import app.adsdk.AdFlags;
import app.ads.util.DateUtils;
import config.AdConfig;
import com.minovex.adsdk.common.util.AdLogger;

/**
 * 广告数据仓库，单例
 */
public class AdDataRepository {

  private String appId;

  private String channel;

  private String configVersion;

  /**
   * Placements keyed by placementId; a later placement with the same id replaces the earlier one.
   */
  private final Map<String, AdPlacement> placementConfigs = new HashMap(8);

  /**
   * Raw platform configs keyed by the name string exactly as written in the config, not by the
   * parsed Platform.
   */
  private final Map<String, AdConfig.PlatformConfig> adUnitConfigs = new HashMap<>();

  /**
   * Every parsed ad unit by adUnitId; one AdInfo can appear in several placements' lists.
   */
  private final Map<String, AdInfo> adUnits = new HashMap<>();

  private Map<String, BannerSize> bannerSizes;

  private final Map<String, Integer> placementPriorities = new HashMap<>();

  /**
   * Set only through setTimestamp; getDaysSinceUpdate counts days from it.
   */
  private long timestamp;


  /**
   * Throws IllegalArgumentException before any field is set when placements are null or empty or
   * platforms are null. Otherwise a bad placement or item is skipped with a warning, so a config
   * can load fewer placements than it lists.
   */
  private void parseConfig(AdConfig config) {
    if (config.placements == null || config.placements.isEmpty() || config.platforms == null) {
      throw new IllegalArgumentException("placement configs is null or empty");
    }

    appId = config.appId;
    channel = config.channel;
    configVersion = config.configVersion;

    for (AdConfig.PlatformConfig platformConfig : config.platforms) {
      Platform platform = Platform.fromStr(platformConfig.name);
      AdapterRepository.getInstance().addPlatform(platform);
      adUnitConfigs.put(platformConfig.name, platformConfig);
    }

    // Runs after every platform has been added and before any item is checked with getAdapter
    // below.
    AdapterRepository.getInstance().initAllAdapters();

    for (AdConfig.PlacementConfig placementConfig : config.placements) {
      if (placementConfig.adItems == null || placementConfig.adItems.isEmpty()) {
        AdLogger.warn("ADSDK.DataRepository", "placementConfig adItem config is null or empty: "
            + placementConfig.placementId);
        continue;
      }

      // An unknown placement type drops the whole placement; a valid one is also the fallback type
      // for its items.
      AdType type = AdType.fromStr(placementConfig.adType);
      if (!type.valid()) {
        AdLogger.warn("ADSDK.DataRepository", "unknown ad type: " + placementConfig.adType);
        continue;
      }
      String placementId = placementConfig.placementId;
      List<AdInfo> infos = new ArrayList<>();
      for (AdConfig.AdItemConfig item : placementConfig.adItems) {
        Platform p = Platform.fromStr(item.platform);
        if (!p.valid()) {
          AdLogger.warn("ADSDK.DataRepository", "unknown platform: " + item.platform);
          continue;
        }
        if(AdapterRepository.getInstance().getAdapter(p) == null){
          //p与平台映射不存在则忽略
          String  logStr = "not support platform :";
          logStr +=p;
          logStr +=" please check config";
          continue;
        }
        String adUnitId = item.adUnitId;


        // The first occurrence of an adUnitId creates the AdInfo with this placement's id,
        // priority and extras; later occurrences reuse it unchanged.
        AdInfo adInfo = adUnits.get(adUnitId);
        if (adInfo == null) {
          // For example, an item whose adType is empty or unrecognised takes the placement's type,
          // while a valid item type overrides it.
          AdType adType;
          // 如果广告配置单元未配置广告类型，采用广告位配置的广告类型
          if (TextUtils.isEmpty(item.adType) || !AdType.fromStr(item.adType).valid()) {
            adType = type;
          } else {
            adType = AdType.fromStr(item.adType);
          }
          List<AdExtra> extras = new ArrayList<>();
          // item.extras must be non-null here; each entry is converted with toAdExtra in config
          // order.
          for (AdConfig.ExtraConfig extraConfig : item.extras) {
            extras.add(AdConfig.ExtraConfig.toAdExtra(extraConfig));
          }

          adInfo = new AdInfo();
          adInfo.setPlacementId(placementId);
          adInfo.setAdUnitId(adUnitId);
          adInfo.setPriority(item.priority);
          adInfo.setPlatform(p);
          adInfo.setAdType(adType);
          adInfo.setEcpm(item.ecpm);
          adInfo.setGroupId(item.groupId);
          adInfo.setBidType(item.bidType);
          adInfo.setTimeout(item.timeout);
          adInfo.setExtras(extras);
          adUnits.put(adUnitId, adInfo);
        } else {
          // A repeated id warns, even within the same placement, and aborts parsing with a
          // RuntimeException when AdFlags.isSdkEnabled() is true; otherwise the earlier AdInfo is
          // still added to this placement below.
          AdLogger.warn("ADSDK.DataRepository", "found duplicate adUnit:" + adUnitId);
          if (AdFlags.isSdkEnabled()) {
            throw new RuntimeException("duplicate adUnit:"+ adUnitId);
          }
        }

        if (!infos.contains(adInfo)) {
          // 一个 placement 中有可能配置了相同的adUnits，取第一份即可
          infos.add(adInfo);
        }
      }
      // A placement whose items were all skipped is not stored, so getPlacement returns null for
      // it.
      if (infos.isEmpty()) {
        AdLogger.warn("ADSDK.DataRepository", "adUnits is empty: " + placementId);
        continue;
      }
      AdPlacement placement = new AdPlacement(placementConfig, infos);
      if(AdLogger.isEnabled()){
        AdLogger.debug("ADSDK.DataRepository","parseConfig placementId :" +placementId +"  adUnits :" + infos.size());
      }

      placementConfigs.put(placementId, placement);
    }


  }


  /**
   * Scans units in HashMap order and returns the adUnitId of the first extra found for the
   * platform. With several matches, the one returned is not fixed, and "" comes back when none
   * match.
   */
  public String getAdUnitIdByPlatform(Platform platform) {
    for (String key : adUnits.keySet()) {
      AdInfo adInfo = adUnits.get(key);
      AdExtra extra = adInfo.getExtra(platform);
      if (extra != null) {
        return extra.getAdUnitId();
      }
    }
    return "";
  }

  //获取当前placement对应的size
  public BannerSize getBannerSize(String placementType) {
    // Falls back to BannerSize.getDefault() when no size map is set or the type has no entry.
    if (bannerSizes != null && bannerSizes.containsKey(placementType)) {
      return bannerSizes.get(placementType);
    }
    return BannerSize.getDefault();

  }

  //获取当前placement对应的优先级，默认为0
  public int getPlacementPriority(String placement) {
    if (!placementPriorities.containsKey(placement)) {
      return 0;
    } else {
      return placementPriorities.get(placement);
    }
  }

  /**
   * Compares types by identity and builds a new list on each call, in HashMap order; the list is
   * empty when nothing matches.
   */
  public List<AdPlacement> getPlacementsByType(AdType adType){
    List<AdPlacement> placements = new ArrayList<>();
    for (AdPlacement placement:placementConfigs.values()) {
      if(placement.getAdType() == adType){
        placements.add(placement);
      }
    }
    return placements;
  }

  private AdDataRepository() {
  }

  /**
   * The JVM initialises Holder on the first call, so the instance is created lazily and exactly
   * once.
   */
  public static AdDataRepository getInstance() {
    return Holder.instance;
  }


  public String getConfigVersion() {
    return configVersion;
  }


  public AdInfo getAdUnit(String adUnitId) {
    return adUnits.get(adUnitId);
  }

  public List<String> getAdUnitIds() {
    // Returns a copy, so callers can change the list without touching the map.
    return new ArrayList<>(adUnits.keySet());
  }


  public String getAppId() {
    return appId;
  }


  public long getTimestamp() {
    return timestamp;
  }


  public int getDaysSinceUpdate() {
    // A negative result from DateUtils.calculateLivingDays is clamped to 0.
    return Math.max(0, DateUtils.calculateLivingDays(getTimestamp()));
  }


  public String getChannel() {
    return channel;
  }


  /**
   * The layout a native placement is drawn with. The ad config names none, so it is 0: the
   * platform's own template.
   */
  public int getAdLayout(String scene) {
    return 0;
  }

  public AdPlacement getPlacement(String placement) {
    return placementConfigs.get(placement);
  }


  public AdConfig.PlatformConfig getPlatformConfig(String platformName) {
    return adUnitConfigs.get(platformName);
  }


  /**
   * Exceptions from AdConfig.parse and parseConfig reach the caller. Maps are never cleared, so
   * anything added before a failure stays, and a second load finds every unit already present as a
   * duplicate.
   */
  public void load(String data) throws Exception {
    AdConfig config = AdConfig.parse(data);
    parseConfig(config);
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  private static class Holder {

    private static final AdDataRepository instance = new AdDataRepository();
  }

}
