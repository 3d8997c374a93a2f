/*
 * Event posted when a photo is removed from a scene, carrying the removed image's id.
 */
package com.minovex.ui.business.photo.event;

import com.minovex.base.BaseEvent;

public class DeleteSceneImageEvent extends BaseEvent {
    public String imgId;

    public DeleteSceneImageEvent(String imgId) {
        this.imgId = imgId;
    }
}
