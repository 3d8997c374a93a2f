/*
 * Plain event holding an image id and a list position; the constructor sets both and they are read
 * through public fields.
 */
package com.minovex.ui.business.story.bean;

import com.minovex.base.BaseEvent;

public class NetworkUnableEvent extends BaseEvent {
    public NetworkUnableEvent(String imgId, int position) {
        this.imgId = imgId;
        this.position = position;
    }

    public String imgId;
    public int position;
}
