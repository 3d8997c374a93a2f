/*
 * Keeps per-picture event state in a map keyed "event_suffix", so an event and suffix pair that is
 * already recorded as finished is ignored when reported again. onEvent sets an order for finish
 * events (start_coloring, end_coloring, finish, then share or download) and records a show before
 * any listed click. Coloring time lives in one pic_cost_time record: onPicStart and onPicPause
 * stamp a start time, and accumulateCostTime adds the elapsed whole seconds to the stored string
 * value. onEvent reports that total only after an end_coloring is recorded, and resetCostTime
 * clears the record so timing can begin again.
 */
package cytalix;

import app.imageevent.ImageEventManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片事件跟踪器，用于记录图片操作事件
 * 
 * 该类负责跟踪和记录用户对图片的各种操作事件，包括显示、点击、完成等。
 * 它使用键值对的方式存储事件状态，并支持事件的持久化和上报。
 */
public class PicEventTracker {
    /** 记录事件状态的Map，键为事件标识，值为PicRecord对象 */
    private Map<String, PicRecord> records;
    /** 图片标识 */
    private String picType;

    /**
     * 构造函数
     * @param picType 图片标识
     */
    public PicEventTracker(String picType) {
        this.picType = picType;
    }

    /**
     * 内部类，表示图片记录信息
     */
    public class PicRecord {
        /** 事件值 */
        public String value;
        /** 开始时间（仅在运行时使用，不会被序列化） */
        public transient long startTime;
        /** 事件是否已完成 */
        public boolean finished;

        /**
         * 构造函数
         * @param value 事件值
         * @param finished 事件是否已完成
         */
        public PicRecord(String value, boolean finished) {
            this.value = value;
            this.finished = finished;
        }
    }

    /**
     * 获取或创建记录
     * @param event 事件名称
     * @param suffix 事件类型后缀
     * @param defaultValue 默认值
     * @param defaultFinished 默认完成状态
     * @return PicRecord对象
     */
    private PicRecord obtainRecord(String event, String suffix, String defaultValue, boolean defaultFinished) {
        // The map is created on first use; hasEvent checks for null itself so that it never
        // creates the map.
        if (records == null) {
            records = new HashMap<>();
        }
        String key = buildKey(event, suffix);
        PicRecord pre = records.get(key);
        // Defaults apply only to a new key; an existing record keeps its value and flag, so
        // passing "0" never overwrites an accumulated time.
        if (pre == null) {
            pre = new PicRecord(defaultValue, defaultFinished);
            records.put(key, pre);
        }
        return pre;
    }

    /**
     * 构建事件键名
     * @param event 事件名称
     * @param suffix 事件类型后缀
     * @return 构建的键名
     */
    private String buildKey(String event, String suffix) {
        return event + "_" + suffix;
    }

    /**
     * 记录事件并持久化和上报
     * @param event 事件名称
     * @param suffix 事件类型后缀
     * @param value 事件值
     * @param eventListener 事件监听器
     */
    private void recordEvent(String event, String suffix, String value,
                             ImageEventManager.EventReporter eventListener) {
        // An existing record keeps its stored value, but the value passed in is still sent to the
        // reporter.
        PicRecord record = obtainRecord(event, suffix, value, false);
        // Setting finished is what makes hasEvent true and blocks a second report of the same
        // pair.
        record.finished = true;
        eventListener.recordAndPersist(this, event, suffix, value);
    }

    /**
     * 检查事件是否已记录
     * @param event 事件名称
     * @param suffix 事件类型后缀
     * @return 如果事件已记录且完成，返回true；否则返回false
     */
    public boolean hasEvent(String event, String suffix) {
        if (records == null) {
            return false;
        }
        String key = buildKey(event, suffix);
        PicRecord pre = records.get(key);
        // A record that exists but is unfinished, such as the cost record created by onPicStart,
        // counts as absent.
        return pre != null && pre.finished;
    }

    /**
     * 图片开始时调用，记录开始时间
     */
    public void onPicStart() {
        final String typePrefix = "p_" + picType;
        PicRecord preCost = this.obtainRecord("pic_cost_time", typePrefix, "0", false);
        // After the cost record is reported and finished, no new start time is stamped, so no more
        // time accrues until resetCostTime.
        if (!preCost.finished) {
            preCost.startTime = System.currentTimeMillis();
        }
    }

