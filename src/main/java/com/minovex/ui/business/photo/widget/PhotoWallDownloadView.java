/*
 * Shows either a download progress state or an error state with a refresh control. The progress
 * state flips between two loading images on a repeating animator, and callers switch states and
 * feed progress values.
 */
package com.minovex.ui.business.photo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class PhotoWallDownloadView extends RelativeLayout {

    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private ImageView switcherImage;
    private ProgressBar progressBar;
    private TextView refreshText;

    private ValueAnimator loadingAnimator;

    public PhotoWallDownloadView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_photo_wall_download, this);
        loadingLayout = findViewById(R.id.v_loading);
        errorLayout = findViewById(R.id.v_load_error);
        switcherImage = findViewById(R.id.img_switcher_iv);
        progressBar = findViewById(R.id.bar_load_progress);
        refreshText = findViewById(R.id.tv_refresh);

        // The animated value goes 0, 1, 2 over each 1000 ms cycle, then restarts. A value of 0
        // shows the first image and 1 or 2 shows the second.
        loadingAnimator = ValueAnimator.ofInt(0, 2);
        loadingAnimator.setDuration(1000);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
        loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                if (animatedValue == 0) {
                    switcherImage.setImageResource(R.drawable.img_photo_wall_loading_1);
                } else {
                    switcherImage.setImageResource(R.drawable.img_photo_wall_loading_2);
                }
            }
        });

    }

    /**
     * The refresh listener is replaced on every call, and the loading images freeze on their
     * current frame.
     */
    public void showError(View.OnClickListener refreshListener) {
        loadingLayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
        refreshText.setOnClickListener(refreshListener);
        loadingAnimator.pause();
    }

    public void showLoading() {
        loadingLayout.setVisibility(VISIBLE);
        errorLayout.setVisibility(GONE);
        // The else branch resumes an animator left paused by showError or pauseLoading instead of
        // restarting it.
        if (!loadingAnimator.isRunning()) {
            loadingAnimator.start();
        }else{
            if(loadingAnimator.isPaused()){
                loadingAnimator.resume();
            }
        }
    }

    public void pauseLoading() {
        loadingAnimator.pause();
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
