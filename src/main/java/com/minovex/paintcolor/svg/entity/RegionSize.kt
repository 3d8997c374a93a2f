/*
 * Immutable integer width and height, compared by value.
 */
package com.minovex.paintcolor.svg.entity

data class RegionSize(val w: Int, val h: Int)
