/*
 * Tests the daily-bonus calendar against DailyBonusManager's cached months, its database and its
 * thumbnail map. setUp clears the stores and records p_sunrise as finished, with today's
 * finished-picture counter preset at the first quest target. It waits for today's row to show the
 * new count and only then starts the activity. The tests then check the board text, a reopen that
 * reads from the database and loads the thumbnail, cell taps placed by coordinates, and the medal
 * link. Native graphics gives real bitmap drawing, and the fixed 360×640 dp xhdpi screen keeps the
 * cell geometry stable for tapDay.
 */
package com.minovex.ui.business.dailybonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.minovex.App;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.MmkvStore;
import com.minovex.library.base.ScreenUtil;
import com.minovex.ui.business.color.dialog.dailytask.DailyTaskRewardManager;
import com.minovex.ui.business.dailybonus.entity.DailyBonusDayInfo;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.files.FilePaths;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The daily-bonus calendar: today's finished picture and medal, and days that can't be opened yet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DailyBonusActivityTest {
    /**
     * This is the date the tests treat as today; tapDay works out the month's first weekday from
     * it.
     */
    private final Calendar today = Calendar.getInstance();
    private DailyBonusActivity activity;
    /**
     * This is today's expected finish count after setUp: one more than the stored row held, or 1
     * if there was no row.
     */
    private int finishedToday;

    @Before
    public void setUp() throws InterruptedException {
        MmkvStore.clearAll();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        DailyBonusManager manager = DailyBonusManager.INSTANCE;
        manager.clear();
        String todayKey = new SimpleDateFormat("yyyy_MM_dd").format(new Date());
        DailyBonusDayInfo before = manager.dailyBonusDayDao.findByDate(todayKey);
        // The old count is read before the new completion, so the test holds earlier runs that
        // left a row for today.
        finishedToday = before == null ? 1 : before.finishCount + 1;
        // this picture reaches the day's first quest target, which earns its medal
        MmkvStore.putInt("current_day_complete_pic_count", DailyTaskRewardManager.firstStageTarget);
        manager.onCompleteImage("p_sunrise");
        // Polls the database up to 500 times at 10 ms for the new count; the loop ends without
        // failing, so a slow write only shows up in later asserts.
        for (int i = 0; i < 500; i++) {
            DailyBonusDayInfo now = manager.dailyBonusDayDao.findByDate(todayKey);
            if (now != null && now.finishCount == finishedToday) {
                break;
            }
            Thread.sleep(10);
        }
        App.markInitialized();
        activity = Robolectric.buildActivity(DailyBonusActivity.class).setup().get();
        // Drains the main looper so the activity's initial load has reached the views before the
        // tests read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Reads the board's day label, which the tests expect as the day number followed by a period.
     */
    private String boardDay() {
        return ((TextView) activity.findViewById(R.id.daily_board).findViewById(R.id.day)).getText().toString();
    }

    /**
     * Reads the board's count line, which is checked against finishedToday with singular or plural
     * wording.
     */
    private String boardCount() {
        return ((TextView) activity.findViewById(R.id.daily_board).findViewById(R.id.finish_count_daily)).getText().toString();
    }

    /** Draws the screen as the display would (the cells load their thumbnails while drawn), into target/screens. */
    private void drawScreen(String name) throws Exception {
        // The decor view must already be laid out, because its width and height size the bitmap.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The folder is relative to the working directory and is created if it is missing.
        new java.io.File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps the day's cell on the shown month page, as a finger would. */
    private void tapDay(int day) {
        CalendarView calendar = activity.findViewById(R.id.calender_view);
        View page = calendar.getMonthViewPager().getChildAt(0);
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The cell index is the first day's offset from Sunday plus day − 1; a month starting on
        // Wednesday has offset 3, so day 10 is cell 12: row 1, column 5.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        int width = page.getWidth() / 7;
        // Row height is a seventh of the display width scaled by 9/7 in integer steps; a width of
        // 720 gives 720/7 = 102, then 918, then 131.
        int height = ScreenUtil.getDisplayWidth(activity) / 7 * 9 / 7;
        // Aims at the centre of the cell, so rounding in the row height does not push the tap into
        // a neighbouring cell.
        float x = (cell % 7) * width + width / 2f;
        float y = (cell / 7) * height + height / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart are read as a tap, not a drag.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPictureFinishedTodayMarksTodayWithItsCountAndThumbnail() throws Exception {
        String monthKey = new SimpleDateFormat("yyyy_MM").format(new Date());
        // After clear, only today has a completion, so the month's first entry must be today.
        DailyBonusDayInfo day = DailyBonusManager.INSTANCE.dailyInfo.get(monthKey).get(0);
        assertEquals(today.get(Calendar.DAY_OF_MONTH), day.day);
        assertEquals(finishedToday, day.finishCount);
        assertEquals("p_sunrise", day.thumbUrl);
        assertNotNull(DailyBonusManager.INSTANCE.dailyBonusMonthDao.findByDate(monthKey));
        // the calendar opens on today, with its count on the board
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + ".", boardDay());
        // One finished picture is worded in the singular and any larger count in the plural.
        assertEquals(finishedToday + (finishedToday > 1 ? " pictures finished" : " picture finished"), boardCount());

        // closed and opened again, it reads today back from the database, and the day's cell
        // loads the picture's thumbnail (the one the colouring screen saved)
        ImgEntity picture = new ImgEntity();
        // The image row and the thumbnail file are written before the reopen, so the new screen's
        // cell finds both.
        picture.setId("p_sunrise");
        DailyBonusManager.INSTANCE.imgDao.insert(picture);
        FilePaths.getThumbnailFile("p_sunrise").getParentFile().mkdirs();
        // a grey picture not yet coloured, saved as a greyscale PNG
        java.awt.image.BufferedImage thumb = new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_BYTE_GRAY);
        java.awt.Graphics2D paint = thumb.createGraphics();
        paint.setColor(new java.awt.Color(0x80, 0x80, 0x80));
        paint.fillRect(0, 0, 40, 40);
        javax.imageio.ImageIO.write(thumb, "png", FilePaths.getThumbnailFile("p_sunrise"));
        // Closing the first screen means the second one builds its board from the database, not
        // from views already on screen.
        activity.onBackPressed();
        activity = Robolectric.buildActivity(DailyBonusActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + ".", boardDay());
        assertEquals(finishedToday + (finishedToday > 1 ? " pictures finished" : " picture finished"), boardCount());
        // Drawn before the thumbnail arrives, because drawing the cells is what starts their
        // loads.
        drawScreen("daily-bonus-loading.png");
        // Waits up to 300 × 10 ms for the loaded bitmap to enter imgMap, draining the main looper
        // each turn.
        for (int i = 0; i < 300 && !DailyBonusManager.INSTANCE.imgMap.containsKey("p_sunrise"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(DailyBonusManager.INSTANCE.imgMap.containsKey("p_sunrise"));
        // Reading (50, 50) requires the cached bitmap to be larger than the 40-pixel file;
        // 0xFF808080 is the fill grey with full alpha.
        assertEquals(0xFF808080, DailyBonusManager.INSTANCE.imgMap.get("p_sunrise").getPixel(50, 50));
        drawScreen("daily-bonus.png");
    }

    @Test
    public void aFutureDayCannotBeOpenedButAPastOneCan() {
        int dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
        // The test is skipped on the month's last day, when the next day falls on another page.
        assumeTrue("a later day in this month", dayOfMonth < today.getActualMaximum(Calendar.DAY_OF_MONTH));
        tapDay(dayOfMonth + 1);
        // The board stays on today, which shows that the future day's tap was refused.
        assertEquals(dayOfMonth + ".", boardDay());
        // On the first of the month there is no earlier day on this page to tap.
        if (dayOfMonth > 1) {
            tapDay(dayOfMonth - 1);
            assertEquals((dayOfMonth - 1) + ".", boardDay());
        }
    }

    @Test
    public void aMedalOfTheDayOpensTheMedalPage() {
        // The first medal slot is expected to hold the medal earned by reaching the first quest
        // target in setUp.
        activity.findViewById(R.id.daily_board).findViewById(R.id.medal_pos_1).performClick();
        Intent medal = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailyMedalActvity.class.getName(), medal.getComponent().getClassName());
        assertEquals(DailyBonusManager.INSTANCE.COMPLETE_FIR_DAILY_TASK_MEDAL, medal.getStringExtra("medal"));
        // Builds the medal page from the intent that was actually started, so its extra drives the
        // title shown.
        DailyMedalActvity page = Robolectric.buildActivity(DailyMedalActvity.class, medal).setup().get();
        assertEquals(activity.getString(R.string.daily_quest_1_medal),
                ((TextView) page.findViewById(R.id.des_title)).getText().toString());
    }
}
