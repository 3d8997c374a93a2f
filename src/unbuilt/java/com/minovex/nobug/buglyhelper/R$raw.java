package com.minovex.nobug.buglyhelper;

/** raw file resource IDs.
   */
public final class R$raw {
    /**
     * Private so this holder of static resource IDs is never instantiated.
     */
    private R$raw() {}
}
