/*
 * Callback given an entry's index and its ColorItem when a color is clicked.
 */
package com.minovex.ui.business.color.widget;

public interface OnColorClickListener {
    void onColorClick(int index, ColorItem item);
}
