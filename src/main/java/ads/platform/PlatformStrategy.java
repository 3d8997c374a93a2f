package ads.platform;

import config.AdConfig;
import adapi.AdProvider;

import java.util.Map;

/**
 * 平台策略接口
 * 定义不同平台的特定实现
 */
interface PlatformStrategy {

    /**
     * 初始化平台
     */
    void init();

    /**
     * 构建Extras映射
     */
    Map<String, Object> buildExtras(AdConfig.Extras extras);

    /**
     * 创建广告适配器（DefaultAdProvider 或 FallbackAdProvider）
     */
    AdProvider createAdapter();
}
