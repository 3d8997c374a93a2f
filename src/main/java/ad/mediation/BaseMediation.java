/*
 * Base for the mediations: the constructor fills a platform list through the subclass hook, and
 * config cleanup deletes the subclass's config file plus a price file whose path is the same for
 * every mediation shown here. The price file is removed only when the mediation being cleared is
 * the one MediationManager has selected.
 */
package ad.mediation;

import android.content.Context;

import com.minovex.adsdk.common.Platform;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.minovex.adsdk.common.util.AdLogger;

public abstract class BaseMediation implements Mediation {

    /**
     * Filled once in the constructor; getPlatforms hands out this same list, so callers share and
     * see any change to it.
     */
    private final List<Platform> platforms;
    protected final String tag = "ADSDK.BaseMediation";

    /**
     * The subclass hook runs here, before subclass field initializers and constructor bodies, so
     * implementations should work only with the list argument.
     */
    public BaseMediation() {
        platforms = new ArrayList<>();
        // 注册要使用的广告平台
        registerPlatforms(platforms);
    }

    @Override
    public List<Platform> getPlatforms() {
        return platforms;
    }

    /**
     * add/remove any platform in subclass
     */
    abstract void registerPlatforms(List<Platform> platforms);

    /**
     * 获取广告价格配置文件路径
     */
    public String getPriceConfigPath(Context context) {
        return context.getFilesDir() + "/acme_ad_price_v5.json";
    }

    @Override
    public void clearConfigFiles(Context context) {
        // 删除广告配置文件
        File file = new File(getConfigPath(context));
        if (file.exists()) {
            file.delete();
            if (AdLogger.isEnabled()) {
                AdLogger.log(tag, "deleteAdConfigFile success：" + file.getName());
            }
        }
        // 删除广告价格配置文件: every mediation shares it, so only the mediation in use deletes it
        file = new File(getPriceConfigPath(context));
        // Through MediationManager.clearConfigFiles this check is always false, because the
        // selected mediation is skipped there; only a direct call on the selected mediation
        // removes the price file.
        if (file.exists() && MediationManager.getInstance().current == this) {
            file.delete();
            if (AdLogger.isEnabled()) {
                AdLogger.log(tag, "deletePriceConfigFile success：" + file.getName());
            }
        }
    }

}
