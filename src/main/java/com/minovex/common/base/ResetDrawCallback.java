/*
 * Decides, once the draw page is ready, whether an image opened from the prepare dialog restarts
 * or continues. The one-time restart happens only for the first special id on qualifying installs
 * while key_reset_only_one is still true. Clearing that key here pairs with the deletion done in
 * openInColorDraw, and every other case continues the saved drawing.
 */
package com.minovex.common.base;

import com.minovex.AppConfig;
import com.minovex.common.utils.FeedbackUtils;
import com.minovex.ui.business.color.draw.ColorDrawHelper;

class ResetDrawCallback implements ColorDrawHelper.ResultCallback {
    final PrepareDialogCallback owner;
    final String imgId;
    final String index;

    ResetDrawCallback(PrepareDialogCallback owner, String imgId, String index) {
        this.owner = owner;
        this.imgId = imgId;
        this.index = index;
    }

    @Override
    public void onComplete() {
        // Restart only once for installs at version code 92 or older, otherwise continue
        if (FeedbackUtils.isFirstSpecialId(imgId)) {
            if (AppConfig.INSTANCE.getInstallVersionCode() <= 92) {
                if (com.minovex.library.base.MmkvStore.getBoolean("key_reset_only_one", true)) {
                    com.minovex.library.base.MmkvStore.putBoolean("key_reset_only_one", false);
                    owner.activity.restartDraw(owner.entity, index, owner.source, owner.path);
                    return;
                }
            }
        }
        owner.activity.continueDraw(owner.entity, index, owner.source, owner.path);
    }

    @Override
    public void onClose() {
        // Clears the click guard; the reset key stays unchanged on this path.
        owner.activity.isStarting = false;
    }
}
