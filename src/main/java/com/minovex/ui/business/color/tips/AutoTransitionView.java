/*
 * Image view that, once started, cross-fades a TransitionDrawable forward and back in a loop.
 * animateTask posts a message carrying the direction and leg duration, and the handler runs that
 * leg and reposts animateTask after the same duration. Detaching pauses the loop and reattaching
 * resumes it with the last duration. mTransitionDrawable and mIsRunning are static, so every
 * instance shares one drawable reference and one running flag.
 */
package com.minovex.ui.business.color.tips;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class AutoTransitionView extends androidx.appcompat.widget.AppCompatImageView {
    private static TransitionDrawable mTransitionDrawable;
    private static boolean mIsRunning;
    private int mDuration;
    /**
     * Next leg direction: odd starts the transition, even reverses it, so starting at 1 makes the
     * first leg run forward.
     */
    private int mIsReverse = 1;
    private boolean mResumeOnAttach;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (!mIsRunning) return false;
            if (message.arg1 % 2 == 0) {
                mTransitionDrawable.reverseTransition(message.arg2);
                mIsReverse = 1;
            } else {
                mTransitionDrawable.startTransition(message.arg2);
                mIsReverse = 2;
            }
            // Reposting after the leg duration lets each leg finish before the next one flips
            // direction.
            mHandler.postDelayed(animateTask, message.arg2);
            return false;
        }
    });

    Runnable animateTask = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                Message msg = mHandler.obtainMessage();
                msg.arg1 = mIsReverse;
                msg.arg2 = mDuration;
                mHandler.sendMessage(msg);
            }

        }
    };

    public AutoTransitionView(Context context) {
        super(context);
        init();
    }

    public AutoTransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoTransitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setImageResource(R.drawable.ic_color_hint_light);
    }

    public void startAnimate() {
        setImageResource(R.drawable.bg_color_hint);
        // The drawable is re-read before the running check, so the shared field points at this
        // view's new drawable even when a loop is already running; the cast needs bg_color_hint to
        // inflate as a TransitionDrawable.
        mTransitionDrawable = (TransitionDrawable) getDrawable();
        if (mIsRunning) {
            return;
        }
        // 500 ms per leg.
        startAnimate(500);
    }

    public void stopAnimate() {
        mIsRunning = false;
        // Clearing the resume flag keeps a later reattach from restarting a stopped loop.
        mResumeOnAttach = false;
        mHandler.removeCallbacksAndMessages(null);
        setImageResource(R.drawable.ic_color_hint_light);
    }

    public void startAnimate(int legDuration) {
        if (mIsRunning) {
            return;
        }
        mDuration = legDuration;
        mIsRunning = true;
        mHandler.post(animateTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mResumeOnAttach) {
            mResumeOnAttach = false;
            // Resumes with the duration saved when the loop first started.
            startAnimate(mDuration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Posted runnables and the leg messages both use what 0, so this finds the loop on this view.
        if (mIsRunning && mHandler.hasMessages(0)) {
            mIsRunning = false;
            mHandler.removeCallbacksAndMessages(null);
            mResumeOnAttach = true;
        }
    }
}
