/*
 * Holds the platform line separator and two private logging flags, both initially true.
 */
package logger;

public final class LogConfig {

  public static final String LINE_SEPARATOR = System.getProperty("line.separator");

  private static boolean enabled = true;

  private static boolean ready = true;

}
