/*
 * Uploads the local cover thumbnails of unfinished worked items and records each uploaded image's
 * address on its entity. uploadThumbnails picks the items whose thumbnail file exists and that are
 * not complete, splits them into up to three batches and runs one UploadWorker per batch on the
 * thread pool. Each worker uploads its items one after another, counting successes and failures,
 * then reports to a shared callback that adds the counts to the static totals. Once workers are
 * started, the calling thread waits on the shared lock until every worker has reported or the
 * thread is interrupted.
 */
package app.sync;

import android.os.Bundle;

import app.files.FilePaths;
import app.glide.AppConfig2;
import app.network.ApiManager;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.utils.IoUtils;
import com.minovex.data.db.entities.SyncWorkedEntity;
import com.minovex.data.local.data.UserSyncData;
import com.minovex.data.local.user.LoginUserManager;
import com.minovex.library.base.ThreadPools;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ThumbnailUploader {
    /**
     * Monitor used both for the caller's wait and for the callback's updates to the static totals.
     */
    private static Object lock = new Object();
    /**
     * Totals across all workers of one uploadThumbnails run; reset at its start and sent to
     * analytics once every worker has reported.
     */
    private static int failCount;
    private static int successCount;

    public interface UploadCallback {
        void onResult(int success, int fail);
    }

    private static class UploadWorker {
        private UploadCallback callback;
        private int failCount;
        private List<SyncWorkedEntity> entities;
        private int successCount;

        public UploadWorker(List<SyncWorkedEntity> list, UploadCallback uploadCallback) {
            this.entities = list;
            this.callback = uploadCallback;
        }

        /**
         * Handles the item at index, then recurses to index + 1; any index outside the list ends
         * the chain and reports this worker's counts. An empty batch reports 0 and 0 at once. A
         * thumbnail that vanished after selection is skipped without counting as either success or
         * failure.
         */
        private void uploadFrom(int index) {
            if (index < 0 || index >= this.entities.size()) {
                this.callback.onResult(this.successCount, this.failCount);
                return;
            }
            SyncWorkedEntity syncWorkedEntity = this.entities.get(index);
            File coverThumbFile = FilePaths.getCoverThumbFile(syncWorkedEntity.getId());
            if (!coverThumbFile.exists()) {
                uploadFrom(index + 1);
                return;
            }
            OkHttpClient client = ApiManager.getInstance().getHttpClient().getOkHttpClient();
            try {
                JSONObject requestJson = new JSONObject();
                // The key combines the user id, the thumbnail's file name and the current time in
                // milliseconds, so repeat uploads of the same file get distinct keys.
                requestJson.put("key", "bpbn/userUpload/" + LoginUserManager.getInstance().getUserId() + "/" + coverThumbFile.getName() + System.currentTimeMillis() + ".png");
                requestJson.put("contentType", "image/png");
                requestJson.put("extraData", "");
                byte[] readBytes = IoUtils.readBytes(new ByteArrayInputStream(requestJson.toString().getBytes()));
                // Ask the server for a signed upload URL, then PUT the image there
                String uploadUrl = new JSONObject(FirebasePerfOkHttpClient.execute(client.newCall(new Request.Builder().post(RequestBody.create(MediaType.parse("application/json"), readBytes)).url(AppConfig2.apiBaseUrl + "/paint/v1/misc/signUploadUrl").build())).body().string()).getJSONObject("data").getString("url");
                // A response lacking data or url makes getJSONObject or getString throw
                // JSONException, which the catch below counts as one failure.
                if (uploadUrl != null) {
                    try (Response putResponse = FirebasePerfOkHttpClient.execute(client.newCall(new Request.Builder().put(RequestBody.create(MediaType.parse("image/png"), coverThumbFile)).url(uploadUrl).build()))) {
                        if (putResponse.code() == 200) {
                            // The stored address is the signed URL cut off at its first '?',
                            // dropping the query string.
                            syncWorkedEntity.setEditPng(uploadUrl.substring(0, uploadUrl.indexOf("?")));
                            this.successCount++;
                        } else {
                            this.failCount++;
                        }
                    }
                } else {
                    this.failCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.failCount++;
            }
            uploadFrom(index + 1);
        }
    }

    public static void uploadThumbnails(UserSyncData userSyncData) {
        failCount = 0;
        successCount = 0;
        ArrayList pendingItems = new ArrayList();
        for (SyncWorkedEntity syncWorkedEntity : userSyncData.workedItems) {
            // Items already complete, or with no local thumbnail, are left out before batching.
            if (!FilePaths.getCoverThumbFile(syncWorkedEntity.getId()).exists() || syncWorkedEntity.isComplete) {
                continue;
            }
            pendingItems.add(syncWorkedEntity);
        }
        // With nothing pending the method returns without starting workers or logging an analytics
        // event.
        if (pendingItems.size() == 0) {
            return;
        }
        int workerCount = 3;
        ArrayList batches = new ArrayList();
        int batchSize = pendingItems.size() / 3;
        // Split the pending items into at most three batches, one per worker
        if (pendingItems.size() < 3) {
            batches.add(pendingItems);
            // Fewer than three items go to a single worker, since batchSize would be 0 and the
            // modulo below would divide by zero.
            workerCount = 1;
        } else {
            ArrayList batch = new ArrayList();
            for (int index = 0; index < pendingItems.size(); index++) {
                // A new batch starts at each multiple of batchSize until three exist; with 7 items
                // batchSize is 2, batches start at indexes 0, 2 and 4, and index 6 stays in the
                // third batch because of the cap, giving 2, 2 and 3 items.
                if (index % batchSize == 0 && batches.size() < 3) {
                    batch = new ArrayList();
                    batches.add(batch);
                }
                batch.add((SyncWorkedEntity) pendingItems.get(index));
            }
        }
        // The lock is held while workers are submitted, so no callback can enter its synchronized
        // block until wait below releases the monitor; a worker that finishes early just blocks
        // until then.
        synchronized (lock) {
            UploadWorker[] uploadWorkerArr = new UploadWorker[workerCount];
            final int finalWorkerCount = workerCount;
            // One-slot array lets the anonymous callback publish its done count to the waiting
            // loop, which reads it only while holding the lock.
            final int[] reported = {0};
            final UploadCallback callback = new UploadCallback() {
                int doneCount;

                @Override
                public void onResult(int success, int fail) {
                    synchronized (ThumbnailUploader.getLock()) {
                        reported[0] = ++this.doneCount;
                        ThumbnailUploader.successCount += success;
                        ThumbnailUploader.failCount += fail;
                        // Only the last worker to report wakes the caller and logs the combined
                        // totals.
                        if (this.doneCount == finalWorkerCount) {
                            ThumbnailUploader.getLock().notifyAll();
                            Bundle bundle = new Bundle();
                            bundle.putString("success", String.valueOf(ThumbnailUploader.successCount));
                            bundle.putString("fail", String.valueOf(ThumbnailUploader.failCount));
                            AnalyticsHub.logEvent("thumbnail_upload_result", bundle);
                        }
                    }
                }
            };
            for (int i = 0; i < workerCount; i++) {
                UploadWorker uploadWorker = new UploadWorker((List) batches.get(i), callback);
                uploadWorkerArr[i] = uploadWorker;
                ThreadPools.executeNormal(() -> {
                    startUpload(uploadWorker);
                });
            }
            // Block until every worker has reported its result
            try {
                // The count is re-checked after each wakeup, so a spurious wakeup does not end the
                // wait early.
                while (reported[0] < finalWorkerCount) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    static Object getLock() {
        return lock;
    }

    private static void startUpload(UploadWorker uploadWorker) {
        uploadWorker.uploadFrom(0);
    }
}
