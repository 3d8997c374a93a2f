package com.minovex.nobug.buglyhelper;

/** drawable resource IDs.
   */
public final class R$drawable {
    /**
     * Private so this holder of static resource IDs is never instantiated.
     */
    private R$drawable() {}
}
