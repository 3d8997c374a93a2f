/*
 * Mediation that needs both the APPLOVINMAX and PANGLE adapters. Its config file name carries a
 * hash of the SDK key from the app manifest meta-data, so a different key leads to a different
 * file.
 */
package ad.mediation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.minovex.adsdk.common.Platform;

import java.util.List;

import com.minovex.adsdk.common.util.AdLogger;

public class MaxInhouseMediation extends BaseMediation {

    private final String inhousePrefix = "/acme_ad_config_max_inhouse_";

    public MaxInhouseMediation() {
    }

    @Override
    void registerPlatforms(List<Platform> platforms) {
        platforms.add(Platform.APPLOVINMAX);
        platforms.add(Platform.PANGLE);
    }

    @Override
    public String getConfigPath(Context context) {
        // 以 max key 的哈希区分配置文件，取不到时使用默认后缀
        String maxKeyHash = "v6";
        // Any failure, such as a missing package entry or an absent meta-data bundle throwing on
        // getString, leaves the default v6 suffix in place.
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String maxKey = appInfo.metaData.getString("applovin.sdk.key", "");
            if (!TextUtils.isEmpty(maxKey)) {
                // String.hashCode can be negative, so a key hashing to -1234 gives a file name
                // ending in max_inhouse_-1234.json.
                maxKeyHash = String.valueOf(maxKey.hashCode());
                if (AdLogger.isEnabled()) {
                    AdLogger.log(tag, "maxKey: " + maxKey);
                    AdLogger.log(tag, "hash maxKey: " + maxKeyHash);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The prefix differs from MaxMediation's, so the two mediations keep separate config files
        // even for the same key.
        String path = context.getFilesDir() + inhousePrefix + maxKeyHash + ".json";
        if (AdLogger.isEnabled()) {
            AdLogger.log(tag, "getAdConfigFilePath: " + path);
        }
        return path;
    }
}
