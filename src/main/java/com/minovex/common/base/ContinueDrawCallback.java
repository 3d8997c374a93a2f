/*
 * Finishes the redraw path started by markImageChangedAndOpen: once the draw page is ready, it
 * clears the saved edit state and restarts drawing. On close it clears the activity's isStarting
 * flag so that clicks are accepted again.
 */
package com.minovex.common.base;

import com.minovex.ui.business.color.draw.ColorDrawHelper;

import achievement2.UserDataSync;

class ContinueDrawCallback implements ColorDrawHelper.ResultCallback {
    final PrepareDialogCallback owner;
    final String index;

    ContinueDrawCallback(PrepareDialogCallback owner, String index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onComplete() {
        UserDataSync.clearEditState(owner.entity);
        owner.activity.restartDraw(owner.entity, index, owner.source, owner.path);
    }

    @Override
    public void onClose() {
        owner.activity.isStarting = false;
    }
}
