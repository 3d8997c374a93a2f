package com.minovex.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minovex.library.base.MmkvStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures unlocked by watching a rewarded video. The ids are the JSON list under
 * key_sync_unlock_ids that ColorDrawHelper adds to and UnlockSyncTask merges with the account.
 */
public class VideoUnlockManager {
    private static final VideoUnlockManager INSTANCE = new VideoUnlockManager();

    public static VideoUnlockManager getInstance() {
        return INSTANCE;
    }

    /**
     * An empty list when nothing was unlocked yet.
     */
    public List<String> getUnlockedIds() {
        String s = MmkvStore.getString("key_sync_unlock_ids");
        if (TextUtils.isEmpty(s)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(s, new TypeToken<List<String>>() {
        }.getType());
    }
}
