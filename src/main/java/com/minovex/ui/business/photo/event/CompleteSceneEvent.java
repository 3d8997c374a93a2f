/*
 * Event posted after an exit-mode save, carrying the id of the saved scene.
 */
package com.minovex.ui.business.photo.event;

import com.minovex.base.BaseEvent;

public class CompleteSceneEvent extends BaseEvent {
    public String sceneId;

    public CompleteSceneEvent(String sceneId) {
        this.sceneId = sceneId;
    }
}
