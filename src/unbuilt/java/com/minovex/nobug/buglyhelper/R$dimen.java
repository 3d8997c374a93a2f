package com.minovex.nobug.buglyhelper;

/** dimen resource IDs.
   */
public final class R$dimen {
    /**
     * Private so this holder of static resource IDs is never instantiated.
     */
    private R$dimen() {}
}