    /**
     * 重置花费时间记录
     */
    public void resetCostTime() {
        final String typePrefix = "p_" + picType;
        PicRecord preCost = this.obtainRecord("pic_cost_time", typePrefix, "0", false);
        // Clearing finished lets onEvent report pic_cost_time again.
        preCost.finished = false;
        preCost.startTime = 0;
        preCost.value = "0";
    }

    /**
     * 处理事件
     * @param event 事件名称
     * @param suffix 事件类型后缀
     * @param value 事件值
     * @param eventListener 事件监听器
     */
    public void onEvent(String event, String suffix, String value, ImageEventManager.EventReporter eventListener) {
        if ("pic_cost_time".equals(event)) {
            // Cost time is reported only after end_coloring has been recorded for either finish
            // event; earlier calls are dropped.
            if (!hasEvent("pic_finish", "end_coloring")
                    && !hasEvent("pic_test2_finish", "end_coloring")) {
                // 只有完成画作才统计正常的花费时间
                return;
            }
            // 读取当前累计的花费时间
            final String typePrefix = PicEventNames.PicEventPrefix.prefixed(suffix);
            // Rewriting suffix makes the duplicate check, the record and the report use the timing
            // key, e.g. suffix "42" gives key "pic_cost_time_p_42". The caller's value is replaced
            // by the accumulated seconds.
            suffix = typePrefix;
            PicRecord preCost = obtainRecord("pic_cost_time", typePrefix, "0", false);
            value = preCost.value;
        }
        if (hasEvent(event, suffix)) {
            return;
        }

        // A finish step whose predecessor is missing is dropped; other suffixes, such as
        // start_coloring, pass straight through.
        if ("pic_finish".equals(event) || "pic_test2_finish".equals(event)) {
            if ("end_coloring".equals(suffix)) {
                if (!hasEvent(event, "start_coloring")) {
                    return;
                }
            } else if ("finish".equals(suffix)) {
                if (!hasEvent(event, "end_coloring")) {
                    return;
                }
            } else if ("share".equals(suffix) || "download".equals(suffix)) {
                if (!hasEvent(event, "finish")) {
                    return;
                }
            }
        } else if ("click".equals(suffix) && PicEventNames.clickEvents.contains(event)) {
            if (!hasEvent(event, "show")) {
                recordEvent(event, "show", value, eventListener);
            }
        }

        recordEvent(event, suffix, value, eventListener);
        if ("pic_cost_time".equals(event)) {
            // 在这里汇报
            eventListener.sendEvent(event, "pic_id", suffix, "cost", value);
        }
    }

    /**
     * 记录开始时间
     */
    public void onPicPause() {
        final String typePrefix = "p_" + picType;
        PicRecord preCost = this.obtainRecord("pic_cost_time", typePrefix, "0", false);
        if (!preCost.finished) {
            preCost.startTime = System.currentTimeMillis();
        }
    }

    /**
     * 累计花费时间
     * @return 如果成功累计时间，返回true；否则返回false
     */
    public boolean accumulateCostTime() {
        final String typePrefix = "p_" + picType;
        PicRecord preCost = this.obtainRecord("pic_cost_time", typePrefix, "0", false);
        // A zero start time means no interval is open; a successful add resets it to zero, so one
        // interval is never added twice.
        if (preCost.startTime > 0 && !preCost.finished) {
            long cur = System.currentTimeMillis();
            // Elapsed time is truncated, e.g. start at 1000 ms and now at 4700 ms gives 3, added
            // to "5" to make "8". Under one second nothing is added and the start time is kept, so
            // the interval keeps growing.
            long curSeconds = (cur - preCost.startTime) / 1000;
            if (curSeconds > 0) {
                try {
                    // If the value is not a number, the value and start time stay unchanged and
                    // false is returned.
                    long old = Integer.parseInt(preCost.value);
                    preCost.value = String.valueOf(curSeconds + old);
                    preCost.startTime = 0;
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 获取图片标识
     * @return 图片标识
     */
    public String getPicType() {
        return picType;
    }
}
