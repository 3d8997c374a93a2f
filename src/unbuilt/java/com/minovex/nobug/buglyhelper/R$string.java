package com.minovex.nobug.buglyhelper;

/** string resource IDs.
   */
public final class R$string {
    /**
     * Private so this holder of static resource IDs is never instantiated.
     */
    private R$string() {}
}
