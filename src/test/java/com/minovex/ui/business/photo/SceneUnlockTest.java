package com.minovex.ui.business.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.local.photo.AbsPhotoScene;
import com.minovex.data.network.api.bean.PhotoWallInfo;
import com.minovex.library.base.MmkvStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.files.ImgCacheManager;

/** A collage scene unlocks when enough pictures are finished, and unlocked scenes come first. */
@RunWith(RobolectricTestRunner.class)
public class SceneUnlockTest {

    private static final String WALL = "{\"scenes\":["
            + "{\"id\":\"garden\",\"type\":\"frame\",\"order\":1,\"unlock\":{\"type\":\"all\",\"count\":6}},"
            + "{\"id\":\"ark\",\"type\":\"frame\",\"order\":2,\"unlock\":{\"type\":\"story\",\"count\":1}}]}";

    @Before
    public void setUp() {
        MmkvStore.clearAll();
    }

    private static void finish(String id, boolean done) {
        ImgEntity e = new ImgEntity();
        e.setId(id);
        e.setCategory("animals");
        ImgCacheManager.saveEntity(e);
        ImgCacheManager.saveImage(done, new int[]{1, 2}, id, 1);
    }

    @Test
    public void sixFinishedPicturesUnlockTheScene() {
        PhotoWallInfo info = new Gson().fromJson(WALL, PhotoWallInfo.class);
        for (int i = 0; i < 5; i++) {
            finish("p" + i, true);
        }
        finish("p_open", false);
        info.recheckIsUnLockAndReorder(null);
        AbsPhotoScene garden = info.getSceneList().get(0);
        assertEquals("garden", garden.getId());
        assertFalse(garden.isUnLock());

        finish("p5", true);
        info.recheckIsUnLockAndReorder(null);
        assertTrue(info.getSceneList().get(0).isUnLock());
        // a story scene stays locked without a finished story picture, and goes after the unlocked one
        assertFalse(info.getSceneList().get(1).isUnLock());
        assertEquals("ark", info.getSceneList().get(1).getId());
    }
}
