/*
 * The coin flip is cached in a static Boolean on first use, so for the whole process both
 * overloads either always reach AnalyzeEvent or never do.
 */
package com.minovex.common.analyze;

import android.os.Bundle;

import java.util.Random;

/*
 * 每次运行随机决定是否发送事件到firebase
 *
 * */
public class DebugAnalyzeUtil {
    private static Boolean sendEvent;
    private static boolean canSendEvent() {
        if (sendEvent == null) {
            sendEvent = new Random().nextBoolean();
        }
        return sendEvent;
    }

    public static void sendEvent(String name) {
        if (canSendEvent()) {
            AnalyzeEvent.sendFirebaseEvent(name);
        }
    }

    public static void sendEvent(String name, Bundle bundle) {
        if (canSendEvent()) {
            AnalyzeEvent.sendBundleEvent(name, bundle);
        }
    }
}
