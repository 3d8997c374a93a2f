/*
 * Merges unlocked gallery ids from the local JSON store and the server snapshot, removes
 * duplicates, and writes the result to both.
 */
package sync;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minovex.data.local.data.UserSyncData;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.MmkvStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UnlockSyncTask extends SyncTask {

    public UnlockSyncTask(UserSyncData data) {
        super(data);
    }

    /**
     * Keeps the first occurrence of each id in order and rewrites the given list in place.
     */
    private void removeDuplicates(List<String> list) {
        Set<String> set = new HashSet<>();
        List<String> newList = new ArrayList<>();
        for (String x : list) {
            if (set.add(x)) {
                newList.add(x);
            }
        }
        list.clear();
        list.addAll(newList);
    }

    private void mergeUnlockIds(List<String> remoteIds, String localStr) {
        // With nothing on either side, the store and data are left untouched.
        if (TextUtils.isEmpty(localStr) && CollectionUtil.isEmpty(remoteIds)) {
            return;
        }
        // 合并unlockedIds
        List<String> mergedIds =new ArrayList<>();
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(localStr)) {
            mergedIds = gson.fromJson(localStr, new TypeToken<List<String>>() {
            }.getType());
        }
        // Local ids come first, so local ["a","b"] and remote ["b","c"] merge to ["a","b","c"].
        if (!CollectionUtil.isEmpty(remoteIds)) {
            mergedIds.addAll(remoteIds);
        }
        // 去重，去掉重复的
        removeDuplicates(mergedIds);
        // Stored as a JSON array under the same key it was read from, so the next sync starts from
        // the merged list.
        MmkvStore.putString("key_sync_unlock_ids",gson.toJson(mergedIds));
        data.unlockedIdsGallery = (mergedIds);
    }
    @Override
    public void doSync() {
        super.doSync();
        mergeUnlockIds(data.unlockedIdsGallery, MmkvStore.getString("key_sync_unlock_ids"));
    }
}
