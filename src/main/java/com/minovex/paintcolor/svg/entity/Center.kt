/*
 * Mutable point x, y paired with a third float s.
 */
package com.minovex.paintcolor.svg.entity

data class Center(var x: Float, var y: Float, var s: Float)
