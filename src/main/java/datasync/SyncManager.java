/*
 * Runs one account sync at a time. It downloads the saved user data, or starts from an empty
 * UserSyncData when there is no stored URL or body, and merges it through a fixed sequence of
 * tasks on SyncTaskQueue. When the queue drains, it requests an upload URL, uploads the merged
 * data, stores that URL without its query string and sends it to the server. The syncing flag
 * blocks overlapping runs and is cleared by onSyncComplete or onSyncError; both report to the
 * listener given to startSync, and each failure point uses its own numeric code.
 */
package datasync;

import app.network.CommonResponse;
import app.network.ObserverNoDataCheck;

import achievement2.UserDataSync;

import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.utils.TimeUtils;
import com.minovex.data.db.entities.SyncWorkedEntity;
import com.minovex.data.local.data.UserSyncData;
import com.minovex.data.local.data.UserSyncImages;
import com.minovex.data.local.user.LoginUserManager;
import com.minovex.ui.business.category.event.AccountSyncCompleteEvent;
import com.minovex.ui.business.sync.SyncErrorException;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import sync.AchievementSyncTask;
import sync.AwardSyncTask;
import sync.DeviceSyncTask;
import sync.HintSyncTask;
import sync.PaintSyncTask;
import sync.UnlockSyncTask;

public class SyncManager {

    /**
     * Lazily created with double-checked locking; volatile makes the constructed instance visible
     * to other threads.
     */
    private static volatile SyncManager instance;
    /**
     * True from startSync until completion or error; while it is set, startSync returns without
     * doing anything.
     */
    private boolean syncing = false;
    /**
     * Set in uploadData's onNext on a 200 response and read in onComplete to tell success from a
     * stream that ended without one.
     */
    private boolean uploaded = false;
    private UserDataSync userDataSync = new UserDataSync();
    private SyncListener listener;

    private SyncManager() {
    }

    public static SyncManager getInstance() {
        if (instance == null) {
            synchronized (SyncManager.class) {
                if (instance == null) {
                    instance = new SyncManager();
                }
            }
        }
        return instance;
    }

    private void startMerge(UserSyncData data) {
        // The queue runs these in the order they are enqueued, one at a time, each with the same
        // data.
        SyncTaskQueue.getInstance().enqueue(new HintSyncTask(data));
        SyncTaskQueue.getInstance().enqueue(new PaintSyncTask(data));
        SyncTaskQueue.getInstance().enqueue(new AwardSyncTask(data));
        SyncTaskQueue.getInstance().enqueue(new DeviceSyncTask(data));
        SyncTaskQueue.getInstance().enqueue(new UnlockSyncTask(data));
        SyncTaskQueue.getInstance().enqueue(new AchievementSyncTask(data));
        // The listener is set before start, so draining or cancelling the queue continues with
        // this sync's data.
        SyncTaskQueue.getInstance().setQueueListener(new SyncTaskQueue.QueueListener() {
            @Override
            public void onQueueEmpty() {
                // After every merge task finishes, both the signed upload chain and the
                // worked-image fetch start here; only the upload chain decides the sync result.
                uploadSign(data);
                uploadImages(data.workedItems);
            }

            @Override
            public void onQueueCancelled() {
                onSyncError(new Throwable("merge local data fail"), 5010);
            }
        });
        SyncTaskQueue.getInstance().start();
    }

    /**
     * syncing is cleared before notifying, so a listener can start another sync; the event is
     * posted even when there is no listener.
     */
    private void onSyncComplete() {
        syncing = false;
        if (listener != null) {
            listener.onComplete();
        }
        EventBus.getDefault().post(new AccountSyncCompleteEvent());
    }

    /**
     * Unlike completion, an error posts no event and is dropped when no listener is set.
     */
    private void onSyncError(Throwable e, int code) {
        syncing = false;
        if (listener != null) {
            SyncErrorException error = new SyncErrorException(e, code);
            listener.onError(error);
        }
    }


    private void uploadData(String url, UserSyncData userData) {
        // Reset for each upload so an earlier success cannot hide a failed attempt.
        uploaded = false;
        Observable<Response<Void>> observable = userDataSync.uploadUserData(url, userData);
        if (observable == null) {
            onSyncError(new Throwable("upload data fail"), 509);
            return;
        }
        observable.subscribe(new ObserverNoDataCheck<Response<Void>>() {
            @Override
            public void onNext(Response<Void> response) {
                super.onNext(response);
                if (response.code() == 200) {
                    uploaded = true;
                    // Stores everything before the first '?', e.g. "path?sig=x" becomes "path",
                    // and then sends it to the server.
                    String jsonUrl = url.substring(0, url.indexOf("?"));
                    LoginUserManager.getInstance().setJsonUrl(jsonUrl);
                    uploadJsonUrl(jsonUrl);
                    AnalyticsHub.logEventWithKeyValue("act_data_sync_result", "data_sync_success", "upload_data");
                }
            }

            @Override
            public void onComplete() {
                // Runs after onNext; with no 200 response the sync fails with 506, the same code a
                // stream error gets.
                if (!uploaded) {
                    onSyncError(new Throwable("upload data fail"), 506);
                    AnalyticsHub.logEventWithKeyValue("act_data_sync_result", "data_sync_failed", "upload_data");
                }

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                onSyncError(new Throwable("upload data fail"), 506);
            }
        });
    }

