/*
 * Holds no members; the private constructor blocks instantiation.
 */
package com.minovex.nobug.buglyhelper;

public final class R$id {
    private R$id() {}
}
