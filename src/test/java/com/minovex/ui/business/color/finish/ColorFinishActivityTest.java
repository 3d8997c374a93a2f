/*
 * Robolectric tests of ColorFinishActivity, reached the way the colouring screen reaches it. Each
 * test writes a picture's files and a PaintSession with its fill order, starts the page from a
 * plain host activity, then taps its buttons. It checks what lands in a fake MediaStore provider,
 * which intents are started, which files are written and which windows are on screen. setUp resets
 * the static state the tests touch, and waitFor drives the main looper while background work runs
 * in real time. The helpers finish, finishDove and questDay build the start state, and open starts
 * the page.
 */
package com.minovex.ui.business.color.finish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.facebook.FacebookActivity;
import com.google.gson.Gson;
import com.minovex.App;
import com.minovex.abtest.AbTestManager;
import com.minovex.abtest.model.AbInitParams;
import com.minovex.ui.business.color.dialog.dailytask.DailyTaskRewardManager;
import com.minovex.ui.business.color.dialog.dailytask.FinishPageTopRewardView;
import com.minovex.ui.business.pay.TipManager;
import com.minovex.ui.business.color.draw.ColorDrawActivity;
import com.minovex.color.crypt.DataLib;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.MmkvStore;
import com.minovex.paintcolor.config.PaintMode;
import com.minovex.paintcolor.pdf.entity.PdfBaseData;
import com.minovex.paintcolor.view.PaintColorView;
import com.minovex.ui.business.ads.AdManager;
import com.minovex.ui.business.color.draw.PaintSession;
import com.minovex.ui.permission.StoragePermissionHelper;
import com.minovex.ui.widget.dialog.AchieveShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.billing.PurchaseManager2;
import app.download.ImageLoader;
import app.files.FilePaths;
import app.files.ImgCacheManager;
import app.server.ContentServer;
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * The finish page as the colouring screen opens it: after the finished picture's session is
 * handed over and the "paintDetailEnter" interstitial is closed. The picture is the engine's
 * four-square sample (src/test/resources/paint/squares); the video's is the shipped dove.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorFinishActivityTest {
    /**
     * Id of the local sample picture; finish keys its paint folder and thumbnail by it, and some
     * tests reuse it for a second opening.
     */
    private static final String ID = "p_fin";
    /**
     * Plain activity that starts the finish page; built last in setUp, after the static resets, so
     * it sees the reset state.
     */
    private FragmentActivity host;

    /** The device's gallery (MediaStore's "media" provider): its rows, each with its file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the tests can read what the app inserted; setUp clears it because it outlives
         * each test.
         */
        static final List<ContentValues> rows = new ArrayList<>();
        /**
         * Fresh temp folder per test, holding one file per inserted row, named by the row's id.
         */
        static File dir;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Copies the values, so later changes by the caller do not change the recorded row.
            rows.add(new ContentValues(values));
            // The id is the row count after adding, so the first insert of a test gets id 1; that
            // is why the tests read the file named "1" in dir.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Maps a uri to the file named by its last segment; with mode "w" the parse gives
            // write, create and truncate, so the app's first write creates the file.
            return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one row changed for any update and stores nothing, so rows keep only what
            // insert was given.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // No query support; a caller that queries gets a null cursor.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as JPEG, whatever was inserted.
            return "image/jpeg";
        }
    }

    @Before
    public void setUp() throws Exception {
        // Cleared before the provider is registered, so nothing from an earlier test can reach
        // this one.
        Gallery.rows.clear();
        Gallery.dir = Files.createTempDirectory("gallery").toFile();
        // Registers Gallery under MediaStore's authority, so the app's gallery inserts and file
        // opens reach it instead of Robolectric's default resolver.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // a phone with its shared storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MmkvStore.clearAll();
        App.markInitialized();
        // Drops sessions left by an earlier test; open clears them again before it adds its own.
        PaintSession.sessions.clear();
        // a new process: no ads started, no A/B config read, no quest popup showing or pending, no
        // file-sharing roots of the test before (each test has its own folders), no save running
        ReflectionHelpers.setStaticField(AdManager.class, "started", false);
        ReflectionHelpers.setStaticField(AdManager.class, "inited", false);
        ReflectionHelpers.setStaticField(AbTestManager.class, "instance", null);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        ReflectionHelpers.setStaticField(share.image.ImageShareManager.class, "saving", false);
        DailyTaskRewardManager.isRewardShowing = false;
        DailyTaskRewardManager.shouldShowReward = false;
        // Storage permission granted up front, so saving never stops at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StoragePermissionHelper.Companion.getPermissionName());
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Polls done until true or until 15 real seconds pass, then fails with an AssertionError
     * naming what. Each round runs 50 ms of main looper time, so posted work and delays advance.
     */
    private static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                // A short real sleep gives background threads time to run, since idling the looper
                // does not advance them. An interrupt becomes an assertion failure.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The ads as the splash starts them and the home screen loads the finish interstitial. */
    private void loadFinishAd() {
        // The ad-free check is set before init, as the tests expect it to be in place when the ads
        // start.
        AdManager.setAdFreeCheck(PurchaseManager2::isAdFree);
        AdManager.init(ApplicationProvider.getApplicationContext());
        // One-element array, so the lambda can set the flag although locals it captures must be
        // effectively final.
        boolean[] ready = new boolean[1];
        AdManager.whenReady(ok -> ready[0] = true);
        waitFor("ads", () -> ready[0]);
        // Bound only after the ads report ready, and before the load, so the interstitial has an
        // activity to show over.
        AdManager.bindActivity(host);
        AdManager.load("paintDetailEnter", null);
        // Ready is asked for under the "finish_coloring_page" name; the test later expects the
        // interstitial on screen as soon as the page opens.
        waitFor("interstitial", () -> AdManager.isAdReady("paintDetailEnter", "finish_coloring_page"));
    }

    /** What the colouring screen leaves when the last region is filled: files, session, and its start. */
    private ColorFinishActivity finish(ImgEntity entity, ImgEntity next) throws Exception {
        // The entity must be cached before the page opens.
        ImgCacheManager.saveEntity(entity);
        File dir = FilePaths.getInternalPaintDir(ID);
        dir.mkdirs();
        File re = new File(dir, "re");
        try (InputStream in = getClass().getResourceAsStream("/paint/squares/re.json")) {
            Files.copy(in, re.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The shipped JSON is encrypted in place, with the same path given as both source and
        // target, so the page finds the "re" file in the form it reads.
        DataLib.INSTANCE.encryptFile(re.getPath(), re.getPath());
        // The thumbnail is a 200 by 200 all-red PNG. The share and wallpaper tests check for this
        // width of 200, and the save tests check for red pixels.
        Bitmap thumb = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(FilePaths.getThumbFile(ID))) {
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Fill order 0, 3, 1, 2 is what the replay test follows square by square.
        return open(entity, next, 0, 3, 1, 2);
    }

    /** The finished picture's session, filled in that order, and the finish page it starts. */
    private ColorFinishActivity open(ImgEntity entity, ImgEntity next, Integer... order) {
        // Only this picture's session exists when the page starts.
        PaintSession.sessions.clear();
        PaintSession session = PaintSession.open(entity.getId());
        session.colorData = new PdfBaseData(PaintMode.AUTO);
        // Copied into a mutable ArrayList, so later changes to the regions cannot hit the
        // fixed-size list from Arrays.asList.
        session.colorData.setColoredRegions(new ArrayList<>(Arrays.asList(order)));
        // The session is handed to the page through PaintSession, not through the intent.
        session.markPersistent();
        ColorFinishActivity.start(host, new Bundle(), entity, null, "cate", next != null, next);
        // Only the next started intent is taken, so the page is built from exactly what start
        // sent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // started with the transition's options: recorded as a start for result (code -1) too
        shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ColorFinishActivity.class.getName(), intent.getComponent().getClassName());
        // The page is built and run through its lifecycle from the recorded intent.
        return Robolectric.buildActivity(ColorFinishActivity.class, intent).setup().get();
    }

    /** The dove from the content server, coloured to its end in this order, and its finish page. */
    private ColorFinishActivity finishDove() throws Exception {
        // The dove's files come from the content server; the test waits only until its data JSON
        // exists.
        ContentServer.startForApp();
        ImageLoader.getInstance().openById("p_dove");
        waitFor("the dove's files", () -> FilePaths.getDataJsonFile("p_dove").exists());
        // Order {1, 3, 2, 4} matches the order given to open below, so the saved picture and the
        // session agree.
        ImgCacheManager.saveImage(true, new int[]{1, 3, 2, 4}, "p_dove", 1);
        // No next picture, so the page opens without a next button.
        return open(entity("p_dove"), null, 1, 3, 2, 4);
    }

    private static ImgEntity entity(String id) {
        ImgEntity entity = new ImgEntity();
        entity.setId(id);
        return entity;
    }

    private static Bitmap shot(View view) {
        // Sized at least 1 by 1, because Bitmap.createBitmap throws for a zero width or height,
        // which a view has before layout; waitFor may call this early.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(shot));
        return shot;
    }

    private static Bitmap save(android.app.Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        // Screens go under target/screens relative to the working directory, for a look after the
        // run; the bitmap is also returned.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return shot;
    }

    @Test
    public void finishPageOpensAfterTheInterstitialAndReplaysToTheFinishedPicture() throws Exception {
        loadFinishAd();
        ColorFinishActivity page = finish(entity(ID), null);
        // Idling lets the page's start show the interstitial that loadFinishAd readied.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotNull("the interstitial is on screen", ad);
        ArrayList<View> close = new ArrayList<>();
        // The close control is found by its content description "Close", and the first match is
        // tapped.
        ad.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();

        // the replay fills the squares in the colouring's order up to the finished picture
        View replay = page.findViewById(R.id.paintView);
        // Rechecked on each poll until the view is visible and three quarter points show the
        // expected colours: top left, top right and bottom left. Each check draws the view again.
        waitFor("replay to the finished picture", () -> replay.getVisibility() == View.VISIBLE
                && shot(replay).getPixel(replay.getWidth() / 4, replay.getHeight() / 4) == Color.parseColor("#E53935")
                && shot(replay).getPixel(replay.getWidth() * 3 / 4, replay.getHeight() / 4) == Color.parseColor("#1E88E5")
                && shot(replay).getPixel(replay.getWidth() / 4, replay.getHeight() * 3 / 4) == Color.parseColor("#1E88E5"));
        save(page, "finish-page.png");
        // a picture without a verse shows none
        assertEquals(View.GONE, page.findViewById(R.id.story_view).getVisibility());
    }

    @Test
    public void saveLandsAWatermarkedJpegInTheGalleryWithTheSavedToast() throws Exception {
        ColorFinishActivity page = finish(entity(ID), null);
        // Tapping download starts the save, and the toast marks that it is done.
        page.findViewById(R.id.download).performClick();
        waitFor("toast", () -> ShadowToast.getLatestToast() != null);

        assertEquals(page.getString(R.string.pbn_toast_img_saved), ShadowToast.getTextOfLatestToast());
        // Exactly one gallery row, so the save inserts once.
        assertEquals(1, Gallery.rows.size());
        assertTrue(Gallery.rows.get(0).getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".jpg"));
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        jpeg.inJustDecodeBounds = true;
        // Bounds-only decode reads the MIME type without building the whole bitmap.
        BitmapFactory.decodeFile(new File(Gallery.dir, "1").getPath(), jpeg);
        assertEquals("image/jpeg", jpeg.outMimeType);
        Bitmap saved = BitmapFactory.decodeFile(new File(Gallery.dir, "1").getPath());
        // the picture, and the watermark in its bottom right corner (the user has not paid)
        assertTrue(Color.red(saved.getPixel(20, 20)) > 240 && Color.green(saved.getPixel(20, 20)) < 15);
        // The thumbnail is plain red, so a pixel at (184, 184) that differs from the red top-left
        // pixel shows something drawn over the picture.
        assertNotEquals(saved.getPixel(20, 20), saved.getPixel(184, 184));
    }

    @Test
    public void shareHandsTheImageToTheShareSheet() throws Exception {
        ColorFinishActivity page = finish(entity(ID), null);
        page.findViewById(R.id.share).performClick();
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent the wait found.
        waitFor("share sheet", () -> (started[0] = shadowOf(page).getNextStartedActivity()) != null);

        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        try (InputStream in = page.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            // The shared stream decodes to the 200-pixel-wide thumbnail written by finish.
            assertEquals(200, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void videoSharesAnMp4OfTheShippedPictureBeingColoured() throws Exception {
        ColorFinishActivity page = finishDove();
        page.findViewById(R.id.share_video).performClick();
        Intent[] started = new Intent[1];
        waitFor("share sheet", () -> (started[0] = shadowOf(page).getNextStartedActivity()) != null);

        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        byte[] mp4;
        try (InputStream in = page.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            mp4 = in.readAllBytes();
        }
        // Bytes 4 to 7 of an MP4 file hold the "ftyp" box type.
        assertEquals("ftyp", new String(mp4, 4, 4, StandardCharsets.US_ASCII));
        // jcodec parses the bytes, and more than one frame shows an animation rather than a still.
        assertTrue(MP4Demuxer.createMP4Demuxer(new ByteBufferSeekableByteChannel(ByteBuffer.wrap(mp4), mp4.length))
                .getVideoTrack().getMeta().getTotalFrames() > 1);
    }

    @Test
    public void withTheFacebookAppTheSheetsFacebookTapForAVideoWritesTheMp4BeforeSharingIt() throws Exception {
        ((App) ApplicationProvider.getApplicationContext()).startAnalytics(); // as the splash does
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Installing this package makes the page show its own share sheet rather than go straight
        // to the chooser.
        shadowOf(host.getPackageManager()).installPackage(facebook);
        ColorFinishActivity page = finishDove();
        page.findViewById(R.id.share_video).performClick();
        // The latest dialog after the video tap must be the AchieveShareDialog sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof AchieveShareDialog);
        sheet.findViewById(R.id.rl_share_fb).performClick();
        Intent[] started = new Intent[1];
        waitFor("Facebook's share", () -> (started[0] = shadowOf(page).getNextStartedActivity()) != null);

        // the SDK's share runs through its activity; the video it was handed is already written
        assertEquals(FacebookActivity.class.getName(), started[0].getComponent().getClassName());
        // The MP4 already has bytes once the Facebook SDK activity starts.
        assertTrue(FilePaths.getShareMp4File("p_dove").length() > 0);
    }

    @Test
    public void aVersePictureSavesAsTheShareCardWithItsVerseBelowThePicture() throws Exception {
        // the lamb from the content server has a verse
        ContentServer.startForApp();
        ImageLoader.getInstance().openById("p_lamb");
        // The wait ends once the content server's entity for the lamb is cached.
        waitFor("the lamb", () -> ImgCacheManager.loadEntity("p_lamb") != null);
        ImgEntity lamb = ImgCacheManager.loadEntity("p_lamb");
        Bitmap thumb = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(FilePaths.getThumbFile("p_lamb"))) {
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Opened with a one-region order.
        ColorFinishActivity page = open(lamb, null, 1);
        page.findViewById(R.id.download).performClick();
        waitFor("toast", () -> ShadowToast.getLatestToast() != null);

        Bitmap saved = BitmapFactory.decodeFile(new File(Gallery.dir, "1").getPath());
        // The saved card is 1024 by 1400, taller than the square picture.
        assertEquals(1024, saved.getWidth());
        assertEquals(1400, saved.getHeight());
        // the picture at the top, the verse and its source in dark text below it
        assertTrue(Color.red(saved.getPixel(512, 300)) > 240 && Color.green(saved.getPixel(512, 300)) < 15);
        int verse = 0, source = 0;
        // Rows 1026 to 1359 and columns 60 to 963 are scanned, and a pixel counts as dark when its
        // red channel is below 160.
        for (int y = 1026; y < 1360; y++) {
            for (int x = 60; x < 964; x++) {
                if (Color.red(saved.getPixel(x, y)) < 160) {
                    // Dark pixels above row 1254 count as verse text, and those from row 1254 down
                    // count as source text.
                    if (y < 1254) verse++; else source++;
                }
            }
        }
        assertTrue(verse > 0 && source > 0);
    }

    @Test
    public void wallpaperPageSetsTheWallpaperThroughTheCropIntent() throws Exception {
        // A size of 750 by 1334 is enough for the entity to report itself as a wallpaper, as the
        // next assertion checks.
        ImgEntity wallpaper = new Gson().fromJson("{\"id\":\"" + ID + "\",\"size\":{\"width\":750,\"height\":1334}}", ImgEntity.class);
        assertTrue(wallpaper.isWallPaper());
        ColorFinishActivity page = finish(wallpaper, null);
        View set = page.findViewById(R.id.set_wallpaper);
        // The button must be both visible and wired before the tap, as it becomes ready after the
        // page opens.
        waitFor("wallpaper page", () -> set.getVisibility() == View.VISIBLE && set.hasOnClickListeners());
        save(page, "finish-wallpaper.png");
        set.performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // This test's intent is read from the page's own started-for-result queue, not the host's.
        waitFor("crop and set", () -> (started[0] = shadowOf(page).getNextStartedActivityForResult()) != null);

        assertEquals("android.service.wallpaper.CROP_AND_SET_WALLPAPER", started[0].intent.getAction());
        // The page starts the crop with request code 1002.
        assertEquals(1002, started[0].requestCode);
        // the finished picture, put in the gallery for the wallpaper picker
        try (InputStream in = page.getContentResolver().openInputStream(started[0].intent.getData())) {
            // The intent's data uri leads to the 200-pixel-wide finished thumbnail.
            assertEquals(200, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void nextOpensTheNextPictureInTheColouringScreenAndContinueGoesBack() throws Exception {
        // Built from JSON with only an id; the test first checks that such an entity is free.
        ImgEntity next = new Gson().fromJson("{\"id\":\"p_dove\"}", ImgEntity.class);
        assertTrue(next.isFree());
        ColorFinishActivity page = finish(entity(ID), next);
        page.findViewById(R.id.play_next).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(ColorDrawActivity.class.getName(), opened.getComponent().getClassName());
        // Opening the next picture also closes the finish page.
        assertTrue(page.isFinishing());
        // the colouring screen gets the next picture, loaded and blank
        PaintColorView colouring = Robolectric.buildActivity(ColorDrawActivity.class, opened).setup().get().findViewById(R.id.paintView);
        // The colouring screen loads its data asynchronously, so the test waits for both the
        // colour data and its panel.
        waitFor("next picture", () -> colouring.getColorData() != null && colouring.getColorData().getColorPanel() != null);
        assertEquals(0f, colouring.getProgress(), 0f);

        // finish clears and rebuilds the session, so this second page is independent of the first.
        ColorFinishActivity second = finish(entity(ID), null);
        assertEquals(View.GONE, second.findViewById(R.id.play_next).getVisibility());
        second.findViewById(R.id.continue_btn).performClick();
        assertTrue(second.isFinishing());
    }

    /** The quest of the day (the shipped "daily_pic_quest": 3 then 5 pictures) on day 2, with today's finished count. */
    private void questDay(int finishedToday) throws Exception {
        // The shipped config is loaded after setUp nulled the manager's instance, so no earlier
        // test's config is reused.
        AbTestManager.getInstance().init(new AbInitParams().setContext(RuntimeEnvironment.getApplication())
                .setDefaultConfigFileName("config/abtest_config.json"));
        // First launch two days ago, which the helper's comment calls day 2.
        MmkvStore.putLong("pbn_first_oncreate", System.currentTimeMillis() - 2 * 24 * 3600_000L);
        MmkvStore.putInt("current_day_complete_pic_count", finishedToday);
        // as the colouring screen does before it opens the finish page
        DailyTaskRewardManager.updateRewardFlag();
    }

    /** The daily-quest popup's view, while it is on screen. */
    private static FinishPageTopRewardView questPopup() {
        // The popup is its own window, not part of the page's views, so the test reads
        // WindowManagerGlobal's private list of window roots by reflection.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : roots) {
            // Only roots still attached count, so a closed popup reads as null even if its root
            // remains in the list.
            if (root.isAttachedToWindow() && root instanceof ViewGroup && ((ViewGroup) root).getChildAt(0) instanceof FinishPageTopRewardView) {
                return (FinishPageTopRewardView) ((ViewGroup) root).getChildAt(0);
            }
        }
        return null;
    }

    /**
     * Text of the TextView with that id under view; throws if the id belongs to another view type.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void dailyQuestPopupAtItsTargetGivesItsRewardThenLetsTheButtonsWork() throws Exception {
        questDay(3);
        // Three finished pictures meet the first target, so the flag is set before the page opens.
        assertTrue(DailyTaskRewardManager.shouldShowReward);
        int hints = TipManager.getTipCount();
        ColorFinishActivity page = finish(entity(ID), null);
        // The popup appears after the page opens, so its window is polled for.
        waitFor("quest popup", () -> questPopup() != null);

        FinishPageTopRewardView popup = questPopup();
        // The tip line shows the target of 3, and the progress line shows today's count over the
        // target.
        assertEquals(page.getString(R.string.Finish_pics, "3"), text(popup, R.id.tipTextView));
        assertEquals("3/3", text(popup, R.id.progressTextView));
        // the first reward ever is two hints, and they are given
        assertEquals(page.getString(R.string.daily_task_reward_hint_count, "2"), text(popup, R.id.task_reward_hint));
        assertEquals(hints + 2, TipManager.getTipCount());
        // while it shows, the page's buttons wait
        page.findViewById(R.id.continue_btn).performClick();
        // A tap on continue while the popup shows leaves the page open.
        assertFalse(page.isFinishing());

        // it closes by itself after five seconds; then continue leaves the page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(questPopup());
        page.findViewById(R.id.continue_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void belowItsTargetTheQuestPopupShowsTheProgressAndGivesNothing() throws Exception {
        // One finished picture is below the first target of 3, so no reward flag is set.
        questDay(1);
        assertFalse(DailyTaskRewardManager.shouldShowReward);
        int hints = TipManager.getTipCount();
        finish(entity(ID), null);
        waitFor("quest popup", () -> questPopup() != null);

        assertEquals("1/3", text(questPopup(), R.id.progressTextView));
        // Hint count is unchanged, since a popup below its target gives no reward.
        assertEquals(hints, TipManager.getTipCount());
    }
}
