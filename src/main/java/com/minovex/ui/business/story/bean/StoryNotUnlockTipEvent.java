/*
 * Plain event pairing an image id with a list position; both are set once by the constructor and
 * exposed as public fields.
 */
package com.minovex.ui.business.story.bean;

import com.minovex.base.BaseEvent;

public class StoryNotUnlockTipEvent extends BaseEvent {
    public StoryNotUnlockTipEvent(String imgId, int position) {
        this.imgId = imgId;
        this.position = position;
    }

    public String imgId;
    public int position;
}
