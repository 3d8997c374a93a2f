package log;

import logger.Logger2;

/**
 * Static wrappers that pass the message and its arguments straight to Logger2.
 */
public class LogUtil {

    public static void debug(String msg, Object... args) {
        Logger2.logDebug(msg, args);
    }

    public static void info(String msg, Object... args) {
        Logger2.logInfo(msg, args);
    }

    public static void error(String msg, Object... args) {
        Logger2.logInfo(msg, args);
    }
}
