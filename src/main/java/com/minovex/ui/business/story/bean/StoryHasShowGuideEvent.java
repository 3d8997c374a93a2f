/*
 * Event that holds one image id string, set by its constructor.
 */
package com.minovex.ui.business.story.bean;

import com.minovex.base.BaseEvent;

/**
 * 记录day story新手引导已经显示了
 */

public class StoryHasShowGuideEvent extends BaseEvent {
    public String imgId;

    public StoryHasShowGuideEvent(String id) {
        imgId = id;
    }
}
