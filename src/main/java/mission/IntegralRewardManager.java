package mission;

import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.award.event.UpdateIntegralEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Points of the newbie missions: every claimed mission adds one. The total is kept in MMKV and
 * drives the phase rewards of PhaseManager.
 */
public class IntegralRewardManager {
    private static final String KEY_INTEGRAL = "key_new_user_task_integral";

    private static IntegralRewardManager instance;

    private IntegralRewardManager() {
    }

    public static IntegralRewardManager getInstance() {
        if (instance == null) {
            instance = new IntegralRewardManager();
        }
        return instance;
    }

    public int getIntegral() {
        return MmkvStore.getInt(KEY_INTEGRAL, 0);
    }

    /**
     * Adds count points and posts the new total, which the phase reward view shows.
     */
    public int addIntegral(int count) {
        int total = getIntegral() + count;
        MmkvStore.putInt(KEY_INTEGRAL, total);
        EventBus.getDefault().post(new UpdateIntegralEvent(total));
        return total;
    }
}
