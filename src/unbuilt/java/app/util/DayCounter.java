/*
 * Counts UTC day boundaries crossed since the value from h_2.a().b(), or since defaultTimestamp
 * when that value is not positive, and never returns less than 0.
 */
package app.util;

import com.learnings.usertag.debug.h_2;

public class DayCounter {

  private static long millisPerDay = 24 * 3600 * 1000L;

  private static int daysSince(long timestamp) {
    return (int) (System.currentTimeMillis() / millisPerDay - timestamp / millisPerDay);
  }

  public static int daysSinceCached(long defaultTimestamp) {
    long timestamp = h_2.a().b();
    if (timestamp <= 0) {
      timestamp = defaultTimestamp;
    }
    return Math.max(0, daysSince(timestamp));
  }

}
