/*
 * Keeps per-level challenge counters in MmkvStore and updates the list when a level ends. The play
 * count is stored under the bare levelId and the progress under a prefixed key, so the two never
 * collide. onLevelCompleted refreshes list items, advances the count only when the finished round
 * matches it, and unlocks a medal at the required round, while count changes go out as a local
 * broadcast.
 */
package com.minovex.ui.business.inspiration.challenge;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.minovex.App;
import com.minovex.base.ListItem;
import com.minovex.common.CommonRecycleAdapter;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.inspiration.challenge.items.ActivitiesBaseContentItem;
import com.minovex.ui.business.inspiration.medal.MedalManager;

/**
 * 挑战进度管理
 */
public class ChallengeProgress {

    /**
     * 记录一次游玩
     *
     * @param levelId 关卡ID
     */
    private static void recordPlay(String levelId) {
        // Adds one to the stored count (0 when unset), clears the progress, then broadcasts, so
        // listeners see the new count with zero progress.
        int count = getLevelCount(levelId);
        MmkvStore.putInt(levelId, count + 1);
        setProgress(levelId, 0);
        broadcastLevelChanged(levelId);
    }

    private static void refreshItemAt(CommonRecycleAdapter adapter, int index, int size) {
        // Positions outside 0 to size-1, such as -1, are skipped, and only content items are
        // refreshed.
        if (index >= 0 && index < size) {
            ListItem item = adapter.getItem(index);
            if (item instanceof ActivitiesBaseContentItem) {
                ((ActivitiesBaseContentItem) item).refresh();
            }
        }
    }

    /**
     * 关卡完成时调用
     *
     * @param levelId              关卡id
     * @param finished             是否完成
     * @param requiredFinishCount  达到此次数时获得徽章
     */
    public static void onLevelCompleted(String levelId, String title, CommonRecycleAdapter adapter, boolean finished,
                                        int currentPos, int nextLevelPos, int currentRound, int requiredFinishCount) {
        int size = adapter.getItemCount();

        refreshItemAt(adapter, currentPos, size);

        if (finished) {
            // Read before recordPlay changes it: with a stored count of 2, round 2 records the
            // play and the count becomes 3, while round 1 leaves it at 2.
            boolean lastRound = currentRound == getLevelCount(levelId);
            if (lastRound) {
                recordPlay(levelId);
                refreshItemAt(adapter, nextLevelPos, size);
            }

            // Checked on every finished call whether or not the count moved, so the flags and
            // addNewMedal run each time the round is at or past the threshold.
            if (currentRound >= requiredFinishCount) {
                ChallengeState.medalUnlocked = true;
                ChallengeState.medalNotified = true;
                MedalManager.INSTANCE.addNewMedal(levelId, title);
            }
        }
    }

    /**
     * 发一个总的更新广播
     */
    static void broadcastLevelChanged(String levelId) {
        Intent intent = new Intent();
        intent.setAction("actionLevelChanged");
        intent.putExtra("keyChangeLevelId", levelId);
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
    }

    /**
     * 设置游玩次数
     */
    static void setLevelCount(String levelId, int count) {
        MmkvStore.putInt(levelId, count);
        broadcastLevelChanged(levelId);
    }

    /**
     * 得到游玩次数
     */
    public static int getLevelCount(String levelId) {
        return MmkvStore.getInt(levelId, 0);
    }

    /**
     * 得到进度
     */
    public static int getProgress(String levelId) {
        return MmkvStore.getInt("a_i_u_e_p" + levelId, 0);
    }

    /**
     * 设置进度
     */
    public static void setProgress(String levelId, int progress) {
        MmkvStore.putInt("a_i_u_e_p" + levelId, progress);
    }

}
