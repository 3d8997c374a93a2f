/*
 * Event that holds one image id string, set by its constructor.
 */
package com.minovex.ui.business.story.bean;

import com.minovex.base.BaseEvent;

/**
 * 某个story被解锁了
 */

public class StoryImageUnlockEvent extends BaseEvent {
    public String imgId;

    public StoryImageUnlockEvent(String imgId) {
        this.imgId = imgId;
    }
}
