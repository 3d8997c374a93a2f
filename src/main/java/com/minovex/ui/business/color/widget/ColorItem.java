/*
 * Mutable, all-public state for one color entry; visible starts true, and every other field starts
 * false or zero.
 */
package com.minovex.ui.business.color.widget;

public class ColorItem {
    public int colorNumber;
    public int index;
    public int total;
    public int completed;
    public boolean selected;
    public boolean visible = true;
    public boolean finished;
    public boolean hidden;
    public int group;
    public boolean locked;

    public ColorItem() {
    }
}
