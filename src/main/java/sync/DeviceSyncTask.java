/*
 * Merges device-level state with the server snapshot and fills in device details for upload. It
 * settles the test group, the earliest first-launch time, bonus picture flags and records, the
 * ad-free source and a persistent device id, writing merged values both locally and into data.
 * Unlike the other tasks it does not call super.doSync, whose body is empty.
 */
package sync;

import android.os.Build;

import achievement2.AppDatabaseHolder;
import achievement2.UserDataSync;
import app.abtest.AbTestConfig;
import app.award.BonusIdStore;
import app.billing.PurchaseManager2;
import app.meta.AppInfo;
import com.minovex.abtest.AbTestManager;
import com.minovex.common.base.BaseApplication;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.UserDeviceEntity;
import com.minovex.data.local.data.UserSyncData;
import com.minovex.library.base.MmkvStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class DeviceSyncTask extends SyncTask {

    public DeviceSyncTask(UserSyncData data) {
        super(data);
    }

    @Override
    public void doSync() {

        // A remote group id takes precedence; the cached local one is used only when the server
        // sent none.
        if (data.groupId == null){
            data.groupId = AbTestConfig.getInstance().getCachedGroupId();
        }
        AbTestManager.getInstance().setGroupId(BaseApplication.appContext, data.groupId);
        long localLaunch = AppInfo.getFirstLaunchTime() / 1000;
        // The earliest launch wins, in seconds, with 0 treated as missing; for example, remote 0
        // and local 5000 give 5000, while remote 4000 gives 4000.
        data.initialLauchTimestamp =
                (data.initialLauchTimestamp == 0D || data.initialLauchTimestamp > localLaunch) ? localLaunch : data.initialLauchTimestamp;
        AppInfo.setFirstLaunchTime((long)data.initialLauchTimestamp * 1000);
        BonusIdStore.getInstance();
        HashMap<String, Boolean> localBonusIds = BonusIdStore.getStates();
        if (data.bonusPicId != null) {
            if (localBonusIds != null) {
                // Local flags overwrite remote ones for the same id.
                data.bonusPicId.putAll(localBonusIds);
            }
        } else {
            data.bonusPicId = (localBonusIds);
        }
        HashMap<String, Boolean> map = new HashMap<>();
        // A fresh map is handed to the store, so later changes to data.bonusPicId are not made to
        // the map the store received.
        map.putAll(data.bonusPicId);
        BonusIdStore.setStates(map);

        // 下载的云端的bonus图片，然后，要保存，记录状态
        List<ImgEntity> local = AppDatabaseHolder.getInstance().getDatabase().getImgDao().getBonusImgs();
        if (data.bonusPicItems == null) {
            data.bonusPicItems = new ArrayList<>();
        }
        if (local != null) {
            for (ImgEntity localImg : local) {
                // Matched by id. For matched pictures the newer lastModified wins, and unmatched
                // local pictures are appended.
                int index = -1;
                for (int i = 0; i < data.bonusPicItems.size() && index < 0; i++) {
                    if (localImg.getId().equals(data.bonusPicItems.get(i).getId())) {
                        index = i;
                    }
                }
                if (index < 0){
                    data.bonusPicItems.add(UserDataSync.toWorkedEntity(localImg));
                } else {
                    // Example: a local lastModified of 200 against a remote 150 replaces the
                    // remote record, while a tie keeps the remote one.
                    if (localImg.getLastModified() > data.bonusPicItems.get(index).getLastModified()){
                        data.bonusPicItems.set(index, UserDataSync.toWorkedEntity(localImg));
                    }
                }
            }
        }
        if (data.bonusPicItems != null && data.bonusPicItems.size() > 0) {
            // All merged records, remote-only ones included, are written to the image table.
            AppDatabaseHolder.getInstance().getDatabase().getImgDao().insertAll(UserDataSync.toImgEntities(data.bonusPicItems));
            // 通知出现bonus category
            MmkvStore.putBoolean("key_is_open_bonus_category", true);
        }

        if (data.vipType == null) {
            data.vipType = PurchaseManager2.getInstance().getAdFreeSource();
        }

        data.deviceInfo = new UserDeviceEntity();
        data.deviceInfo.appVersion = "2.36.5";
        String uuid =
                MmkvStore.getStringOrDefault("key_uuid", null);
        if (uuid == null) {
            // Generated once and stored, so later syncs report the same device id.
            uuid = UUID.randomUUID().toString();
            MmkvStore.putString("key_uuid", uuid);
        }
        data.deviceInfo.device =(uuid);
        data.deviceInfo.systemVersion = ("Android "+Build.VERSION.RELEASE);
    }
}
