/*
 * Tests the collage under Robolectric's native graphics so bitmaps really encode and decode, with
 * the content server started once. The helper finish saves a picture's entity and image state,
 * finished or not, plus a 64 by 64 PNG thumbnail. The first test counts finished pictures toward a
 * scene's unlock through recheckIsUnLockAndReorder, which must be called again after each change.
 * The second opens the scene editor, drags a picture into a frame with real touch events and
 * saves, then reads the edit file. The third lets a saved A/B answer show the collage tab and
 * waits for the scene art to download.
 */
package com.minovex.ui.business.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.App;
import com.minovex.ui.activity.MainActivity;
import com.minovex.ui.permission.StoragePermissionHelper;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.local.photo.AbsPhotoScene;
import com.minovex.data.network.api.bean.PhotoWallInfo;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.photo.widget.UnlockStatusView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import achievement2.PhotoWallManager;
import app.abtest.AbTestConfig;
import app.files.FilePaths;
import app.files.ImgCacheManager;
import app.server.ContentServer;
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * The collage: a scene unlocks when enough pictures are finished, finished pictures go into its
 * frames, and the scene is saved to the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneUnlockTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.startForApp();
    }

    @Before
    public void setUp() {
        App.markInitialized();
        // The store is cleared before each test. Files written by earlier tests are not removed
        // here.
        MmkvStore.clearAll();
    }

    /**
     * The done flag chooses a finished or in-progress picture. The thumbnail is a real PNG so the
     * editor's grid can decode and show it.
     */
    private static void finish(String id, boolean done) throws Exception {
        ImgEntity e = new ImgEntity();
        e.setId(id);
        e.setCategory("animals");
        ImgCacheManager.saveEntity(e);
        ImgCacheManager.saveImage(done, new int[]{1, 2}, id, 1);
        Bitmap thumb = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(Color.BLUE);
        FilePaths.getThumbnailFile(id).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(FilePaths.getThumbnailFile(id))) {
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Makes up to 200 passes of idle plus 50 ms, then asserts the condition.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void sixFinishedPicturesUnlockTheScene() throws Exception {
        PhotoWallInfo info = PhotoWallManager.getInstance().getInfo();
        // Five finished pictures plus the unfinished p_open leave garden locked. Only when p5
        // finishes as the sixth does it unlock, so unfinished pictures do not count.
        for (int i = 0; i < 5; i++) {
            finish("p" + i, true);
        }
        finish("p_open", false);
        // Unlock state and order are only recalculated by this call, so it follows each batch of
        // finish calls.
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

    @Test
    public void finishedPictureGoesIntoAFrameAndTheSceneIsSaved() throws Exception {
        // Storage permission is granted up front so saving to the gallery goes ahead without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StoragePermissionHelper.Companion.getPermissionName());
        for (int i = 0; i < 6; i++) {
            finish("p" + i, true);
        }
        PhotoWallInfo info = PhotoWallManager.getInstance().getInfo();
        // Recalculated so garden is unlocked before its editor is opened.
        info.recheckIsUnLockAndReorder(null);
        // the scene's art as the downloaded zip unpacks it
        File background = FilePaths.getPhotoWallResFile("garden", "bg.png");
        // Parent directories are created so the PNG can be written where the scene's art is read
        // from.
        background.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(background)) {
            Bitmap.createBitmap(375, 667, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // the scene's picture on the wall opens its editor
        Activity wall = Robolectric.buildActivity(Activity.class).setup().get();
        // The wall's scene view is built on its own in a bare activity, and its click queues the
        // intent for the editor.
        UnlockStatusView status = new UnlockStatusView(wall, null);
        status.setPhotoScene(info.getSceneList().get(0));
        status.performClick();
        Intent open = shadowOf(wall).getNextStartedActivity();
        PhotoWallSceneDetailsActivity activity = Robolectric
                .buildActivity(PhotoWallSceneDetailsActivity.class, open).setup().visible().get();

        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Waits for six pictures and for the first picture's thumbnail to be set, since it loads
        // in the background.
        waitFor(() -> grid.getAdapter().getItemCount() == 6 && grid.findViewHolderForAdapterPosition(0) != null
                && ((android.widget.ImageView) grid.findViewHolderForAdapterPosition(0).itemView).getDrawable() != null);

        // a long press lifts the first picture, the finger carries it to the first frame
        View item = grid.findViewHolderForAdapterPosition(0).itemView;
        // The item's tag holds the picture id, which is later looked for in the saved edit file.
        String picked = (String) item.getTag();
        // ACTION_DOWN lands at (5, 5) inside the item, and 400 ms of looper time passes so the
        // long press fires.
        item.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        ViewGroup frames = activity.findViewById(R.id.layout_bg);
        View frame = frames.getChildAt(0);
        int[] at = new int[2];
        frame.getLocationInWindow(at);
        // The target is the centre of the first frame in window coordinates, where the move and up
        // events are sent.
        float x = at[0] + frame.getWidth() / 2f;
        float y = at[1] + frame.getHeight() / 2f;
        activity.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));

        // The progress reads 1/3 and the grid drops from 6 to 5, so the placed picture leaves the
        // list.
        assertEquals("1/3", ((TextView) activity.findViewById(R.id.text_progress)).getText().toString());
        assertEquals(5, grid.getAdapter().getItemCount());

        activity.findViewById(R.id.save).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.pbn_toast_img_saved), ShadowToast.getTextOfLatestToast());
        String saved = new String(Files.readAllBytes(FilePaths.getEditInfoFile("garden").toPath()), StandardCharsets.UTF_8);
        // The saved text is passed as the failure message, so a mismatch shows what was written.
        assertTrue(saved, saved.contains("\"imageId\":\"" + picked + "\""));
    }

    @Test
    public void wallTabDownloadsTheScenesArtFromTheServer() throws Exception {
        // a saved A/B answer puts this user in the group whose home has the photo wall tab
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("abtestDiskCache", 0)) {
            out.write("[{\"category\":\"default\",\"data\":{\"collage_first_test\":\"2\"}}]".getBytes());
        }
        AbTestConfig.getInstance().init(RuntimeEnvironment.getApplication(), 2);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.cbbv_bottom)).getChildAt(MainActivity.TAB_COLLAGE).performClick();
        // The download must finish before the background file it unpacks is checked.
        waitFor(PhotoWallManager::isDownloadFinished);
        assertTrue(FilePaths.getPhotoWallResFile("garden", "bg.png").exists());
    }
}
