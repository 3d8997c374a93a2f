/*
 * Deprecated string helpers: formatDuration prints milliseconds as HH:mm:ss and drops whole days
 * (90061000 ms gives 01:01:01), and isEmptyOrNull also treats the text "null" as empty.
 */
package com.minovex.common.utils;

import android.text.TextUtils;

@Deprecated
public class TimeUtils {
    /**
     * @param duration millis
     */
    public static String formatDuration(long duration){
        long hour = duration%(1000*60*60*24)/(1000*60*60);
        long min  = duration%(1000*60*60)/(1000*60) ;
        long seconds = duration%(1000*60)/1000 ;
        return String.format("%02d:%02d:%02d", hour, min, seconds);
    }

    public static boolean isEmptyOrNull(String text) {
        return TextUtils.isEmpty(text) || text.equals("null");
    }
}
