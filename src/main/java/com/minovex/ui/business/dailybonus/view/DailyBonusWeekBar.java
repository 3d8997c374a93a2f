/*
 * Provides the calendar's weekday header by inflating view_daily_bonus_week_bar into this WeekBar
 * as soon as it is constructed.
 */
package com.minovex.ui.business.dailybonus.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.haibin.calendarview.WeekBar;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class DailyBonusWeekBar extends WeekBar {

    public DailyBonusWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_daily_bonus_week_bar, this, true);
    }
}
