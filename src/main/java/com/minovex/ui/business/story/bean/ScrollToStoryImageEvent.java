/*
 * Event that holds one image id string, set by its constructor.
 */
package com.minovex.ui.business.story.bean;

import com.minovex.base.BaseEvent;

/**
 * 在地图中跳到某页
 */

public class ScrollToStoryImageEvent extends BaseEvent {
    public String imgId;

    public ScrollToStoryImageEvent(String id) {
        imgId = id;
    }
}
