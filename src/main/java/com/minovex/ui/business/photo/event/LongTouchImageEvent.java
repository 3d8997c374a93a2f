/*
 * Event holding an image id and a drawable in public fields, both filled by its single
 * constructor.
 */
package com.minovex.ui.business.photo.event;

import android.graphics.drawable.Drawable;

import com.minovex.base.BaseEvent;

public class LongTouchImageEvent extends BaseEvent {
    public String imgId;
    public Drawable drawable;

    public LongTouchImageEvent(String imgId, Drawable drawable) {
        this.imgId = imgId;
        this.drawable = drawable;
    }
}
