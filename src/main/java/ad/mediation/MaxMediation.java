/*
 * Mediation with only the APPLOVINMAX platform. Its config path follows the same key-hash scheme
 * as the inhouse mediation, with its own prefix, so the two keep separate files.
 */
package ad.mediation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.minovex.adsdk.common.Platform;

import java.util.List;

import com.minovex.adsdk.common.util.AdLogger;

public class MaxMediation extends BaseMediation {

    private final String prefix = "/acme_ad_config_max_";

    public MaxMediation() {
    }

    @Override
    void registerPlatforms(List<Platform> platforms) {
        platforms.add(Platform.APPLOVINMAX);
    }

    @Override
    public String getConfigPath(Context context) {
        // 以 max key 的哈希区分配置文件，取不到时使用默认后缀
        String maxKeyHash = "v6";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The empty default makes a missing key behave like an empty one, so both keep the v6
            // suffix.
            String maxKey = appInfo.metaData.getString("applovin.sdk.key", "");
            if (!TextUtils.isEmpty(maxKey)) {
                maxKeyHash = String.valueOf(maxKey.hashCode());
                if (AdLogger.isEnabled()) {
                    AdLogger.log(tag, "maxKey: " + maxKey);
                    AdLogger.log(tag, "hash maxKey: " + maxKeyHash);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // With no key the path is the files directory followed by the max_ prefix and v6.json.
        String path = context.getFilesDir() + prefix + maxKeyHash + ".json";
        if (AdLogger.isEnabled()) {
            AdLogger.log(tag, "getAdConfigFilePath: " + path);
        }
        return path;
    }
}
