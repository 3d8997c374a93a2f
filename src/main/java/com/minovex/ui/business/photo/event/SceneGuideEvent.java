/*
 * Event describing one guide step: which step it is (one of the four STEP constants, numbered 1 to
 * 4) and whether it is shown, optionally with an image id and an x, y position. Each constructor
 * fills more fields than the one before; fields it does not take stay null or 0.
 */
package com.minovex.ui.business.photo.event;

import com.minovex.base.BaseEvent;

public class SceneGuideEvent extends BaseEvent {
    public static final int STEP_PREVIEW_GUIDE = 1;
    public static final int STEP_MOVE_GUIDE = 2;
    public static final int STEP_EDIT_GUIDE = 3;
    public static final int STEP_EXIT_GUIDE = 4;

    public int guideStep;
    public boolean isShow;
    public int x;
    public int y;
    public String imageId;

    public SceneGuideEvent(int guideStep, boolean isShow) {
        this.guideStep = guideStep;
        this.isShow = isShow;
    }

    public SceneGuideEvent(int guideStep, boolean isShow, String imageId) {
        this.guideStep = guideStep;
        this.isShow = isShow;
        this.imageId = imageId;
    }

    public SceneGuideEvent(int guideStep, boolean isShow, String imageId, int x, int y) {
        this.guideStep = guideStep;
        this.isShow = isShow;
        this.imageId = imageId;
        this.x = x;
        this.y = y;
    }
}
