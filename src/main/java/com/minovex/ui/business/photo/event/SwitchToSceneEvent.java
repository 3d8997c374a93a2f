/*
 * Event holding a scene and an int position in public fields, both filled by its single
 * constructor.
 */
package com.minovex.ui.business.photo.event;

import com.minovex.base.BaseEvent;
import com.minovex.data.local.photo.AbsPhotoScene;

public class SwitchToSceneEvent extends BaseEvent {
    public AbsPhotoScene scene;
    public int position;

    public SwitchToSceneEvent(AbsPhotoScene scene, int position) {
        this.scene = scene;
        this.position = position;
    }
}
