/*
 * Date helpers that work in UTC. One counts whole calendar days since a first-open timestamp and
 * logs both times when the ad logger is on. The other formats today's date as an eight-digit
 * year-month-day string.
 */
package app.ads.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.minovex.adsdk.common.util.AdLogger;

public class DateUtils {

    public static int calculateLivingDays(long firstOpenTime) {
        long currentTime = System.currentTimeMillis();

        // Integer division by the 86,400,000 ms in a day gives a UTC day number, so the count is
        // of midnight crossings, not of 24-hour spans: 23:00 one day to 01:00 the next yields 1.
        long currentDay = currentTime / (24 * 60 * 60 * 1000);

        long firstOpenDay = firstOpenTime / (24 * 60 * 60 * 1000);

        if(AdLogger.isEnabled()){
            AdLogger.log("ADSDK.DateUtils","UTC  first_open_time = "+ formatUtcTime(firstOpenTime));
            AdLogger.log("ADSDK.DateUtils","UTC  current_time = "+ formatUtcTime(currentTime));
            AdLogger.log("ADSDK.DateUtils","calculateTime()  livingdays = "+ (int)(currentDay - firstOpenDay));
        }
        return (int)(currentDay - firstOpenDay);
    }

    /**
     * Created lazily on the first log call and shared by every later call.
     */
    static SimpleDateFormat utcFormatter;

    private static String formatUtcTime(long time){
        if(utcFormatter == null){
            utcFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            utcFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
       return utcFormatter.format(new Date(time));
    }


    /**
     * One formatter per thread; getUtcDateString sets its zone to UTC on every call before
     * formatting.
     */
    private static final ThreadLocal<DateFormat> dateFormatHolder = new ThreadLocal<DateFormat>() {
        @SuppressLint("SimpleDateFormat")
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMdd");
        }
    };

    public static String getUtcDateString() {
        Date nowDate = new Date();
        SimpleDateFormat format = (SimpleDateFormat) dateFormatHolder.get();
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(nowDate);
    }
}
