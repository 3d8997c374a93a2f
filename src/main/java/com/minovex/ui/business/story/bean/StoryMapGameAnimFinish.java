/*
 * Holds no fields, so the event type alone is the signal.
 */
package com.minovex.ui.business.story.bean;

import com.minovex.base.BaseEvent;

/**
 * 关卡地图界面入场动画完毕
 */

public class StoryMapGameAnimFinish extends BaseEvent {
    public StoryMapGameAnimFinish() {
    }
}
