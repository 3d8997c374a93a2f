/*
 * Shows a story's intro as a series of guideline texts over the story thumbnail, then opens the
 * coloring screen for that image. onCreate reads the ImgEntity and chapter id from the arguments
 * and closes the host if there is no guideline. onViewCreated binds the views, marks the guide
 * shown, schedules an unlock check, and shows a short chapter banner for a next story. currentPos
 * indexes the guideline array and is moved by doNext and doPrevious. Stepping past the last line,
 * or tapping skip, calls gotoPaintDetail, which uses isGoToDetail to request the draw page only
 * once.
 */
package com.minovex.ui.business.story.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.utils.FeedbackUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.ui.business.color.draw.ColorDrawActivity;
import com.minovex.ui.business.color.draw.ColorDrawHelper;
import com.minovex.ui.business.story.activity.StoryStartGuideActivity;

import achievement2.StoryUnlockManager;

import com.bumptech.glide.Glide;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class StoryStartGuideFragment extends BaseFragment {
    /**
     * Index into getGuideline() of the text on screen. It starts at 0 and stays within
     * 0..length-1, because doNext and doPrevious only step inside that range.
     */
    private int currentPos = 0;
    private ImgEntity imgEntity;
    private ImageView imgv_Icon;
    private ImageView imgv_bg;
    private TextView txtv_title;
    private TextView txtv_skip;
    private TextView txtv_content;
    private ImageView imgv_previous, imgv_next;
    private String chapterId;
    private View relal_next_story;
    /**
     * Set by gotoPaintDetail and never cleared, so later attempts never reach the draw page again.
     */
    private boolean isGoToDetail = false;
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (imgEntity == null || imgEntity.getGuideline() == null || currentPos >= imgEntity.getGuideline().length) {
                return;
            }
            doNext();
            MainThreadHandler.postOnMainThreadDelayed(this, 5000);
        }
    };

    private void doNext() {
        if (currentPos < imgEntity.getGuideline().length - 1) {
            imgv_previous.setVisibility(View.VISIBLE);
            currentPos++;
            AnalyticsHub.logEventWithKeyValue("scr_story_intro", "show_intro_" + (currentPos + 1), imgEntity.getId());
            txtv_content.setText(imgEntity.getGuideline()[currentPos]);
        } else {
            gotoPaintDetail();
        }
    }

    /**
     * Does nothing on the first line. Landing back on index 0 hides the previous arrow, mirroring
     * doNext, which shows it when leaving 0.
     */
    private void doPrevious() {
        if (currentPos > 0) {
            currentPos--;
            if (currentPos == 0) {
                imgv_previous.setVisibility(View.GONE);
            }
            AnalyticsHub.logEventWithKeyValue("scr_story_intro", "show_intro_" + (currentPos + 1), imgEntity.getId());
            txtv_content.setText(imgEntity.getGuideline()[currentPos]);
        }
    }

    public static StoryStartGuideFragment getInstance(ImgEntity imgEntity, String chapterId) {
        StoryStartGuideFragment storyStartGuideFragment = new StoryStartGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(StoryStartGuideActivity.STORY_GUIDE_ENTRY, imgEntity);
        bundle.putString(StoryStartGuideActivity.STORY_GUIDE_CHAPTERID, chapterId);
        storyStartGuideFragment.setArguments(bundle);
        return storyStartGuideFragment;
    }

    private void gotoPaintDetail() {
        // 防止快速连点重复进入
        if (isGoToDetail) {
            return;
        }
        isGoToDetail = true;

         // The next arrow is also disabled and loses its listener, while the content text and skip
         // rely on the flag alone.
         imgv_next.setEnabled(false);
         imgv_next.setOnClickListener(null);

        // Set on the same object that is passed to toColorDrawPage and later to startFromImgEntry.
        imgEntity.notShowAd = true;
        ColorDrawHelper.INSTANCE.toColorDrawPage(getActivity(), imgEntity, new ColorDrawHelper.ResultCallback() {
            @Override
            public void onComplete() {
                // Only onComplete opens ColorDrawActivity and closes the host. After onClose the
                // flag stays true, so reaching the end or tapping skip no longer leaves this
                // screen.
                ColorDrawActivity.Companion.startFromImgEntry(getContext(), imgEntity, "from_bible_story", chapterId, false);

                finishActivity();
            }

            @Override
            public void onClose() {
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_story_start_guide, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Same guard as in onCreate; if it fails, no view is bound. The code below relies on at
        // least one guideline entry.
        if (imgEntity == null || imgEntity.getGuideline() == null || imgEntity.getGuideline().length <= 0) {
            return;
        }
        StoryUnlockManager.markGuideShownAsync(imgEntity.getId());
        StoryUnlockManager.scheduleUnlockCheck(imgEntity.getId());

        if (imgEntity.isNextStory) {
            AnalyticsHub.logEventWithKeyValue("scr_story_intro", "show_chapter_intro", imgEntity.getId());
            relal_next_story = view.findViewById(R.id.relal_next_story);
            // An empty listener makes the banner clickable, so it absorbs taps meant for the views
            // beneath while it is shown.
            relal_next_story.setOnClickListener(v -> {
            });
            // Timeline: the banner shows at once, starts fading at 2000 ms over 500 ms, and is set
            // GONE at 2500 ms when the fade ends, so it stops absorbing taps.
            MainThreadHandler.postOnMainThreadDelayed(() -> {
                if (relal_next_story != null) relal_next_story.setVisibility(View.GONE);
            }, 2500);
            relal_next_story.setVisibility(View.VISIBLE);
            relal_next_story.animate().alpha(0).setDuration(500).setStartDelay(2000).start();

            imgv_Icon = view.findViewById(R.id.imgv_Icon);
            txtv_title = view.findViewById(R.id.txtv_title);
            Glide.with(getContext())
                      .asBitmap()
                      .placeholder(R.drawable.img_story_map_holder)
                      .load(imgEntity.getStoryIcon())
                      .diskCacheStrategy(DiskCacheStrategy.ALL)
                      .into(new SimpleTarget<Bitmap>() {
                         @Override
                         public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                             if (imgv_Icon != null) {
                                 imgv_Icon.setImageBitmap(resource);
                             }
                         }
                     });

            txtv_title.setText(imgEntity.getStoryName() == null ? "" : imgEntity.getStoryName());
        }

        imgv_bg = view.findViewById(R.id.imgv_bg);
        // The thumbnail is requested at the grid item width and cross-fades in over 400 ms.
        // DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk.
        Glide.with(getContext())
                  .asBitmap()
                  .load(imgEntity.getShowThumbPng(FeedbackUtils.getGridItemWidth()))
                  .transition(BitmapTransitionOptions.withCrossFade(400))
                  .diskCacheStrategy(DiskCacheStrategy.ALL)
                  .into(new BitmapImageViewTarget(imgv_bg));

        txtv_content = view.findViewById(R.id.txtv_content);
        txtv_content.setText(imgEntity.getGuideline()[0]);
        txtv_content.setOnClickListener((v) -> doNext());

        txtv_skip = view.findViewById(R.id.txtv_skip);
        // Skip jumps to gotoPaintDetail from any position. The click is logged even when the flag
        // turns that call into a no-op.
        txtv_skip.setOnClickListener(v -> {
            gotoPaintDetail();
            AnalyticsHub.logEventWithKeyValue("scr_story_intro", "click_skip", imgEntity.getId());
        });

        imgv_previous = view.findViewById(R.id.imgv_previous);
        imgv_previous.setVisibility(View.GONE);
        imgv_previous.setOnClickListener(v -> doPrevious());

        imgv_next = view.findViewById(R.id.imgv_next);
        imgv_next.setOnClickListener(v -> doNext());

        // Step 1 is logged here because the first line is set directly, not through doNext.
        AnalyticsHub.logEventWithKeyValue("scr_story_intro", "show_intro_1", imgEntity.getId());
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() == null) {
            finishActivity();
            return;
        }
        imgEntity = getArguments().getParcelable(StoryStartGuideActivity.STORY_GUIDE_ENTRY);
        chapterId = getArguments().getString(StoryStartGuideActivity.STORY_GUIDE_CHAPTERID);
        if (imgEntity == null || imgEntity.getGuideline() == null || imgEntity.getGuideline().length <= 0) {
            finishActivity();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
