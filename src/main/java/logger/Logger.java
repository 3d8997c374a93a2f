/*
 * Static logger. The public log methods pick a tag and body, then print asks prepareLog for a tag,
 * a body and a caller header read from the current stack trace. print then routes the result by
 * level to LogUtil.logChunked, JsonLogger or StructuredLogger. The static fields enabled,
 * useDefaultTag and tag shape every call.
 */
package logger;

import android.text.TextUtils;

import java.util.Locale;

import app.log2.JsonLogger;
import app.log2.LogUtil;
import logprint.StructuredLogger;

public final class Logger {

  public static final String LINE_SEPARATOR = System.getProperty("line.separator");

  private static boolean useDefaultTag = true;

  private static String tag;

  private static boolean enabled = true;

  public static void logDebug(String message, Object... args) {
    // With no arguments, message is the body and the tag comes from the caller. With arguments,
    // message is passed as the tag and the arguments form the body.
    if (isEmptyArgs(args)) {
      print(2, null, message);
    } else {
      print(2, message, args);
    }
  }

  public static void logWarn(String message, Object... args) {
    if (isEmptyArgs(args)) {
      print(5, null, message);
    } else {
      print(5, message, args);
    }
  }

  public static void logError(String message, Object... args) {
    if (isEmptyArgs(args)) {
      print(6, null, message);
    } else {
      print(6, message, args);
    }
  }

  private static String buildMessage(Object... messages) {
    // One element is returned as its string. Several become numbered lines; for example, ("a",
    // null) gives "\nParam[0] = a\nParam[1] = null\n".
    if (messages.length <= 1) {
      Object msg = messages[0];
      return msg != null ? msg.toString() : "null";
    } else {
      StringBuilder b = new StringBuilder();
      b.append("\n");

      for (int i = 0; i < messages.length; ++i) {
        Object msg = messages[i];
        if (msg == null) {
          b.append("Param").append("[").append(i).append("]").append(" = ").append("null")
              .append("\n");
        } else {
          b.append("Param").append("[").append(i).append("]").append(" = ").append(msg.toString())
              .append("\n");
        }
      }

      return b.toString();
    }
  }

  private static void print(int logLevel, String tag, Object... messages) {
    if (enabled) {
      // Stack depth 6 is fixed, so adding or removing a call between the public method and
      // prepareLog changes which frame is reported.
      String[] infoArray = prepareLog(6, tag, messages);
      tag = infoArray[0];
      // Index 1 holds the built body and index 2 the file:line header, so msg + info puts the
      // header before the body.
      String info = infoArray[1];
      String msg = infoArray[2];
      // Levels 1 to 6 go through chunked output, 7 to JSON output and 8 to structured output;
      // other values print nothing.
      switch (logLevel) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
          LogUtil.logChunked(logLevel, tag, msg + info);
          break;
        case 7:
          JsonLogger.printJson(tag, info, msg);
          break;
        case 8:
          StructuredLogger.print(tag, info, msg);
          break;
        default:
          break;
      }
    }

  }

  public static void logInfo(String message, Object... args) {
    if (isEmptyArgs(args)) {
      print(4, null, message);
    } else {
      print(4, message, args);
    }
  }

  public static boolean isLoggingEnabled() {
    return enabled;
  }

  private static String[] prepareLog(int stackIndex, String tag, Object... objects) {
    StackTraceElement targetStackTraceElement = Thread.currentThread().getStackTrace()[stackIndex];
    String fileName = targetStackTraceElement.getFileName();
    String methodName = targetStackTraceElement.getMethodName();
    int lineNumber = targetStackTraceElement.getLineNumber();
    // A negative line number, reported when it is unknown, is shown as 0.
    if (lineNumber < 0) {
      lineNumber = 0;
    }

    // Derives a tag from the caller's class. For example, class a.b.Foo$Bar in Foo.java gives
    // "Foo$Bar.java", then "Foo.java".
    if (tag == null) {
      String suffix;
      int pos = fileName.lastIndexOf('.');
      if (pos > 0) {
        suffix = fileName.substring(pos).toLowerCase(Locale.ROOT);
      } else {
        suffix = ".java";
      }

      String className = targetStackTraceElement.getClassName();
      String[] classNameInfo = className.split("\\.");
      if (classNameInfo.length > 0) {
        className = classNameInfo[classNameInfo.length - 1] + suffix;
      }

      if (className.contains("$")) {
        className = className.split("\\$")[0] + suffix;
      }

      tag = className;
    }

    // When useDefaultTag is off, the static tag replaces any derived or passed tag.
    if (useDefaultTag && TextUtils.isEmpty(tag)) {
      tag = "KLog";
    } else if (!useDefaultTag) {
      tag = Logger.tag;
    }

    String msg = objects == null ? "Log with null object" : buildMessage(objects);
    // Produces a header such as "[ (Foo.java:42)#onCreate ] ".
    String headString =
        "[ (" + fileName + ":" + lineNumber + ")#" + methodName + " ] ";
    return new String[]{tag, msg, headString};
  }

  private static boolean isEmptyArgs(Object... args) {
    // A null array is not counted as empty, so it reaches prepareLog and is logged as "Log with
    // null object".
    return args != null && args.length == 0;
  }

}
