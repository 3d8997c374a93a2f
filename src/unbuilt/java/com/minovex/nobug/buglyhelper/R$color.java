package com.minovex.nobug.buglyhelper;

/** color resource IDs.
   */
public final class R$color {
    /**
     * Private so this holder of static resource IDs is never instantiated.
     */
    private R$color() {}
}
