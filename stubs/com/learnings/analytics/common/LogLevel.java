/* Stand-in for the log level of the vendor analytics SDK (not served): only the level the app sets. */
package com.learnings.analytics.common;

public enum LogLevel {
    SILENCE
}
