/*
 * Cycles a TextSwitcher through a string array on the view's own message queue. switchTask
 * advances index, sets the next line with the slide animations and posts itself again, so a single
 * post keeps it running until removeCallbacks cancels it. started remembers that startSwitch has
 * run, so resumeSwitch never begins a cycle that was not asked for.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextSwitcher;
import android.widget.TextView;

/**
 * Shows its lines one after another, a new one every few seconds, sliding in, while it is
 * switching. stopSwitch keeps the current line; resumeSwitch goes on only after startSwitch.
 */
public class TextSwitchView extends TextSwitcher {
    private static final long SWITCH_INTERVAL = 3000L;

    private String[] resources = new String[0];
    private int index;
    private boolean started;

    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            if (resources.length == 0) {
                return;
            }
            // With three lines, index goes 0, 1, 2 and then wraps back to 0.
            index = (index + 1) % resources.length;
            setText(resources[index]);
            postDelayed(this, SWITCH_INTERVAL);
        }
    };

    public TextSwitchView(Context context) {
        this(context, null);
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            return textView;
        });
        setInAnimation(context, android.R.anim.slide_in_left);
        setOutAnimation(context, android.R.anim.slide_out_right);
    }

    public void setResources(String[] resources) {
        this.resources = resources == null ? new String[0] : resources;
        index = 0;
        if (this.resources.length > 0) {
            setCurrentText(this.resources[0]);
        }
    }

    public void startSwitch() {
        started = true;
        // Removing first keeps repeated calls from running two chains at once, and every start
        // waits a full interval.
        removeCallbacks(switchTask);
        postDelayed(switchTask, SWITCH_INTERVAL);
    }

    public void stopSwitch() {
        removeCallbacks(switchTask);
    }

    public void resumeSwitch() {
        if (started) {
            startSwitch();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(switchTask);
        super.onDetachedFromWindow();
    }
}
