package cytalix;

import android.os.Bundle;

/**
 * Pic 事件监听器
 */
public interface PicEventListener {
    /**
     * Pic 生命周期事件
     * @param picType pic 类型
     * @param phrase 事件类型
     * @param picId pic id
     */
    void onPicEvent(String picType, String phrase, String picId);


    /**
     * 发送事件
     *
     * @param name   事件名称
     * @param params 事件参数
     */
    void sendEvent(String name, Bundle params);
}
