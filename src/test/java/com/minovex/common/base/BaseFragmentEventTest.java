/*
 * Attaches a BaseFragment subclass to a Robolectric activity, posts events on the default
 * EventBus, and counts what the subclass's override records before and after the fragment is
 * removed. The recorded list is the only shared state. The assertions depend on the order: add,
 * post, remove, post.
 */
package com.minovex.common.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.minovex.base.BaseEvent;
import com.minovex.ui.business.category.event.ColorTabChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens override BaseFragment.onEvent without an annotation of their own: an event posted on the
 * EventBus must reach that override while the fragment lives, and no longer after it is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFragmentEventTest {

    public static class ScreenFragment extends BaseFragment {
        /**
         * Every event the override receives, in delivery order. The last size check relies on
         * nothing being added after removal.
         */
        final List<BaseEvent> received = new ArrayList<>();

        @Override
        public void onEvent(BaseEvent event) {
            received.add(event);
        }
    }

    @Test
    public void postedEventReachesScreenOverride() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScreenFragment fragment = new ScreenFragment();
        // commitNow runs the add synchronously, so the fragment has gone through its lifecycle
        // callbacks before the first post.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "screen").commitNow();

        ColorTabChangeEvent event = new ColorTabChangeEvent();
        EventBus.getDefault().post(event);
        assertEquals(1, fragment.received.size());
        assertEquals(event, fragment.received.get(0));

        // Synchronous removal destroys the fragment before the second post, so the recorded size
        // must stay at 1.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        EventBus.getDefault().post(new ColorTabChangeEvent());
        assertEquals(1, fragment.received.size());
    }
}
