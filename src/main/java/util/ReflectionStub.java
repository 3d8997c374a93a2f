/*
 * Holds one static method, warmUp, whose body is empty.
 */
package util;

import android.annotation.SuppressLint;

public class ReflectionStub {

    @SuppressLint("PrivateApi")
    public static void warmUp() {
    }
}
