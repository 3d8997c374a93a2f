/*
 * Holds a tip view attached to a parent ViewGroup, plus an optional Animator, and tears both down
 * together in stop(). The constructor reads two pixel sizes from the parent's dimension resources.
 * It also stores the margins and a Handler created on the constructing thread's looper.
 */
package com.minovex.ui.business.pay;

import android.animation.Animator;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class TipAnimationController {
    private final int smallSize;
    private final int largeSize;
    private Animator animator;
    private final ViewGroup parent;
    private View tipView;
    private int marginX;
    private int marginY;
    private Handler handler;

    public TipAnimationController(ViewGroup parent, int marginX, int marginY) {
        this.parent = parent;
        this.marginX = marginX;
        this.marginY = marginY;
        handler = new Handler();
        Resources resources = parent.getResources();
        smallSize = resources.getDimensionPixelSize(R.dimen.s76);
        largeSize = resources.getDimensionPixelSize(R.dimen.s121);
    }


    private void removeTipView() {
        if (tipView != null) {
            tipView.clearAnimation();
            parent.removeView(tipView);
        }
    }

    /**
     * Removes the view before cancelling the animator, and skips each step whose field is null, so
     * calling stop() with neither set does nothing.
     */
    public void stop() {
        removeTipView();
        if (animator != null) {
            animator.cancel();
        }
    }
}
