package sync;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.SyncWorkedEntity;
import com.minovex.data.local.data.UserSyncData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import achievement2.UserDataSync;
import app.files.ImgCacheManager;

public class PaintSyncTask extends SyncTask {

    public PaintSyncTask(UserSyncData data) {
        super(data);
    }

    /**
     * Joins the works on this device with the remote ones by id. Where both have a picture, the
     * later lastModified wins (local on a tie). The joined list is uploaded, and SyncManager then
     * fetches every listed picture and applies its progress locally.
     */
    @Override
    public void doSync() {
        super.doSync();
        Map<String, SyncWorkedEntity> merged = new LinkedHashMap<>();
        if (data.workedItems != null) {
            for (SyncWorkedEntity remote : data.workedItems) {
                if (remote != null) {
                    merged.put(remote.getId(), remote);
                }
            }
        }
        for (String id : ImgCacheManager.listImgIds()) {
            ImgEntity local = ImgCacheManager.loadEntity(id);
            if (local == null) {
                continue;
            }
            SyncWorkedEntity remote = merged.get(id);
            if (remote == null || local.getLastModified() >= remote.getLastModified()) {
                local.setColoredNumbers(ImgCacheManager.loadFillColors(id));
                local.isComplete = ImgCacheManager.isDoneId(id);
                merged.put(id, UserDataSync.toWorkedEntity(local));
            }
        }
        data.workedItems = new ArrayList<>(merged.values());
    }
}
