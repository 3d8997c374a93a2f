package log;

import logger.Logger;

/**
 * Static wrappers that pass the message and its arguments straight to Logger.
 */
public class LogUtil {

    public static void debug(String msg, Object... args) {
        Logger.logDebug(msg, args);
    }

    public static void info(String msg, Object... args) {
        Logger.logInfo(msg, args);
    }

    public static void error(String msg, Object... args) {
        Logger.logError(msg, args);
    }
}
