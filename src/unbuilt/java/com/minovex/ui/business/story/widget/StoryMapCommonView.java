/*
 * One row of the story map with up to two chapter slots, drawn rotated 180 degrees. bind takes the
 * chapters for the row and its index. On even indices entries.get(0) goes to slot 2 and
 * entries.get(1) to slot 1, and odd indices reverse this, so consecutive rows alternate sides.
 * Each slot shows either a locked state, whose tap shows a toast, or a counter and badge, whose
 * tap posts a ScrollToStoryImageEvent and finishes the host activity; every tap logs
 * click_chapter. The background cycles through four images by index, with tablet variants.
 */
package com.minovex.ui.business.story.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.minovex.common.analyze.AnalyzeEvent;
import com.minovex.common.util.DeviceUtil;
import com.minovex.data.db.entities.StoryChapterEntry;
import toast.ToastUtils;
import com.minovex.ui.activity.MainActivity;
import com.minovex.ui.business.story.bean.ScrollToStoryImageEvent;
import com.minovex.ui.widget.RatioFrameLayout;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StoryMapCommonView extends RelativeLayout {
    /**
     * Slot 1 views: frame, cover, badge and counter. Even rows show entries.get(1) here and odd
     * rows show entries.get(0).
     */
    private RatioFrameLayout container1;
    private ImageView content1;
    private ImageView mask1;
    private TextView progress1;
    /**
     * Slot 2 views, in the same order. Even rows show entries.get(0) here and odd rows show
     * entries.get(1).
     */
    private RatioFrameLayout container2;
    private ImageView content2;
    private ImageView mask2;
    private TextView progress2;

    /**
     * Overlays made visible only over locked slots and hidden over unlocked ones.
     */
    private View shadow1;
    private View shadow2;

    /**
     * Row background, chosen at the end of bind from the row index.
     */
    private ImageView bgImage;

    public StoryMapCommonView(Context context) {
        super(context);
        initViews();
    }

    public StoryMapCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StoryMapCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_story_map_common, this, true);


        bgImage = findViewById(R.id.imgv_bg);
        container1 = findViewById(R.id.ralal_content1);
        content1 = findViewById(R.id.imgv_content1);
        mask1 = findViewById(R.id.imgv_mask1);
        progress1 = findViewById(R.id.txtv_progress1);
        container2 = findViewById(R.id.ralal_content2);
        content2 = findViewById(R.id.imgv_content2);
        mask2 = findViewById(R.id.imgv_mask2);
        progress2 = findViewById(R.id.txtv_progress2);

        shadow1 = findViewById(R.id.imgv_shadow1);
        shadow2 = findViewById(R.id.imgv_shadow2);
        setRotation(180);
    }

    /**
     * Only the first two entries are read; index decides by parity which slot gets which entry and
     * also selects the background image.
     */
    public void bind(List<StoryChapterEntry> entries, int index, int seq) {
        // A null or empty list returns at once and leaves the row as it was, including any
        // listeners from a previous bind.
        if (entries == null || entries.size() <= 0) {
            return;
        }
        // Example: index 2 puts entries.get(0) in slot 2 and entries.get(1) in slot 1, and index 3
        // puts entries.get(0) in slot 1.
        if (index % 2 == 0) {
            // 偶数
            if (entries.size() == 1) {
                // With a single entry the unused slot is INVISIBLE, so it keeps its space in the
                // layout, and its tap listener is cleared so it cannot act on an earlier bind's
                // data.
                container2.setVisibility(VISIBLE);
                container1.setVisibility(INVISIBLE);
                content1.setOnClickListener(null);

            } else {
                container2.setVisibility(VISIBLE);
                container1.setVisibility(VISIBLE);

                //第一个
                int status = entries.get(1).getStatus();
                int progress = entries.get(1).getFinishedCount();
                // A null imageList counts as zero images, and zero images make the chapter locked.
                int total = (entries.get(1).imageList == null) ?
                        0 : entries.get(1).imageList.size();
                boolean isContentLock = (total == 0 || status == 0);

                // unlockAllStories overrides the lock. A chapter with no images then shows 0/0,
                // gets the start colour because progress == 0 is tested first, and gets the finish
                // badge because progress == total.
                if (MainActivity.unlockAllStories || !isContentLock) {
                    shadow1.setVisibility(GONE);
                    progress1.setText(progress + "/" + total);
                    // Colour order with 5 images: 0/5 start, 2/5 progress, and 5/5 or more finish.
                    if (progress == 0) {
                        progress1.setTextColor(getResources().getColor(R.color.story_map_start_color));
                    } else if (progress < total) {
                        progress1.setTextColor(getResources().getColor(R.color.story_map_progress_color));
                    } else {
                        progress1.setTextColor(getResources().getColor(R.color.story_map_finish_color));
                    }

                    // Badge rule: all finished gives finish, at least one gives finish_one, and
                    // none gives finish_zero.
                    if (progress == total) {
                        mask1.setImageResource(R.drawable.ic_story_map_finish);
                    } else if (progress >= 1) {
                        mask1.setImageResource(R.drawable.ic_story_map_finish_one);
                    } else {
                        mask1.setImageResource(R.drawable.ic_story_map_finish_zero);
                    }

                    // The lambda captures this bind's entries list, so a tap acts on the data from
                    // the latest bind.
                    content1.setOnClickListener(v -> onEvenSecondTap(entries, v));
                } else {
                    progress1.setText("");
                    mask1.setImageResource(R.drawable.ic_story_map_unlock);
                    // A locked slot keeps a listener, so a tap explains the lock instead of doing
                    // nothing.
                    content1.setOnClickListener(v -> onEvenSecondLocked(entries, v));
                    shadow1.setVisibility(VISIBLE);
                }

                // The cover loads whether the slot is locked or not, with a placeholder until it
                // arrives.
                Glide.with(getContext())
                        .load(entries.get(1).getCoverUrl())
                        .placeholder(R.drawable.img_story_map_holder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(content1);
            }
            //第二个
            int status = entries.get(0).getStatus();
            int progress = entries.get(0).getFinishedCount();
            int total = (entries.get(0).imageList == null) ?
                    0 : entries.get(0).imageList.size();
            // Same lock rule applied to entries.get(0), which even rows always show in slot 2,
            // including when the list holds only one entry.
            boolean isContentLock = (total == 0 || status == 0);

            if (MainActivity.unlockAllStories || !isContentLock) {
                shadow2.setVisibility(GONE);
                progress2.setText(progress + "/" + total);
                if (progress == 0) {
                    progress2.setTextColor(getResources().getColor(R.color.story_map_start_color));
                } else if (progress < total) {
                    progress2.setTextColor(getResources().getColor(R.color.story_map_progress_color));
                } else {
                    progress2.setTextColor(getResources().getColor(R.color.story_map_finish_color));
                }

                if (progress == total) {
                    mask2.setImageResource(R.drawable.ic_story_map_finish);
                } else if (progress >= 1) {
                    mask2.setImageResource(R.drawable.ic_story_map_finish_one);
                } else {
                    mask2.setImageResource(R.drawable.ic_story_map_finish_zero);
                }
                // Slot 2 in even rows uses the handler named for the first entry, because that is
                // the entry it shows.
                content2.setOnClickListener(v -> onEvenFirstTap(entries, v));
            } else {
                progress2.setText("");
                mask2.setImageResource(R.drawable.ic_story_map_unlock);
                content2.setOnClickListener(v -> onEvenFirstLocked(entries, v));
                shadow2.setVisibility(VISIBLE);

            }
            Glide.with(getContext())
                    .load(entries.get(0).getCoverUrl())
                    .placeholder(R.drawable.img_story_map_holder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(content2);
        } else {
            // 奇数
            if (entries.size() == 1) {
                // The odd-row mirror of the single-entry case: slot 1 stays visible, and slot 2 is
                // hidden and loses its listener.
                container1.setVisibility(VISIBLE);
                container2.setVisibility(INVISIBLE);
                content2.setOnClickListener(null);
            } else {
                container1.setVisibility(VISIBLE);
                container2.setVisibility(VISIBLE);

                //第二个
                int status = entries.get(1).getStatus();
                int progress = entries.get(1).getFinishedCount();
                int total = (entries.get(1).imageList == null) ?
                        0 : entries.get(1).imageList.size();
                boolean isContentLock = (total == 0 || status == 0);
                // Lock override and counter rules are the same as for the even rows, here for
                // entries.get(1) in slot 2.
                if (MainActivity.unlockAllStories || !isContentLock) {
                    shadow2.setVisibility(GONE);
                    progress2.setText(progress + "/" + total);
                    if (progress == 0) {
                        progress2.setTextColor(getResources().getColor(R.color.story_map_start_color));
                    } else if (progress < total) {
                        progress2.setTextColor(getResources().getColor(R.color.story_map_progress_color));
                    } else {
                        progress2.setTextColor(getResources().getColor(R.color.story_map_finish_color));
                    }
                    if (progress == total) {
                        mask2.setImageResource(R.drawable.ic_story_map_finish);
                    } else if (progress >= 1) {
                        mask2.setImageResource(R.drawable.ic_story_map_finish_one);
                    } else {
                        mask2.setImageResource(R.drawable.ic_story_map_finish_zero);
                    }
                    content2.setOnClickListener(v -> onOddSecondTap(entries, v));
                } else {
                    progress2.setText("");
                    mask2.setImageResource(R.drawable.ic_story_map_unlock);
                    content2.setOnClickListener(v -> onOddSecondLocked(entries, v));
                    shadow2.setVisibility(VISIBLE);

                }
                Glide.with(getContext())
                        .load(entries.get(1).getCoverUrl())
                        .placeholder(R.drawable.img_story_map_holder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(content2);
            }

            //第一个
            int status = entries.get(0).getStatus();
            int progress = entries.get(0).getFinishedCount();
            int total = (entries.get(0).imageList == null) ?
                    0 : entries.get(0).imageList.size();
            // entries.get(0) always fills slot 1 in odd rows, whether the list has one entry or
            // two.
            boolean isContentLock = (total == 0 || status == 0);

            if (MainActivity.unlockAllStories || !isContentLock) {
                shadow1.setVisibility(GONE);
                progress1.setText(progress + "/" + total);
                if (progress == 0) {
                    progress1.setTextColor(getResources().getColor(R.color.story_map_start_color));
                } else if (progress < total) {
                    progress1.setTextColor(getResources().getColor(R.color.story_map_progress_color));
                } else {
                    progress1.setTextColor(getResources().getColor(R.color.story_map_finish_color));
                }
                if (progress == total) {
                    mask1.setImageResource(R.drawable.ic_story_map_finish);
                } else if (progress >= 1) {
                    mask1.setImageResource(R.drawable.ic_story_map_finish_one);
                } else {
                    mask1.setImageResource(R.drawable.ic_story_map_finish_zero);
                }
                content1.setOnClickListener(v -> onOddFirstTap(entries, v));
            } else {
                progress1.setText("");
                mask1.setImageResource(R.drawable.ic_story_map_unlock);
                content1.setOnClickListener(v -> onOddFirstLocked(entries, v));
                shadow1.setVisibility(VISIBLE);

            }
            Glide.with(getContext())
                    .load(entries.get(0).getCoverUrl())
                    .placeholder(R.drawable.img_story_map_holder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(content1);

        }
        // Read once per bind to choose between the phone and tablet versions of the background.
        boolean isTablet = DeviceUtil.isTablet(getContext());
        // Maps index 1 to 4 onto backgrounds 1 to 4 and repeats, so index 5 gives 1 and index 8
        // gives 4. For index 0, Java's (-1) % 4 is -1, the switch value becomes 0, and the default
        // branch leaves the background as it was.
        switch ((index - 1) % 4 + 1) {
            case 1:
                bgImage.setImageResource(isTablet ? R.drawable.bg_story_map_common_1_tablet
                        : R.drawable.bg_story_map_common_1);
                break;
            case 2:
                bgImage.setImageResource(isTablet ? R.drawable.bg_story_map_common_2_tablet
                        : R.drawable.bg_story_map_common_2);
                break;
            case 3:
                bgImage.setImageResource(isTablet ? R.drawable.bg_story_map_common_3_tablet
                        : R.drawable.bg_story_map_common_3);
                break;
            case 4:
                bgImage.setImageResource(isTablet ? R.drawable.bg_story_map_common_4_tablet
                        : R.drawable.bg_story_map_common_4);
                break;
            default:
                break;
        }
    }

    /**
     * All four locked handlers work the same way: show the pbn_finish_previous_picture_first toast
     * and log click_chapter for the slot's entry, without opening anything.
     */
    private void onEvenSecondLocked(List<StoryChapterEntry> entries, View v) {
        ToastUtils.showShortToast(R.string.pbn_finish_previous_picture_first);
        trackChapter(entries.get(1));
    }


    /**
     * All four tap handlers work the same way. They always log click_chapter; only when the
     * chapter has at least one image id do they log click_enter, post a ScrollToStoryImageEvent
     * with the first id and finish the host if the context is an Activity.
     */
    private void onEvenSecondTap(List<StoryChapterEntry> entries, View v) {
        trackChapter(entries.get(1));
        if (entries.get(1).getImageIds() != null && entries.get(1).getImageIds().length > 0) {
            trackEnter(entries.get(1));
            EventBus.getDefault().post(new ScrollToStoryImageEvent(entries.get(1).getImageIds()[0]));
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
    }

    private void onEvenFirstLocked(List<StoryChapterEntry> entries, View v) {
        ToastUtils.showShortToast(R.string.pbn_finish_previous_picture_first);
        trackChapter(entries.get(0));

    }

    /**
     * Handles taps on slot 2 in even rows, so it reads entries.get(0).
     */
    private void onEvenFirstTap(List<StoryChapterEntry> entries, View v) {
        trackChapter(entries.get(0));
        if (entries.get(0).getImageIds() != null && entries.get(0).getImageIds().length > 0) {
            trackEnter(entries.get(0));

            EventBus.getDefault().post(new ScrollToStoryImageEvent(entries.get(0).getImageIds()[0]));
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
    }

    private void onOddSecondLocked(List<StoryChapterEntry> entries, View v) {
        ToastUtils.showShortToast(R.string.pbn_finish_previous_picture_first);
        trackChapter(entries.get(1));

    }

    /**
     * Handles taps on slot 2 in odd rows, so it reads entries.get(1).
     */
    private void onOddSecondTap(List<StoryChapterEntry> entries, View v) {
        trackChapter(entries.get(1));

        if (entries.get(1).getImageIds() != null && entries.get(1).getImageIds().length > 0) {
            trackEnter(entries.get(1));

            EventBus.getDefault().post(new ScrollToStoryImageEvent(entries.get(1).getImageIds()[0]));
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
    }

    private void onOddFirstLocked(List<StoryChapterEntry> entries, View v) {
        ToastUtils.showShortToast(R.string.pbn_finish_previous_picture_first);
        trackChapter(entries.get(0));

    }

    /**
     * Handles taps on slot 1 in odd rows, so it reads entries.get(0).
     */
    private void onOddFirstTap(List<StoryChapterEntry> entries, View v) {
        trackChapter(entries.get(0));

        if (entries.get(0).getImageIds() != null && entries.get(0).getImageIds().length > 0) {
            trackEnter(entries.get(0));

            EventBus.getDefault().post(new ScrollToStoryImageEvent(entries.get(0).getImageIds()[0]));
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
    }

    //点击进入详情页
    private void trackEnter(StoryChapterEntry entry) {
        // A null entry sends nothing; otherwise the chapter id is sent as a string parameter of
        // the click_enter event.
        if (entry == null) {
            return;
        }
        AnalyzeEvent
                .sendFirebaseEvent("scr_map", "click_enter", String.valueOf(entry.getChapterId()));

    }

    //点击章节
    private void trackChapter(StoryChapterEntry entry) {
        // A null entry sends nothing; otherwise the chapter id is sent as a string parameter of
        // click_chapter.
        if (entry == null) {
            return;
        }
        AnalyzeEvent
                .sendFirebaseEvent("scr_map", "click_chapter", String.valueOf(entry.getChapterId()));

    }
}
