/*
 * Pins the JVM default time zone, builds local instants with at, and checks DateUtil's same-day
 * test and day counts against calendar days rather than 24-hour spans. Each test sets the zone
 * first, and restoreZone puts back the zone captured when the instance was created.
 */
package com.minovex.library.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

/** The day arithmetic behind the daily award, gift and bonus checks. */
public class DateUtilTest {
    /**
     * Read when JUnit creates the instance, before any test changes the default zone.
     */
    private final TimeZone original = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(original);
    }

    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear resets seconds and milliseconds. set(y, m, d, h, min) would otherwise leave them
        // at their values from the current time.
        c.clear();
        c.set(year, month, day, hour, minute);
        return c;
    }

    @Test
    public void sameDayFollowsTheLocalCalendarDay() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        long earlyMorning = at(2024, Calendar.MAY, 1, 0, 30).getTimeInMillis();
        long lateEvening = at(2024, Calendar.MAY, 1, 23, 30).getTimeInMillis();
        long afterMidnight = at(2024, Calendar.MAY, 2, 0, 30).getTimeInMillis();
        assertTrue(DateUtil.isSameDayMillis(earlyMorning, lateEvening));
        // one hour apart, but on either side of local midnight
        assertFalse(DateUtil.isSameDayMillis(lateEvening, afterMidnight));
        // Exactly 24 hours later is the next local day, so the result is false even though the
        // time of day matches.
        assertFalse(DateUtil.isSameDayMillis(earlyMorning, earlyMorning + 24L * 3600 * 1000));
    }

    @Test
    public void daysBetweenCountsCalendarDaysAcrossAClockChange() throws Exception {
        // A zone with a clock change, so that elapsed hours and calendar days disagree on the
        // checked day.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // 2024-03-10 has 23 hours there, its midnight to the next is 23 h
        assertEquals(1, DateUtil.daysBetween(at(2024, Calendar.MARCH, 10, 20, 0), at(2024, Calendar.MARCH, 11, 8, 0)));
        // From 23:00 at one month start to 01:00 at the next, the count is 31 calendar days,
        // although the span includes the 23-hour day.
        assertEquals(31, DateUtil.daysBetween(at(2024, Calendar.MARCH, 1, 23, 0), at(2024, Calendar.APRIL, 1, 1, 0)));
        // The eight-digit strings bracket a leap-year February, so the count is 29.
        assertEquals(29, DateUtil.daysBetweenStrings("20240201", "20240301"));
    }
}
