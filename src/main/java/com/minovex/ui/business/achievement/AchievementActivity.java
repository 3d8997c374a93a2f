/*
 * Screen that hosts the achievement fragment. open() packs an optional achievement id and a source
 * label into the intent and records the entry with the newbie mission manager. initView later
 * reads those same extras back to build the fragment.
 */
package com.minovex.ui.business.achievement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.mission.NewbieMissionManager;

import com.minovex.common.base.BaseActivity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class AchievementActivity extends BaseActivity {
    public static final String ACHIEVEMENT_ID = "achievement_id";
    public static final String ACHIEVEMENT_FROM = "achievement_from";

    public static void open(@NonNull Context context,@Nullable String id,@Nullable String from){
        Intent intent = new Intent(context, AchievementActivity.class);
        intent.putExtra(ACHIEVEMENT_ID, id);
        intent.putExtra(ACHIEVEMENT_FROM, from);
        context.startActivity(intent);

        // This is marked as soon as the launch is requested, before the activity itself has
        // started.
        NewbieMissionManager.getInstance().markAchievementEntered();
    }
    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup contentView) {
        return inflater.inflate(R.layout.activity_achievement, contentView);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Null extras pass through unchanged, and the fragment stores them as its arguments.
        addFragment(AchievementFragment.getInstance(
                getIntent().getStringExtra(ACHIEVEMENT_ID),
                getIntent().getStringExtra(ACHIEVEMENT_FROM)));
    }
}
