package com.minovex.common.base;

import com.minovex.base.AbstractViewHolder;
import com.minovex.base.ListItem;

/**
 * Row base of the lists, and the view type numbers the rows are created with.
 */
public abstract class ItemType<D, VH extends AbstractViewHolder> extends ListItem<D, VH> {

    public static final int NORMAL = 0;
    public static final int DIVIDER = 1;
    public static final int HINT_COLOR = 2;
    public static final int COLOR_IMAGE = 3;
    public static final int COLOR_IMAGE_TOP = 4;
    public static final int COLOR_IMAGE_BOTTOM = 5;
    public static final int BOTTOM = COLOR_IMAGE_BOTTOM;
    public static final int LOADING_MORE = 6;
    public static final int PRAYER_TOP = 7;
    public static final int INSPIRATION_REFER = 8;
    public static final int FULL_SPAN_TITLE = 9;
    public static final int FULL_SPAN_BANNER = 10;
    /** The bonus header spans the whole row like a banner. */
    public static final int BONUS_HEADER = FULL_SPAN_BANNER;
    public static final int THEME = 11;
    public static final int MY_WORK = 12;
    public static final int RECENTLY_COLOR = 13;
    public static final int JIGSAW = 14;
    public static final int WALLPAPER = 15;
    public static final int JIGSAW_WALLPAPER = 16;

    public ItemType(D data, int itemType) {
        super(data, itemType);
    }
}
