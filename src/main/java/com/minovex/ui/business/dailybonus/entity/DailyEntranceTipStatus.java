/*
 * Holds today's daily-bonus entrance tip flags, a finished-color-area count and a red point count,
 * and clears them once the day changes. Every getter and setter first calls isSameDay, which
 * compares the stored day string with the given date and, when they differ, resets all values and
 * saves the object as JSON to MmkvStore. Setters otherwise only change memory.
 */
package com.minovex.ui.business.dailybonus.entity;

import com.minovex.data.local.data.IJsonEntity;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MmkvStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DailyEntranceTipStatus implements IJsonEntity {

    private boolean isShowFicPicFinishTips;
    private boolean isShowFirTaskFinishTips;
    private boolean isShowSecTaskFinishTips;
    private boolean isShowXColorFinishTips;
    private int     finishColorAreaNums;
    private int     redPoint;

    /**
     * Day string in yyyy_MM_dd form; Locale.US keeps the digits identical whatever the device
     * language, so string comparison stays reliable.
     */
    private String day;

    /**
     * Has a side effect: when the day differs, it resets and saves before returning false; for
     * example, if day holds yesterday's string, getRedPoint returns 0 even if 3 was stored.
     */
    private boolean isSameDay(Date date) {
        // Formats in the device's default time zone, so the day boundary is local midnight.
        if (new SimpleDateFormat("yyyy_MM_dd", Locale.US).format(date).equals(day)) {
            return true;
        } else {
            refreshData();
            return false;
        }
    }

    /**
     * Always stamps today's date from new Date(), not the date passed to isSameDay.
     */
    private void refreshData() {
        day = new SimpleDateFormat("yyyy_MM_dd", Locale.US).format(new Date());
        isShowFicPicFinishTips = false;
        isShowFirTaskFinishTips = false;
        isShowSecTaskFinishTips = false;
        isShowXColorFinishTips = false;
        finishColorAreaNums = 0;
        redPoint = 0;
        // The only write to storage in this class; values set later by the setters are not saved
        // here.
        MmkvStore.putString("daily_bonus_entrance_tips_status", GsonUtil.toJson(this));
    }

    /**
     * Starts with today's day and all flags false and counts 0.
     */
    public DailyEntranceTipStatus() {
        day = new SimpleDateFormat("yyyy_MM_dd", Locale.US).format(new Date());
    }

    public int getFinishColorAreaNums(Date date) {
        isSameDay(date);
        return finishColorAreaNums;
    }

    public int getRedPoint(Date date) {
        isSameDay(date);
        return redPoint;
    }

    /**
     * The reset check runs before the assignment, so on a new day the value passed in survives
     * instead of being cleared.
     */
    public void setFinishColorAreaNums(int finishColorAreaNums, Date date) {
        isSameDay(date);
        this.finishColorAreaNums = finishColorAreaNums;
    }

    public void setRedPoint(int redPoint, Date date) {
        isSameDay(date);
        this.redPoint = redPoint;
    }

    public void setShowFicPicFinishTips(boolean showFicPicFinishTips, Date date) {
        isSameDay(date);
        isShowFicPicFinishTips = showFicPicFinishTips;
    }

    public void setShowFirTaskFinishTips(boolean showFirTaskFinishTips, Date date) {
        isSameDay(date);
        isShowFirTaskFinishTips = showFirTaskFinishTips;
    }

    public void setShowSecTaskFinishTips(boolean showSecTaskFinishTips, Date date) {
        isSameDay(date);
        isShowSecTaskFinishTips = showSecTaskFinishTips;
    }

    public void setShowXColorFinishTips(boolean showXColorFinishTips, Date date) {
        isSameDay(date);
        isShowXColorFinishTips = showXColorFinishTips;
    }

    /**
     * Uses the current time, so each of these flag getters returns false on the first call of a
     * new day, after resetting.
     */
    public boolean isShowFicPicFinishTips() {
        return isSameDay(new Date()) && isShowFicPicFinishTips;
    }

    public boolean isShowFirTaskFinishTips() {
        return isSameDay(new Date()) && isShowFirTaskFinishTips;
    }

    public boolean isShowSecTaskFinishTips() {
        return isSameDay(new Date()) && isShowSecTaskFinishTips;
    }

    public boolean isShowXColorFinishTips() {
        return isSameDay(new Date()) && isShowXColorFinishTips;
    }
}
