package mission;

import app.layout.MutableRegion;
import app.mission.NewbieMissionManager;

import com.minovex.AppConfig;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.award.event.RefreshEntranceRedPointEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

/**
 * Keeps the number of 7-day missions that can be claimed (state 100) on the days reached so far.
 * refresh reloads the missions; when that number changes, RefreshEntranceRedPointEvent is posted
 * so the task entrance updates its red dot.
 */
public class MissionTracker {
    private static MissionTracker instance;
    private int claimableCount = -1;

    private MissionTracker() {
    }

    public static MissionTracker getInstance() {
        if (instance == null) {
            instance = new MissionTracker();
        }
        return instance;
    }

    public void refresh() {
        // Only while the 7-day task entrance is switched on.
        if (!MmkvStore.getBoolean("key_new_user_task_switch_status", false)) {
            return;
        }
        int installDays = AppConfig.INSTANCE.getInstallDays();
        NewbieMissionManager.getInstance().loadMissions(missions -> {
            int count = countClaimable(missions, installDays);
            if (count != claimableCount) {
                claimableCount = count;
                EventBus.getDefault().post(new RefreshEntranceRedPointEvent());
            }
        });
    }

    static int countClaimable(Map<Integer, List<MutableRegion>> missions, int installDays) {
        int count = 0;
        for (int day = 1; day <= installDays; day++) {
            List<MutableRegion> list = missions.get(day);
            if (list == null) {
                continue;
            }
            for (MutableRegion mission : list) {
                if (mission.getWidth() == 100) {
                    count++;
                }
            }
        }
        return count;
    }
}
