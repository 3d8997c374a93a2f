/*
 * Handles a click on a video view by recording on the outer view's campaign whether a text view
 * was clicked, then choosing between two outer-view calls depending on the campaign's reward
 * template type.
 */
package com.mbridge.msdk.video.module;

import android.view.View;
import android.widget.TextView;

import com.mbridge.msdk.widget.ViewClickHandler;

final class MBridgeVideoView$12$1 extends ViewClickHandler {

    /**
     * Outer instance through which the video view and its campaign are reached on every click.
     */
    final MBridgeVideoView$12 parent;
    
    MBridgeVideoView$12$1(MBridgeVideoView$12 outer) {
        super();
        this.parent = outer;
    }


    @Override
    protected final void onViewClick(View view) {
        // Clicks on text views are reported as source 1, clicks on any other view as source 2
        if(view instanceof TextView) {
            this.parent.videoView.campaign.setTriggerClickSource(1);
        } else {
            this.parent.videoView.campaign.setTriggerClickSource(2);
        }

        // The null check keeps campaigns without a reward template mode on the "video_play_click"
        // path instead of failing.
        if(this.parent.videoView.campaign.getRewardTemplateMode() != null && this.parent.videoView.campaign.getRewardTemplateMode().getTemplateType() == 902) {
            MBridgeVideoView.access$66000(this.parent.videoView);
        } else {
            MBridgeVideoView.access$65900(this.parent.videoView, "video_play_click");
        }

    }
}
