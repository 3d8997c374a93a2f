/*
 * Keeps the shared list of click event names that PicEventTracker checks before recording a click,
 * and a helper that builds the prefixed id used as the cost-time key suffix.
 */
package cytalix;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片事件名称定义类
 * 
 * 定义了图片相关的事件名称，包括点击事件和事件前缀。
 * 这些事件名称用于统计和跟踪用户对图片的各种操作。
 */
public class PicEventNames {
    /** 点击事件列表，包含所有支持的点击事件名称 */
    public static final List<String> clickEvents = new ArrayList<>();
    static {
        clickEvents.add("home_op_pic");
        clickEvents.add("home_level_pic");
        clickEvents.add("home_test_pic");
        clickEvents.add("home_test2_pic");
        clickEvents.add("home_bonus_pic");
        clickEvents.add("daily_pic");
        clickEvents.add("story_pic");
        clickEvents.add("theme_pic");
    }

    /**
     * 图片事件前缀类
     * 
     * 用于给图片ID添加前缀
     */
    public static class PicEventPrefix {
        /**
         * 给图片ID添加前缀
         * @param raw 原始图片ID
         * @return 添加前缀后的图片ID
         */
        public static String prefixed(String raw) {
            // Prepends "p_" to match the suffix the timing methods build from picType, e.g. "42"
            // becomes "p_42".
            return "p_" + raw;
        }
    }
}
