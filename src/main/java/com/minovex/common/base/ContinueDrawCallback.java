package com.minovex.common.base;

import com.minovex.ui.business.color.draw.ColorDrawHelper;

import achievement2.UserDataSync;

class ContinueDrawCallback implements ColorDrawHelper.ResultCallback {
    final PrepareDialogCallback owner;
    final String path;

    ContinueDrawCallback(PrepareDialogCallback owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void onComplete() {
        // Saved edit state is cleared before the restart, so the drawing does not come back with
        // the old progress.
        UserDataSync.clearEditState(owner.entity);
        // path holds the index passed by PrepareDialogCallback.
        owner.activity.restartDraw(owner.entity, path, owner.source, owner.path);
    }

    @Override
    public void onClose() {
        owner.activity.isStarting = false;
    }
}
