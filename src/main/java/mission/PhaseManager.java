package mission;

import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.pay.TipManager;

import app.layout.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * The phase rewards of the newbie missions. Each phase is a Region (reward name, state, index,
 * points that reach it, 0); the state codes are those of the missions: 101 = not reached yet,
 * 100 = reached and claimable, 102 = claimed.
 */
public class PhaseManager {
    /**
     * Reward names as NewUserTaskRewardDialog shows them, and the points that reach each one.
     */
    private static final String[] REWARDS = {"hint_level_1", "no_ad", "hint_level_2", "img_level_4", "hint_level_3", "img_level_5"};
    private static final int[] POINTS = {5, 10, 15, 20, 27, 34};

    /**
     * Three days without ads, read by PurchaseManager2.
     */
    private static final long NO_AD_DURATION = 3 * 24 * 60 * 60 * 1000L;

    private static PhaseManager instance;

    private List<Region> phases = new ArrayList<>();

    private PhaseManager() {
        refreshPhases();
    }

    public static PhaseManager getInstance() {
        if (instance == null) {
            instance = new PhaseManager();
        }
        return instance;
    }

    /**
     * Rebuilds the phases from the points now held and the claims stored.
     */
    public void refreshPhases() {
        int integral = IntegralRewardManager.getInstance().getIntegral();
        List<Region> list = new ArrayList<>();
        for (int i = 0; i < REWARDS.length; i++) {
            int state;
            if (MmkvStore.getBoolean(claimKey(REWARDS[i]), false)) {
                state = 102;
            } else {
                state = integral >= POINTS[i] ? 100 : 101;
            }
            list.add(new Region(REWARDS[i], state, i, POINTS[i], 0));
        }
        phases = list;
    }

    public List<Region> getPhases() {
        return phases;
    }

    /**
     * Gives a reached phase's reward once: hints, or the ad-free days. Picture rewards are only
     * marked here. Returns false when the phase is not claimable.
     */
    public boolean claimPhase(Region phase) {
        if (phase.getX() != 100 || MmkvStore.getBoolean(claimKey(phase.getName()), false)) {
            return false;
        }
        MmkvStore.putBoolean(claimKey(phase.getName()), true);
        if (phase.getName().startsWith("hint_level_")) {
            TipManager.addPayedTips(3);
        } else if ("no_ad".equals(phase.getName())) {
            MmkvStore.putLong("key_new_user_award_no_ad_begin_time", System.currentTimeMillis());
            MmkvStore.putLong("key_new_user_award_no_ad_duration_time", NO_AD_DURATION);
        }
        refreshPhases();
        return true;
    }

    private static String claimKey(String reward) {
        return "key_new_user_task_phase_" + reward;
    }
}
