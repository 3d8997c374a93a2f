/*
 * Contract for one ad mediation setup: which ad platforms it needs, where its config file lives,
 * and how its files are deleted.
 */
package ad.mediation;

import android.content.Context;

import com.minovex.adsdk.common.Platform;

import java.util.List;

public interface Mediation {

    /**
     * 广告适配器使用到的广告平台
     */
    List<Platform> getPlatforms();

    /**
     * 获取用于存储广告配置信息的文件路径
     * 配置文件应放在 context.getFilesDir() 目录下
     */
    String getConfigPath(Context context);

    /**
     * 删除已有的广告配置文件
     */
    void clearConfigFiles(Context context);

}
