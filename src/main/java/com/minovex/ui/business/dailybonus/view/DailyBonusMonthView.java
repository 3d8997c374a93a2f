/*
 * Paints each day cell of the daily-bonus calendar as a custom MonthView from the calendar
 * library. onPreviewHook, which the base class calls when it sets up a month, derives background
 * and icon sizes from mItemWidth and fetches that month's DailyBonusDayInfo list from
 * DailyBonusManager by a "yyyy_MM" key. onDrawText then draws, for each cell, a rounded
 * background, the day number, a cached thumbnail (or a load request for one), a finish-count
 * badge, up to three medal icons, and finally a border. onDrawScheme and onDrawSelected draw
 * nothing, so all cell drawing happens in onDrawText.
 */
package com.minovex.ui.business.dailybonus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.minovex.common.utils.TimeUtils;
import com.minovex.ui.business.dailybonus.DailyBonusManager;
import com.minovex.ui.business.dailybonus.entity.DailyBonusMedal;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.text.SimpleDateFormat;
import java.util.List;

import com.minovex.ui.business.dailybonus.entity.DailyBonusDayInfo;

public class DailyBonusMonthView extends MonthView {
    /**
     * Spacing values are raw pixels. itemPadding is split in half on each side of a cell, so a
     * cell's square is mItemWidth - 16 wide.
     */
    private int itemPadding = 16;
    private int iconPadding = 1;
    private int iconPaddingTop = 2;
    private int finishPicsTextPadding = 15;
    private int finishPicsTextPaddingTop = 5;
    private int boardWidth = 4;
    private int fontSize = 65;
    /**
     * Assigned in onPreviewHook for the shown month. onDrawText skips all per-day data when it is
     * null or empty.
     */
    List<DailyBonusDayInfo> dailyInfoList;
    /**
     * Builds the month key as the year and a two-digit month joined by an underscore. It must
     * match the keys stored in DailyBonusManager.dailyInfo.
     */
    SimpleDateFormat simpleDateFormat;
    //画面
    private Paint bgPaint;
    private Paint boardPaint;
    private Paint otherDayPaint;
    private Paint selectDayPaint;
    private Paint selectDayTextPaint;
    private Paint unSelectTextPaint;
    private Paint unSelectBgPaint;
    private Paint finishPicPaint;
    //任务素材
    private Bitmap completeFirDailyTaskMedalIcon;
    private Bitmap completeSecDailyTaskMedalIcon;
    private Bitmap completeXColorBlockMedalIcon;
    private Bitmap rectangle_1;
    private Bitmap rectangle_2;
    private Paint medalIconPaint;
    /**
     * bgWidth, iconWidth and iconPaddingStartAndEnd stay 0 until onPreviewHook has run.
     */
    private int bgWidth;
    private int iconPaddingStartAndEnd;
    private int iconWidth;
    /**
     * Rebuilt for every cell in onDrawText and reused there for the background, the thumbnail and
     * the border, so all three share the same bounds.
     */
    RectF rectF;

    public DailyBonusMonthView(Context context) {
        super(context);
        init();
    }

    @SuppressLint("SimpleDateFormat")
    private void init() {
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.parseColor("#FFF7E9"));
        boardPaint = new Paint();
        boardPaint.setStyle(Paint.Style.STROKE);
        boardPaint.setColor(Color.parseColor("#F4D49B"));
        boardPaint.setStrokeWidth(boardWidth);
        otherDayPaint = new Paint();
        otherDayPaint.setStyle(Paint.Style.FILL);
        otherDayPaint.setColor(Color.parseColor("#8E655F"));
        otherDayPaint.setTextSize(fontSize);

        finishPicPaint = new Paint();
        finishPicPaint.setTextSize(40);
        finishPicPaint.setColor(Color.parseColor("#ffffff"));

