/*
 * Event bundling a tab index with two boolean flags. All three are set together in the constructor
 * and are only read afterwards through getters, so a receiver always sees the values as they were
 * when the event was built.
 */
package com.minovex.ui.business.award.event;

import com.minovex.base.BaseEvent;

public class UpdateNewUserTaskStateEvent extends BaseEvent {

    private int tabIndex;
    private boolean hasFaithStateTask;
    private boolean hasFinishedAll;

    public UpdateNewUserTaskStateEvent(int tabIndex, boolean hasFaithStateTask, boolean hasFinishedAll) {
        this.tabIndex = tabIndex;
        this.hasFaithStateTask = hasFaithStateTask;
        this.hasFinishedAll = hasFinishedAll;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public boolean isHasFaithStateTask() {
        return hasFaithStateTask;
    }

    public boolean isHasFinishedAll() {
        return hasFinishedAll;
    }
}
