/*
 * Event payload holding one task name, set in the constructor and exposed only through a getter.
 */
package com.minovex.ui.business.award.event;

import com.minovex.base.BaseEvent;

public class GuideUserToDoTaskEvent extends BaseEvent {

    private String taskName;

    public GuideUserToDoTaskEvent(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskName() {
        return taskName;
    }
}
