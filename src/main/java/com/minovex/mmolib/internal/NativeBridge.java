/*
 * Static native entry points into the native side. They cover setup with a config string, a log
 * file descriptor and a byte buffer, and a deliberate test crash. They also write logcat errors or
 * command output to a file path, run a child collector process, dump threads, and report thread
 * counts and ids.
 */
package com.minovex.mmolib.internal;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

/**
 * Keep stops the shrinker from removing or renaming these declarations, so JNI lookup by name
 * still finds them.
 */
@Keep
class NativeBridge {

    static public native int nativeInit(int ver, String configString, int logFd, ByteBuffer logStringBuffer);

    static public native void nativeTestCrash();

    static public native boolean nativeGetLogcatErrorInfo2File(String filePath);

    static public native boolean nativeExecCmd2File(String cmd, String filePath);

    static public native int nativeRunAndWaitChildCollectProc(int cmd);

    static public native void nativeDumpAllThreads();

    static public native int nativeGetThreadCount();

    static public native int nativeGetThreadLimit();

    static public native int nativeGetThreadId();
}
