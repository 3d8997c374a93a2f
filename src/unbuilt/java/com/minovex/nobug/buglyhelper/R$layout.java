package com.minovex.nobug.buglyhelper;

/** layout resource IDs.
   */
public final class R$layout {
    /**
     * Private so this holder of static resource IDs is never instantiated.
     */
    private R$layout() {}
}
