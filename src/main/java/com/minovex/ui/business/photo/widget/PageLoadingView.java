/*
 * Inflates a loading layout into itself and lets callers pause its Lottie animation or bring the
 * view to the front and resume it.
 */
package com.minovex.ui.business.photo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class PageLoadingView extends RelativeLayout {

    private LottieAnimationView loadingAnimation;

    public PageLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The two-argument constructor passes -1 as defStyle to the three-argument one, so both
        // paths run initView.
        this(context, attrs,-1);
    }

    public PageLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_page_loading,this);

        loadingAnimation = findViewById(R.id.loading_animation);
    }

    /**
     * bringToFront runs on every call, but the animation is only resumed when it is not already
     * playing.
     */
    public void resumeLoading(){
        bringToFront();
        if(!loadingAnimation.isAnimating()){
            loadingAnimation.resumeAnimation();
        }
    }

    public void pauseLoading(){
        loadingAnimation.pauseAnimation();
    }
}
