/*
 * Drives a progress bar inside a ConstraintLayout by setting both its progress value and a width
 * proportional to that value.
 */
package com.minovex.ui.widget;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class ProgressViewHelper {

    public final ConstraintLayout rootLayout;
    private final ProgressBar progressBar;

    public ProgressViewHelper(View progressLayoutRoot) {

        rootLayout = progressLayoutRoot.findViewById(R.id.progress_root);
        progressBar = progressLayoutRoot.findViewById(R.id.pb_percent);
    }

    public void updateProgress(int progress, int progressTotal){
        progressBar.setProgress(progress);
        ConstraintSet cs = new ConstraintSet();
        cs.clone(rootLayout);
        // Width is progressTotal * progress / max, multiplied before the integer division; for
        // example, total 300, progress 40 and max 100 give 12000 / 100 = 120 px.
        cs.constrainWidth(R.id.pb_percent,  progressTotal * progress / progressBar.getMax());
        cs.applyTo(rootLayout);
    }
}