        selectDayPaint = new Paint();
        selectDayPaint.setStyle(Paint.Style.STROKE);
        selectDayPaint.setColor(Color.parseColor("#AD503B"));
        selectDayPaint.setStrokeWidth(6);
        selectDayTextPaint = new Paint();
        selectDayTextPaint.setStyle(Paint.Style.FILL);
        selectDayTextPaint.setColor(Color.parseColor("#AD503B"));
        selectDayTextPaint.setTextSize(fontSize);

        unSelectTextPaint = new Paint();
        unSelectTextPaint.setStyle(Paint.Style.FILL);
        unSelectTextPaint.setColor(Color.parseColor("#8E655F"));
        unSelectTextPaint.setTextSize(fontSize);
        // An alpha of 120 out of 255 fades the variants used for days that onCalendarIntercept
        // rejects.
        unSelectTextPaint.setAlpha(120);
        unSelectBgPaint = new Paint();
        unSelectBgPaint.setStyle(Paint.Style.FILL);
        unSelectBgPaint.setColor(Color.parseColor("#FFF7E9"));
        unSelectBgPaint.setAlpha(120);
        // Medal and badge bitmaps are decoded once here and reused for every cell drawn.
        completeFirDailyTaskMedalIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_complete_fir_daily_task_medal);
        completeSecDailyTaskMedalIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_complete_sec_daily_task_medal);
        completeXColorBlockMedalIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_complete_x_color_block_medal_medal);
        rectangle_1 = BitmapFactory.decodeResource(getResources(), R.drawable.rectangle);
        rectangle_2 = BitmapFactory.decodeResource(getResources(), R.drawable.rectangle_2);
        medalIconPaint = new Paint();
        simpleDateFormat = new SimpleDateFormat("yyyy_MM");
    }

    /**
     * Left empty because all cell content is drawn in onDrawText.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return false;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // Every vertical position below is measured from cy, which sits 3 px under the cell's top
        // y.
        int cy = y + 3;
        // Days intercepted by the base class's onCalendarIntercept are drawn with the faded
        // background and text paints.
        boolean isInRange = !onCalendarIntercept(calendar);
        // A square with width and height both equal to mItemWidth - itemPadding, inset by half the
        // padding on the left and right. Example: mItemWidth 150 gives a 134 x 134 square from x +
        // 8 to x + 142.
        rectF = new RectF(x + itemPadding / 2, cy, x + mItemWidth - itemPadding / 2, cy + mItemWidth - itemPadding);
        canvas.drawRoundRect(rectF, 6, 6, isInRange ? bgPaint : unSelectBgPaint);
        Rect textRect = new Rect();
        String content = String.valueOf(calendar.getDay());


        if (isSelected) {

            selectDayTextPaint.getTextBounds(content, 0, content.length(), textRect);
            int selectTextBaseWidth = (int) selectDayTextPaint.measureText(content);
            int selectTextBaseHeight = textRect.height();
            // Centers the number horizontally by its measured width. Vertically, the baseline sits
            // half the text height below the square's middle. Example: bgWidth 134 and text height
            // 48 give a baseline at cy + 67 + 24 = cy + 91.
            canvas.drawText(content, x + mItemWidth / 2 - selectTextBaseWidth / 2, cy + bgWidth / 2 + selectTextBaseHeight / 2, isInRange ? selectDayTextPaint : unSelectTextPaint);
        } else {
            otherDayPaint.getTextBounds(content, 0, content.length(), textRect);
            int selectTextBaseWidth = (int) selectDayTextPaint.measureText(content);
            int selectTextBaseHeight = textRect.height();
            canvas.drawText(content, x + mItemWidth / 2 - selectTextBaseWidth / 2, cy + bgWidth / 2 + selectTextBaseHeight / 2, isInRange ? otherDayPaint : unSelectTextPaint);
        }

        if (dailyInfoList != null && !dailyInfoList.isEmpty()) {
            DailyBonusDayInfo todayInfo = null;
            // Linear scan matching day, month and year. The loop does not break, so if several
            // entries match, the last one is used.
            for (DailyBonusDayInfo dailyBonusDayInfo : dailyInfoList) {
                if (dailyBonusDayInfo.day == calendar.getDay() && dailyBonusDayInfo.month == calendar.getMonth() && dailyBonusDayInfo.year == calendar.getYear()) {
                    todayInfo = dailyBonusDayInfo;
                }
            }

            if (todayInfo != null) {
                if (!TimeUtils.isEmptyOrNull(todayInfo.thumbUrl)) {
                    // Only a thumbnail already in imgMap is drawn. A missing one is submitted for
                    // loading unless taskList already holds its URL, so repeated redraws do not
                    // queue the same load twice, and this draw shows no thumbnail.
                    if (DailyBonusManager.INSTANCE.imgMap.containsKey(todayInfo.thumbUrl)) {
                        // Drawn into rectF, so the thumbnail covers the whole square background.
                        canvas.drawBitmap(DailyBonusManager.INSTANCE.imgMap.get(todayInfo.thumbUrl), null, rectF, medalIconPaint);
                    } else {
                        if (!DailyBonusManager.INSTANCE.taskList.containsKey(todayInfo.thumbUrl)) {
                            DailyBonusManager.INSTANCE.submitLoadThumbTask(todayInfo.thumbUrl);
                        }
                    }
                }

                // A count of 1-99 is drawn as digits on rectangle_1, and anything above 99 is
                // shown as "99+" on rectangle_2. A count of 0 or less draws no badge.
                if (todayInfo.finishCount > 0 && todayInfo.finishCount <= 99) {
                    Rect rect = new Rect();
                    content = String.valueOf(todayInfo.finishCount);
                    finishPicPaint.getTextBounds(content, 0, content.length(), rect);
                    int textWidth = rect.width();
                    int textHeight = rect.height() + cy;
                    // The badge hugs the square's top-right corner. Its width is the text width
                    // plus finishPicsTextPadding on each side, and its height is the text height
                    // plus finishPicsTextPaddingTop above and below. Example: mItemWidth 150 with
                    // text 20 x 28 gives a badge from x + 92 to x + 142, spanning cy to cy + 38.
                    Rect textBg = new Rect(x + mItemWidth - itemPadding / 2 - 2 * finishPicsTextPadding - textWidth, cy, x + mItemWidth - itemPadding / 2, textHeight + 2 * finishPicsTextPaddingTop);
                    canvas.drawBitmap(rectangle_1, null, textBg, medalIconPaint);
                    // The text's x is finishPicsTextPadding inside the badge's left edge. With the
                    // numbers above that is x + 107, and the baseline is at cy + 28 + 5.
                    canvas.drawText(content, x + mItemWidth - itemPadding / 2 - finishPicsTextPadding - textWidth, textHeight + finishPicsTextPaddingTop, finishPicPaint);
                } else if (todayInfo.finishCount > 99) {
                    Rect rect = new Rect();
                    finishPicPaint.getTextBounds("99+", 0, 3, rect);
                    int textWidth = rect.width();
                    int textHeight = rect.height() + cy;
                    Rect textBg = new Rect(x + mItemWidth - itemPadding / 2 - 2 * finishPicsTextPadding - textWidth, cy, x + mItemWidth - itemPadding / 2, textHeight + 2 * finishPicsTextPaddingTop);
                    canvas.drawBitmap(rectangle_2, null, textBg, medalIconPaint);
                    canvas.drawText("99+", x + mItemWidth - itemPadding / 2 - finishPicsTextPadding - textWidth, textHeight + finishPicsTextPaddingTop, finishPicPaint);
                }

                if (todayInfo.medals != null && !todayInfo.medals.isEmpty()) {
                    // Only indices 0 to 2 receive a rectangle. Any later medal leaves rect null
                    // and is skipped.
                    for (int i = 0; i < todayInfo.medals.size(); i++) {
                        DailyBonusMedal medal = todayInfo.medals.get(i);
                        Rect rect = null;
                        if (i == 0) {
                            // Icons sit in one row just below the square, at cy + bgWidth +
                            // iconPaddingTop, starting iconPaddingStartAndEnd from the square's
                            // left edge. Each following icon shifts right by iconWidth +
                            // iconPadding.
                            rect = new Rect(x + itemPadding / 2 + iconPaddingStartAndEnd,
                                    cy + mItemWidth - itemPadding + iconPaddingTop,
                                    x + itemPadding / 2 + iconPaddingStartAndEnd + iconWidth,
                                    cy + mItemWidth - itemPadding + iconPaddingTop + iconWidth);
                        } else if (i == 1) {
                            rect = new Rect(x + itemPadding / 2 + iconPaddingStartAndEnd + iconWidth + iconPadding,
                                    cy + mItemWidth - itemPadding + iconPaddingTop,
                                    x + itemPadding / 2 + iconPaddingStartAndEnd + iconWidth * 2 + iconPadding,
                                    cy + mItemWidth - itemPadding + iconPaddingTop + iconWidth);
                        } else if (i == 2) {
                            rect = new Rect(x + itemPadding / 2 + iconPaddingStartAndEnd + iconWidth * 2 + iconPadding * 2,
                                    cy + mItemWidth - itemPadding + iconPaddingTop,
                                    x + itemPadding / 2 + iconPaddingStartAndEnd + iconWidth * 3 + iconPadding * 2,
                                    cy + mItemWidth - itemPadding + iconPaddingTop + iconWidth);
                        }
                        if (rect != null) {
                            // A medal value that matches none of the three constants draws nothing
                            // in its slot.
                            if (medal.getMedal().equals(DailyBonusManager.INSTANCE.COMPLETE_FIR_DAILY_TASK_MEDAL)) {
                                canvas.drawBitmap(completeFirDailyTaskMedalIcon, null, rect, medalIconPaint);
                            } else if (medal.getMedal().equals(DailyBonusManager.INSTANCE.COMPLETE_SEC_DAILY_TASK_MEDAL)) {
                                canvas.drawBitmap(completeSecDailyTaskMedalIcon, null, rect, medalIconPaint);
                            } else if (medal.getMedal().equals(DailyBonusManager.INSTANCE.COMPLETE_X_COLOR_BLOCK_MEDAL)) {
                                canvas.drawBitmap(completeXColorBlockMedalIcon, null, rect, medalIconPaint);
                            }
                        }
                    }
                }
            }

        }
        // The border is drawn last so it stays on top of the thumbnail and badge. Selected cells
        // get the 6 px selectDayPaint stroke instead of the 4 px boardPaint stroke.
        if (isSelected) {
            canvas.drawRoundRect(rectF, 6, 6, selectDayPaint);
        } else {
            canvas.drawRoundRect(rectF, 6, 6, boardPaint);
        }

    }

    @Override
    protected void onPreviewHook() {
        super.onPreviewHook();
        // Example: mItemWidth 150 gives bgWidth 134 and iconWidth 134 * 8 / 25 = 42 after integer
        // division. iconPaddingStartAndEnd is then 134 - 2 - 126 = 6, the whole leftover width,
        // which is used as the row's left offset.
        bgWidth = mItemWidth - itemPadding;
        iconWidth = bgWidth * 8 / 25;
        iconPaddingStartAndEnd = bgWidth - iconPadding * 2 - iconWidth * 3;
        java.util.Calendar monthStart = java.util.Calendar.getInstance();
        // mMonth is 1-based while java.util.Calendar months are 0-based, hence the - 1.
        monthStart.set(mYear, mMonth - 1, 1);
        // The formatted year and month select this month's list. Cells of a month with no stored
        // list show only their backgrounds, numbers and borders.
        dailyInfoList = DailyBonusManager.INSTANCE.dailyInfo.get(simpleDateFormat.format(monthStart.getTime()));

    }
}
