/*
 * Checks that syncing merges each achievement item's status upward only. The test seeds six
 * achievements, marks local item 2 of achievement "2" as status 2, and lets a first doSync fill an
 * empty UserSyncData from the device. It then edits that snapshot as another device would and runs
 * doSync again. Item 0 must rise to 2 and item 1 to 1. Item 2 must keep its local 2 even though
 * the snapshot now says 0. Item 3, left untouched, must stay 0.
 */
package sync;

import static org.junit.Assert.assertEquals;

import com.minovex.data.db.entities.AchievementItemEntity;
import com.minovex.data.local.data.UserSyncAchievementEntity;
import com.minovex.data.local.data.UserSyncAchievementItemEntity;
import com.minovex.data.local.data.UserSyncData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import achievement2.AchievementManager;
import achievement2.AppDatabaseHolder;
import data.dao.AchievementItemDao;

/** Merging the account's achievements into this device: a status only moves forward. */
@RunWith(RobolectricTestRunner.class)
public class AchievementSyncTaskTest {

    @Test
    public void remoteStatusWinsOnlyWhenItIsFurther() {
        AchievementItemDao items = AppDatabaseHolder.getInstance().getDatabase().getAchievementItemDao();
        // seeded in AchievementInitTask's order
        for (String id : new String[]{"2", "1", "5", "3", "4", "6"}) {
            AchievementManager.getInstance().insertAchievement(id);
        }
        List<AchievementItemEntity> local = items.findByParentId("2");
        AchievementItemEntity claimed = local.get(2);
        claimed.setStatus(2);
        items.update(claimed);

        // The device's own snapshot, as the upload would carry it, then edited as another device.
        UserSyncData data = new UserSyncData();
        new AchievementSyncTask(data).doSync();
        // This stays null if the snapshot holds no achievement "2", so the edits below would then
        // throw.
        List<UserSyncAchievementItemEntity> remote = null;
        for (UserSyncAchievementEntity achievement : data.achievements) {
            if ("2".equals(achievement.getId())) {
                remote = achievement.getItemList();
            }
        }
        remote.get(0).setStatus(2);
        remote.get(1).setStatus(1);
        remote.get(2).setStatus(0);

        new AchievementSyncTask(data).doSync();

        local = items.findByParentId("2");
        assertEquals(2, local.get(0).getStatus());
        assertEquals(1, local.get(1).getStatus());
        assertEquals(2, local.get(2).getStatus());
        assertEquals(0, local.get(3).getStatus());
    }
}
