package com.minovex.nobug.buglyhelper;

/** integer resource IDs.
   */
public final class R$integer {
    /**
     * Private so this holder of static resource IDs is never instantiated.
     */
    private R$integer() {}
}
