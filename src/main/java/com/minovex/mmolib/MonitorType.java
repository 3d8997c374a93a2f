/*
 * Integer bit flags that name monitor kinds; the values combine with OR, and All (-1) sets every
 * bit.
 */
package com.minovex.mmolib;

import androidx.annotation.Keep;

@Keep
public class MonitorType {
    static public int Java_Crash = 1;
    static public int Native_Crash = 2;
    static public int Anr = 4;
    static public int SlowFrame = 8;
    static public int SlowMessage = 16;

    static public int All = -1;
}
