/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.minovex.paintcolor.replay

class ReplayMarker
