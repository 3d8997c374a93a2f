package com.minovex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Spinner row at the foot of a list while its next page loads.
 */
public class BottomLoadingView extends LinearLayout {

    private ProgressBar progressBar;

    public BottomLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_bottom_loading, this);
        progressBar = findViewById(R.id.pb_bottom_loading);
    }

    /**
     * Shows the row with its spinner turning; a recycled row shows it again.
     */
    public void startLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
    }
}
