package com.minovex.paintcolor;

/** attr resource IDs.
   */
public final class R$attr {
    /**
     * Private so this holder of static resource IDs is never instantiated.
     */
    private R$attr() {}
}
