/*
 * Keeps per-picture event trackers keyed by picture id or type, restores them from EventStorage on
 * init, and writes them back as JSON after changes, while the final sending is left to the
 * supplied PicEventListener. init must run first: every public tracking method returns early, or
 * returns false, until the background load has set ready. Exposure tracking tags a View with a
 * picture id and, one second later on the main thread, reports a "show" event if the tag is
 * unchanged. A single-thread executor runs the initial load and every persist, so stored writes
 * happen one at a time in submission order.
 */
package app.imageevent;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.minovex.imageevent.R;
import com.minovex.imageevent.widget.FindCompletelyVisibleScrollListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import storage.EventStorage;

import cytalix.PicEventListener;
import cytalix.PicEventTracker;

/**
 * 本SDK只负责数据存储，事件的最终发送仍然需要您自己去发。
 */
public class ImageEventManager {

    /**
     * Keyed by the tracker's picture type; getRecord adds an empty tracker for any key not yet
     * present, so lookups through it never yield null.
     */
    private Map<String, PicEventTracker> records = new HashMap<>();
    private boolean initializing;
    private boolean ready;
    private Application application;
    private Gson gson = new Gson();
    /**
     * Bound to the main looper, so the delayed exposure checks run on the main thread, where the
     * View tag and visibility can be read.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static and single-threaded, so the load submitted by init finishes before any later persist
     * task starts.
     */
    private final static ExecutorService executor = Executors.newSingleThreadExecutor();
    private EventReporter reporter;

    private ImageEventManager() {

    }

    /**
     * Read without locking first and assigned only inside the synchronized block, so volatile
     * makes the constructed instance visible to other threads.
     */
    private static volatile ImageEventManager instance;

    private PicEventTracker getRecord(String type) {
        PicEventTracker record = records.get(type);
        if (record == null) {
            record = new PicEventTracker(type);
            records.put(type, record);
        }
        return record;
    }

    public static ImageEventManager getInstance() {
        if (instance == null) {
            synchronized (ImageEventManager.class) {
                if (instance == null) {
                    instance = new ImageEventManager();
                }
            }
        }
        return instance;
    }

