package sync;

import static org.junit.Assert.assertEquals;

import com.minovex.data.db.entities.AchievementItemEntity;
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
        AchievementManager.getInstance().insertAchievement("2");
        List<AchievementItemEntity> local = items.findByParentId("2");
        AchievementItemEntity claimed = local.get(2);
        claimed.setStatus(2);
        items.update(claimed);

        // The device's own snapshot, as the upload would carry it, then edited as another device.
        UserSyncData data = new UserSyncData();
        new AchievementSyncTask(data).doSync();
        List<UserSyncAchievementItemEntity> remote = data.achievements.get(0).getItemList();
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
