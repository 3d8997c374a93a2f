package com.minovex.ui.business.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.category.event.ColorImageChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import app.files.FilePaths;
import app.files.ImgCacheManager;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** My works lists the pictures started in this run. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Before
    public void setUp() {
        MmkvStore.clearAll();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @Test
    public void startedPictureIsListedAfterItChanges() throws java.io.IOException {
        ImgEntity lamb = new ImgEntity();
        lamb.setId("p_lamb");
        lamb.setCategory("animals");
        ImgCacheManager.saveEntity(lamb);
        ImgCacheManager.saveImage(false, new int[]{3, 1}, "p_lamb", 1);
        // the colouring screen saves its thumbnail with the progress
        FilePaths.getExternalThumbFile("p_lamb").createNewFile();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MeFragment fragment = MeFragment.getInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        EventBus.getDefault().post(new ColorImageChangeEvent("p_lamb"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, fragment.itemList.size());
        ImgEntity shown = (ImgEntity) fragment.itemList.get(0).getData();
        assertEquals("p_lamb", shown.getId());
        assertFalse(shown.isComplete);
    }
}
