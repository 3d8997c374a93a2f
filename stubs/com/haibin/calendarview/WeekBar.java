/* Stand-in for the CalendarView library's WeekBar (the library is not served): the row above the
 * month grid; subclasses inflate their own week-day names into it. */
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
    }
}
