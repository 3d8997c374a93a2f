/*
 * Hosts the story intro guide. open packs an image entity and a chapter id into an Intent under
 * the two key constants, and initView reads them back and adds a StoryStartGuideFragment built
 * from them. inflateContentLayout returns null, so what appears on screen comes from the added
 * fragment.
 */
package com.minovex.ui.business.story.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.minovex.common.base.BaseActivity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.ui.business.story.fragment.StoryStartGuideFragment;
import log.LogUtil;

public class StoryStartGuideActivity extends BaseActivity {
    /**
     * These keys are also used by StoryStartGuideFragment as its argument bundle keys, so both
     * sides must keep the same names.
     */
    public static final String STORY_GUIDE_ENTRY = "story_guide_entry";
    public static final String STORY_GUIDE_CHAPTERID = "story_guide_chapterid";

    /**
     * The entity is read back with getParcelableExtra in initView, so it travels as a Parcelable
     * extra.
     */
    public static void open(Context context, ImgEntity imgEntity, String chapterId) {
        Intent intent = new Intent(context, StoryStartGuideActivity.class);
        intent.putExtra(STORY_GUIDE_ENTRY, imgEntity);
        intent.putExtra(STORY_GUIDE_CHAPTERID, chapterId);
        startActivityLogged(context, intent);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Only a missing Intent is handled here; absent extras are passed on, and the fragment's
        // onCreate closes the host when the entity or its guideline is missing.
        if (getIntent() == null) {
            finish();
            return;
        }

        addFragment(StoryStartGuideFragment.getInstance(getIntent().getParcelableExtra(STORY_GUIDE_ENTRY),
                getIntent().getStringExtra(STORY_GUIDE_CHAPTERID)));
    }

    // Logs the call and skips a null intent before starting the activity
    public static void startActivityLogged(Context context, Intent intent) {
        LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
    }

}
