/*
 * Robolectric tests, run with native graphics, that drive ImageShareManager against a real
 * activity. One test writes a blue 300x300 PNG as the cover thumbnail of a saved entity, asks for
 * a share, and checks the chooser's send intent and its stream Uri. The other asks to save an id
 * that has no picture, then checks the failure toast and the resolver's insert log. setUp grants
 * the storage permission and mounts external storage before the activity is built. Both tests poll
 * with waitFor because the manager's result can arrive after the call returns.
 */
package share.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.ui.permission.StoragePermissionHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import app.files.FilePaths;
import app.files.ImgCacheManager;
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/** A finished picture is shared as an image file; a save that cannot be made inserts nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageShareManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Grants exactly the permission name the helper reports, so the save path needs no
        // permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StoragePermissionHelper.Companion.getPermissionName());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls up to 200 times, running pending main-looper tasks and then sleeping 50 ms, so it
     * gives up after about 10 seconds. On timeout it returns quietly and the assertions that
     * follow report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void finishedPictureGoesToTheShareSheet() throws Exception {
        ImgEntity entity = new ImgEntity();
        entity.setId("p_share");
        // The manager looks the picture up by id, so the entity must be cached before any file is
        // written.
        ImgCacheManager.saveEntity(entity);
        Bitmap thumb = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(Color.BLUE);
        // FileOutputStream cannot create missing directories, so the thumbnail's parent folder is
        // made first.
        FilePaths.getCoverThumbFile("p_share").getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(FilePaths.getCoverThumbFile("p_share"))) {
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        new ImageShareManager(activity).shareImageBasic(activity, null, "p_share", 1);
        // A one-element array lets the lambda store the intent, since a captured local must be
        // effectively final.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so it is kept here as soon as
        // one appears.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);

        assertNotNull(started[0]);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading through the content resolver proves the Uri resolves to decodable image data.
        // decodeStream returns null for bytes it cannot decode, so getWidth would then throw.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            assertTrue(shared.getWidth() > 0);
        }
    }

    @Test
    public void failedSaveSaysSoAndInsertsNothing() throws Exception {
        // no finished picture under this id: nothing to save
        new ImageShareManager(activity).ensureStoragePermissionAndSave(activity, null, null, "p_missing", 1, false);
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.pbn_toast_img_save_failed), ShadowToast.getTextOfLatestToast());
        // The shadow resolver records every insert call, so an empty list means the failed save
        // added no row.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().isEmpty());
    }
}
