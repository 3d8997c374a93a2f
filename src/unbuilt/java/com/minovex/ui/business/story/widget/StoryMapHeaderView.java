/*
 * Shows a header whose content is inflated into itself and whose background image cycles through
 * four drawables. Each constructor runs initView, which fills the background reference that
 * setBackgroundByIndex later needs. A tablet variant of each drawable is used when DeviceUtil
 * reports a tablet.
 */
package com.minovex.ui.business.story.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minovex.common.analyze.AnalyzeEvent;
import com.minovex.common.util.DeviceUtil;
import com.minovex.ui.business.story.activity.StoryMapActivity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Header shown above the story map; the whole view is drawn rotated by 180 degrees, so its
 * inflated content shows upside down.
 */
public class StoryMapHeaderView extends RelativeLayout {
    /**
     * Set only by initView, so it is non-null once any constructor has returned.
     */
    private ImageView backgroundImage;

    public StoryMapHeaderView(Context context) {
        super(context);
        initView();
    }

    public StoryMapHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StoryMapHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fires on every attach while isFirstGuide is set, not just once; a context that is not a
        // StoryMapActivity itself sends nothing.
        if (getContext() instanceof StoryMapActivity && ((StoryMapActivity)getContext()).isFirstGuide) {
            AnalyzeEvent.sendFirebaseEvent("scr_map", "show_heaven");
        }
    }

    private void initView() {
        // Attaching to this view makes the layout its children, so the findViewById below can find
        // the background image.
        LayoutInflater.from(getContext()).inflate(R.layout.view_story_map_header, this, true);
        backgroundImage = findViewById(R.id.imgv_bg);
        // The rotation turns this view and all of its children together.
        setRotation(180f);
    }

    /**
     * The storyMapId parameter is not read here; only index chooses the drawable.
     */
    public void setBackgroundByIndex(int index, int storyMapId) {
        boolean isTablet = DeviceUtil.isTablet(getContext());
        // the four backgrounds repeat in turn
        switch ((index - 1) % 4 + 1) {
            // Index 5 gives (4 % 4) + 1 = 1, the first background again. Index 0 gives -1 % 4 + 1
            // = 0, and negative indexes also give values of zero or below, so they match no case
            // and the current image stays.
            case 1:
                backgroundImage.setImageResource(isTablet ? R.drawable.bg_story_map_common_1_tablet : R.drawable.bg_story_map_common_1);
                break;
            case 2:
                backgroundImage.setImageResource(isTablet ? R.drawable.bg_story_map_common_2_tablet : R.drawable.bg_story_map_common_2);
                break;
            case 3:
                backgroundImage.setImageResource(isTablet ? R.drawable.bg_story_map_common_3_tablet : R.drawable.bg_story_map_common_3);
                break;
            case 4:
                backgroundImage.setImageResource(isTablet ? R.drawable.bg_story_map_common_4_tablet : R.drawable.bg_story_map_common_4);
                break;
        }
    }
}
