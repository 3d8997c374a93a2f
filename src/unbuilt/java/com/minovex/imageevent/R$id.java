/*
 * Holds a single view id constant; the class cannot be instantiated.
 */
package com.minovex.imageevent;

public final class R$id {
    public static final int imageEventViewId = 2131362464;

    private R$id() {
        super();
    }
}
