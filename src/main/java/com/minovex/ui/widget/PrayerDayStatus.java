/*
 * Compound view for one day's prayer status, inflated from view_prayer_day through data binding;
 * callers set the day text, reveal morning or night stage markers, or replace the day label with a
 * finished icon.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.minovex.databinding.ViewPrayerDayBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class PrayerDayStatus extends FrameLayout {

    /**
     * Assigned by initView in every constructor, so the show and set methods can rely on it.
     */
    private ViewPrayerDayBinding binding;

    public PrayerDayStatus(@NonNull Context context) {
        super(context);
        initView();
    }

    public PrayerDayStatus(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PrayerDayStatus(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is false, so the parent supplies layout params and the root is then added
        // once, explicitly, on the next line.
        binding = DataBindingUtil.inflate(inflater, R.layout.view_prayer_day, this, false);
        addView(binding.getRoot());
    }

    /**
     * None of these methods hide the icon or the stage markers again, so a reused instance keeps
     * the states it was given earlier.
     */
    public void showFinished(){
        binding.iconFinish.setVisibility(VISIBLE);
        binding.day.setVisibility(GONE);
    }

    public void showMorningStage(){
        binding.morningStage.setVisibility(VISIBLE);
    }

    public void showNightStage(){
        binding.nightStage.setVisibility(VISIBLE);
    }

    public void setDayTxt(String day){
        binding.day.setText(day);
    }

}
