package app.mission;

import com.minovex.ui.business.award.event.RefreshEntranceRedPointEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Follows mission state changes for the home screen: after a claim the newbie entrance works out
 * its red dot again.
 */
public class MissionStatusTracker {
    private static MissionStatusTracker instance;

    private MissionStatusTracker() {
    }

    public static MissionStatusTracker getInstance() {
        if (instance == null) {
            instance = new MissionStatusTracker();
        }
        return instance;
    }

    public void update() {
        EventBus.getDefault().post(new RefreshEntranceRedPointEvent());
    }
}