    private void uploadJsonUrl(String jsonUrl) {
        Observable<CommonResponse> observable = userDataSync.fetchJsonData(jsonUrl);
        if (observable == null) {
            onSyncError(new Throwable("upload json url fail"), 507);
            return;
        }
        observable.subscribe(new ObserverNoDataCheck<CommonResponse>() {
            @Override
            public void onNext(CommonResponse response) {
                super.onNext(response);
                // Any response counts as success; its content is not inspected.
                onSyncComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onSyncError(new Throwable("upload json url fail"), 508);
            }
        });
    }

    private void uploadSign(UserSyncData data) {

        Observable<CommonResponse<Map<String, String>>> observable = userDataSync.requestUploadUrl();
        if (observable == null) {
            onSyncError(new Throwable("upload sign fail"), 503);
            return;
        }
        observable.subscribe(new ObserverNoDataCheck<CommonResponse<Map<String, String>>>() {
            @Override
            public void onNext(CommonResponse<Map<String, String>> response) {
                super.onNext(response);
                // A missing response, data map or "url" entry fails with 504, apart from a request
                // error (505) and a null request (503).
                if (response == null || response.getData() == null
                        || response.getData().get("url") == null) {
                    onSyncError(new Throwable("upload sign fail"), 504);
                    return;
                }
                uploadData(response.getData().get("url"), data);

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onSyncError(new Throwable("upload sign fail"), 505);
            }
        });
    }

    public void startSync(SyncListener listener) {
        // A call during a running sync is ignored, and its listener is not stored.
        if (syncing) {
            return;
        }
        // The listener is stored before the login check, so the not-logged-in error (501) still
        // reaches it.
        this.listener = listener;
        syncing = true;
        if (LoginUserManager.getInstance().getUserId() == null) {
            onSyncError(new Throwable("not login"), 501);
            return;
        }
        String jsonUrl = LoginUserManager.getInstance().getJsonUrl();
        // With no saved URL the merge starts from empty data and nothing is downloaded.
        if (TimeUtils.isEmptyOrNull(jsonUrl)) {
            startMerge(new UserSyncData());
        } else {
            userDataSync.fetchUserData(jsonUrl)
                    .subscribe(new ObserverNoDataCheck<Response<UserSyncData>>() {
                        @Override
                        public void onNext(Response<UserSyncData> response) {
                            super.onNext(response);
                            // A missing body is merged as empty data instead of failing.
                            if (response == null || response.body() == null) {
                                startMerge(new UserSyncData());
                            } else {
                                startMerge(response.body());
                            }
                            AnalyticsHub.logEventWithKeyValue("act_data_sync_result", "data_sync_success", "download_data");
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            onSyncError(new Throwable("get service data fail"), 502);
                            AnalyticsHub.logEventWithKeyValue("act_data_sync_result", "data_sync_failed", "download_data");
                        }
                    });
        }
    }

    public void uploadImages(List<SyncWorkedEntity> entities) {
        // Null entries are skipped in both the list and the map; a duplicate id appears twice in
        // the list but maps to its last entity.
        if (entities == null || entities.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (SyncWorkedEntity entity : entities) {
            if (entity != null) {
                ids.add(entity.getId());
            }
        }
        HashMap<String, SyncWorkedEntity> workedItemHashMap = new HashMap<>();
        for (SyncWorkedEntity worked : entities) {
            if (worked != null) {
                workedItemHashMap.put(worked.getId(), worked);
            }
        }
        Observable<CommonResponse<UserSyncImages>> observable = userDataSync
                .fetchImagesByIds(ids, workedItemHashMap);
        if (observable == null) {
            return;
        }
        observable.subscribe(new ObserverNoDataCheck<CommonResponse<UserSyncImages>>() {
            @Override
            public void onNext(CommonResponse<UserSyncImages> response) {
                super.onNext(response);
                // Success only posts the completion event; errors never reach the sync listener.
                EventBus.getDefault().post(new AccountSyncCompleteEvent());
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public interface SyncListener {

        void onError(SyncErrorException e);

        void onComplete();
    }
}
