/*
 * Declares an empty final class with no fields or methods.
 */
package com.minovex.ui.business.color.draw;

public final class EmptyDrawStubS {
}
