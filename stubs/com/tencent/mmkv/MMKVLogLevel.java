/* Stand-in for MMKV's log level (the MMKV library's native part runs on Android devices only). */
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
