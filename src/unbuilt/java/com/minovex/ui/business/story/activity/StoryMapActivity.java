/*
 * Full-screen story map. Callers open it with start, or with startFrom to attach a source tag.
 * onCreateContent reads that tag and a first-guide flag from the intent, then sets up the toolbar
 * and shows the content built by StoryMapDataHelper.create from the tag. Both close controls end
 * in finish, which plays an exit animation toward the top right.
 */
package com.minovex.ui.business.story.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minovex.common.analyze.AnalyzeEvent;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.util.DeviceUtil;
import com.minovex.ui.business.story.helper.StoryMapDataHelper;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class StoryMapActivity extends BaseActivity {
    /**
     * Taken from the is_first_guide extra and false when the extra is absent.
     */
    public boolean isFirstGuide;

    private String fromWhere;

    public static void start(Context context) {
        context.startActivity(new Intent(context, StoryMapActivity.class));
    }

    /**
     * Puts fromWhere under the from_where key, which onCreateContent reads back before it builds
     * the map content.
     */
    public static void startFrom(Context context, String fromWhere) {
        Intent intent = new Intent(context, StoryMapActivity.class);
        intent.putExtra("from_where", fromWhere);
        context.startActivity(intent);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.activity_story_map, parent);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);

        if (getIntent() != null) {
            isFirstGuide = getIntent().getBooleanExtra("is_first_guide", false);
            // The tag is null when the screen was opened with start, because start adds no extras.
            fromWhere = getIntent().getStringExtra("from_where");
        }

        initToolbar();
        // The helper gets fromWhere as read above, so it has to handle a null tag as well.
        showContent(StoryMapDataHelper.create(fromWhere));
        findViewById(R.id.imgBack).setOnClickListener(this::onCloseClick);

        AnalyzeEvent.sendFirebaseEvent("scr_map", "show");
    }

    private void onCloseClick(View view) {
        // The close click is logged before finish, so the event is sent while the activity is
        // still running.
        AnalyzeEvent.sendFirebaseEvent("scr_map", "click_close");
        finish();
    }

    private void initToolbar() {
        // Tablets hide the toolbar row and show the standalone close icon, and phones do the
        // reverse, so only one of the two close controls is visible.
        boolean isTablet = DeviceUtil.isTablet(this);

        RelativeLayout toolBar = (RelativeLayout) findViewById(R.id.ralel_toolbar);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this::onBackClick);
        if (isTablet) {
            toolBar.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
            toolBar.setVisibility(View.VISIBLE);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected boolean shouldShowStatusBar() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, it uses no enter animation (0) and plays
        // anim_out_to_top_right as the exit animation; it runs on every path that closes this
        // screen, including the back clicks.
        overridePendingTransition(0, R.anim.anim_out_to_top_right);
    }
}
