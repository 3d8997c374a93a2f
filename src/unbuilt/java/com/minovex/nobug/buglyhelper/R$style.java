package com.minovex.nobug.buglyhelper;

/** style resource IDs.
   */
public final class R$style {
    /**
     * Private so this holder of static resource IDs is never instantiated.
     */
    private R$style() {}
}
