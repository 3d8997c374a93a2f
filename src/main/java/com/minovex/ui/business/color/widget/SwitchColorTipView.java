/*
 * Inflates a dismissible tip with a close icon and an underlined settings link. Each tap logs a
 * v_long_press analytics event, with an action naming the control and a show_timing of normal or
 * before taken from the flag set through setShowNormal, and then hides the view. The settings tap
 * also writes a persistent flag and opens the settings screen.
 */
package com.minovex.ui.business.color.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.setting.activity.SettingActivity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class SwitchColorTipView extends FrameLayout {
    private ImageView closeImage;
    private TextView settingLink;
    private boolean normalTiming;

    public SwitchColorTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Delegates with defStyleAttr -1, so the three-argument constructor does all setup.
        this(context, attrs, -1);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout, so v is this view and the lookups
        // search its children.
        View v = LayoutInflater.from(context).inflate(R.layout.view_switch_color_tip, this);
        closeImage = v.findViewById(R.id.img_close);
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "close");
                // Reflects the last setShowNormal call; with no call it is false, and the event
                // reports before.
                if (normalTiming) {
                    bundle.putString("show_timing", "normal");
                } else {
                    bundle.putString("show_timing", "before");
                }
                AnalyticsHub.logEvent("v_long_press", bundle);
                setVisibility(GONE);
            }
        });
        settingLink = v.findViewById(R.id.text_setting);
        // setFlags replaces the whole flag set, so the existing flags are kept and underline is
        // added to them.
        settingLink.getPaint().setFlags(settingLink.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        settingLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "setting_click");
                if (normalTiming) {
                    bundle.putString("show_timing", "normal");
                } else {
                    bundle.putString("show_timing", "before");
                }
                AnalyticsHub.logEvent("v_long_press", bundle);
                setVisibility(GONE);
                // Records that settings were reached from this tip, written before the screen
                // opens.
                MmkvStore.putBoolean("key_open_setting_from_hint", true);
                SettingActivity.open(context);
            }
        });
    }

    public SwitchColorTipView(@NonNull Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setShowNormal(boolean normal) {
        // Read when a tap happens, so it can still change while the tip is showing.
        this.normalTiming = normal;
    }
}