    synchronized public void init(Application application, PicEventListener picEventListener) {
        // A second call, while loading or after loading, returns without effect, so the first
        // application and listener are the ones kept.
        if (initializing || ready) {
            return;
        }
        if (picEventListener == null) {
            throw new RuntimeException("本SDK只负责数据存储，事件的最终发送仍然需要您自己去发。");
        }
        initializing = true;
        this.application = application;
        reporter = new EventReporter(picEventListener);
        // 因为需要加载file，所以将此动作放到线程池中执行。
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Each stored string is tracker JSON. Strings that fail to parse or parse to null are skipped, and
                // a later entry with the same picture type replaces an earlier one.
                for (String json : EventStorage.loadAll(ImageEventManager.this.application)) {
                    PicEventTracker record;
                    try {
                        record = gson.fromJson(json, PicEventTracker.class);
                    } catch (JsonParseException e) {
                        continue;
                    }
                    if (record == null) {
                        continue;
                    }
                    records.put(record.getPicType(), record);
                }
                // ready is set only after every parsable stored tracker is in records; tracking
                // calls made before this point are dropped.
                initializing = false;
                ready = true;
            }
        });
    }

    public void startRecord(String picType) {
        if(!ready) {
            return;
        }
        getRecord(picType).onPicStart();
    }

    public void stopRecord(String picType) {
        if(!ready) {
            return;
        }
        PicEventTracker record = getRecord(picType);
        // Resets the tracker's cost time before persisting, so the stored JSON holds the reset
        // state.
        record.resetCostTime();
        persist(record);
    }

    /**
     * 统一事件发送入口
     * @param type 事件类型
     * @param value value
     * @param category 事件类别
     */
    public void reportEvent(String type, String value, String category) {
        if (type == null || value == null || !ready) {
            return;
        }
        // The tracker key depends on the event type: for "pic_cost_time" the value is the picture
        // id, otherwise the category is, so reportEvent("show", "show", "p9") and
        // reportEvent("pic_cost_time", "p9", c) both reach tracker "p9".
        String picId = "pic_cost_time".equals(type) ? value : category;
        PicEventTracker record = getRecord(picId);
        record.onEvent(type, value, category, reporter);
    }

    /**
     * 跟踪图片show事件，如果该图片完全可见超过1s钟那么将事件缓存并增加个数，
     * 同一时间，如果该事件已经记录过了，则不重复记录（注意，仅同一时间）
     *
     * @param view     需要跟踪的view
     * @param position 该view在adapter中的位置
     * @param type     页面类型
     * @param picId    图片id
     * @param listener 提供判断当前view是否完全可见的封装
     * @return 是否开始跟踪该事件，false，则不需关注该事件
     */
    public boolean trackVisibleExposure(
            final View view,
            final int position,
            final String type,
            final String picId,
            final FindCompletelyVisibleScrollListener listener
    ) {
        if(!ready) {
            return false;
        }
        int viewId = R.id.imageEventViewId;
        // picId must be non-null, since equals is called on it; a view already waiting on this
        // picId is not scheduled twice.
        if(picId.equals(view.getTag(viewId))) { // 同一时间处理
            return false;
        }
        // 发现一条记录，也算是曝光
        if (getRecord(picId).hasEvent(type, "show") ) {
            return false;
        }
        // update
        view.setTag(viewId, picId);
        // If the view is rebound to another picId within the second, its tag changes and this
        // check does nothing, so only views still showing the same picture count.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 未发生变化，而且可见
                if (picId.equals(view.getTag(viewId))) {
                    // clear
                    view.setTag(viewId, null);
                    // Visibility is checked once, at the end of the delay, against the adapter
                    // position captured when the check was scheduled.
                    if (listener.isCompletelyVisible(position)) {
                        reportEvent(type, "show", picId);
                    }
                }
            }
        }, 1000);
        return true;
    }

    /**
     * 跟踪图片show事件，如果1s后该view仍绑定该图片那么将事件缓存并增加个数，
     * 同一时间，如果该事件已经记录过了，则不重复记录（注意，仅同一时间）
     *
     * @param view     需要跟踪的view
     * @param type     页面类型
     * @param picId    图片id
     * @return 是否开始跟踪该事件，false，则不需关注该事件
     */
    public boolean trackExposure(
            final View view, final String type, final String picId
    ) {
        if(!ready) {
            return false;
        }
        int viewId = R.id.imageEventViewId;
        if(picId.equals(view.getTag(viewId))) { // 同一时间处理
            return false;
        }
        // 发现一条记录，也算是曝光
        if (getRecord(picId).hasEvent(type, "show") ) {
            return false;
        }
        // update
        view.setTag(viewId, picId);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 未发生变化
                if (picId.equals(view.getTag(viewId))) {
                    // clear
                    view.setTag(viewId, null);
                    // Unlike trackVisibleExposure, this reports as soon as the tag survives the
                    // delay, whatever the view's visibility.
                    reportEvent(type, "show", picId);
                }
            }
        }, 1000);
        return true;
    }

    /**
     * 图片恢复操作
     */
    public void resetRecord(String picType) {
        if(!ready) {
            return;
        }
        PicEventTracker picEventTracker = getRecord(picType);
        picEventTracker.onPicPause();
    }

    /**
     * 累计消耗时长超过时需要进行存储
     */
    public void saveIfNeeded(String picType) {
        if(!ready) {
            return;
        }
        PicEventTracker record = getRecord(picType);
        // Writes only when accumulateCostTime returns true, so calls that return false do not
        // touch storage.
        if (record.accumulateCostTime()) {
            persist(record);
        }
    }

    private void persist(PicEventTracker record) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The tracker is serialized on the executor thread, so the JSON reflects its state
                // when the task runs, not when persist was called.
                EventStorage.save(application, record.getPicType(), gson.toJson(record));
            }
        });
    }

    /**
     * Non-static so recordAndPersist can reach the outer persist; init creates one and trackers
     * receive it through onEvent.
     */
    public final class EventReporter {
        private PicEventListener sender;

        public EventReporter(PicEventListener sender) {
            this.sender = sender;
        }

        public void sendEvent(String event, String key, String value, String valueKey, String array) {
            Bundle bundle = new Bundle();
            // Both strings go into one Bundle; if key and valueKey are equal, the second put
            // replaces the first.
            bundle.putString(key, value);
            bundle.putString(valueKey, array);
            sender.sendEvent(event, bundle);
        }

        public void recordAndPersist(PicEventTracker record, String type, String value, String category) {
            sender.onPicEvent(type, value, category);
            persist(record);
        }
    }

}
