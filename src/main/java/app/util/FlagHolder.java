/*
 * Holds a process-wide on/off flag that is off until setEnabled; volatile, so other threads see
 * changes.
 */
package app.util;

public class FlagHolder {
  private static volatile boolean sEnabled = false;

  public static boolean isEnabled() {
    return sEnabled;
  }

  public static void setEnabled(boolean enabled) {
    FlagHolder.sEnabled = enabled;
  }

  public static void logEvent(String name, String value) {

  }
}
