/*
 * Shows one image entry of a vertical story timeline and handles taps on it. The row is built once
 * in initViews. bindData then fills it from an ImgEntity: it chooses locked or unlocked timeline
 * styling, sets a completion flag, and loads the picture with Glide from a saved colored file, a
 * bundled asset or a URL. While the row is attached, it is registered on the default EventBus to
 * react to unlock and tab-change events, and it posts showReportTask, which reads the entity,
 * position and storyType stored by the last bindData. A tap opens the coloring screen or the start
 * guide, or posts an event when the image is locked or there is no network.
 */
package com.minovex.ui.business.story.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.minovex.App;
import com.bumptech.glide.Glide;
import com.minovex.base.BaseEvent;
import com.minovex.common.analyze.AnalyzeEvent;
import com.minovex.common.analyze.UserReportManager;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.base.StoryStatus;
import com.minovex.common.util.DeviceUtil;
import com.minovex.data.report.ImageShowReporter;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.library.base.NetworkUtils;
import com.minovex.ui.activity.MainActivity;
import com.minovex.ui.cache.ImageUnlockCache;
import com.minovex.ui.business.category.event.ColorTabChangeEvent;
import com.minovex.ui.business.color.file.ImageFileUtils;
import com.minovex.ui.business.color.draw.ColorDrawActivity;
import com.minovex.ui.business.story.activity.StoryStartGuideActivity;
import com.minovex.ui.business.story.bean.NetworkUnableEvent;
import com.minovex.ui.business.story.bean.StoryImageUnlockEvent;
import com.minovex.ui.business.story.bean.StoryNotUnlockTipEvent;
import com.minovex.ui.widget.RatioImageView;
import com.minovex.ui.widget.dialog.NetworkDialogHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class StoryVerticalView extends LinearLayout {

    /**
     * Glide loads into this view, and it is the shared element for the coloring screen; a locked
     * item is dimmed to alpha 0.1 after loading, so bindData resets the alpha for a recycled row.
     */
    private ImageView image;

    private LottieAnimationView progressBar;
    /**
     * Stays null until bindData runs, and bindData may set it back to null; the visibility
     * callback and showReportTask both check for null.
     */
    private ImgEntity entity;
    private ImageView unlockIcon, hasUnlockIcon;
    private TextView titleText;
    private RatioImageView timeLineView;
    private TextView referenceText;
    private View lineView;
    private ImageView flagIcon;
    /**
     * Set by bindData; it picks the top margin, limits reporting in showReportTask and is passed
     * with the open and tip events.
     */
    private int position;
    private int storyType;

    /**
     * Read once per instance at construction and passed to getThumbnailUrl to choose a thumbnail
     * size.
     */
    public final int screenSize = DeviceUtil.getScreenSize();

    public StoryVerticalView(Context context) {
        super(context);
        initViews();
    }

    public StoryVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StoryVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this, so the child views are found before bindData or any event
     * handler touches them.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_story_vertical, this);
        lineView = findViewById(R.id.view_line);
        timeLineView = findViewById(R.id.riv_TimeLine);
        progressBar = findViewById(R.id.progressBar);
        image = findViewById(R.id.imageView);
        titleText = findViewById(R.id.txtv_title);
        referenceText = findViewById(R.id.txtv_reference);
        unlockIcon = findViewById(R.id.imgv_Unlock);
        hasUnlockIcon = findViewById(R.id.imgv_HasUnlock);
        flagIcon = findViewById(R.id.ivFlag);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // An empty id is sent when the row becomes visible before any entity is bound.
            AnalyzeEvent.sendFirebaseEvent("v_image_story", "show_picture_pos", ( entity == null ) ? "" : entity.getId());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cancelling first leaves at most one pending report, and the zero delay runs it on a
        // later main-thread turn, not inside attach itself.
        MainThreadHandler.cancelTask(showReportTask);
        MainThreadHandler.postOnMainThreadDelayed(showReportTask, 0L);
        // Registering here and unregistering on detach ties event delivery to the attached period,
        // so a detached recycled row gets no events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MainThreadHandler.cancelTask(showReportTask);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        // Only two event types are handled, and any other BaseEvent is ignored. For an unlock
        // event, the badge is shown when the id matches this row and hidden otherwise, so an
        // unlock of a different image clears this row's badge.
        if (event instanceof StoryImageUnlockEvent) {
            String imgId = (( StoryImageUnlockEvent ) event).imgId;
            if (null != imgId && null != entity && imgId.equals(entity.getId())) {
                hasUnlockIcon.setVisibility(VISIBLE);
            } else {
                hasUnlockIcon.setVisibility(GONE);
            }
        } else if (event instanceof ColorTabChangeEvent) {
            // Re-posting the report on a tab change lets it fire once the user switches to tab 1
            // while this row is already attached.
            MainThreadHandler.cancelTask(showReportTask);
            MainThreadHandler.postOnMainThreadDelayed(showReportTask, 0L);
        }
    }

    /**
     * The fields are stored before the null check, so a null entity hides the row, leaves the old
     * views untouched and makes a later report return early.
     */
    public void bindData(ImgEntity entity, int storyType, int position) {

        this.entity = entity;
        this.position = position;
        this.storyType = storyType;
        if (entity == null) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        // The new-unlock badge shows only when not everything is unlocked and the entity is
        // flagged as newly unlocked.
        hasUnlockIcon.setVisibility(MainActivity.unlockAll || !entity.newlyUnlocked ? View.GONE : View.VISIBLE);

        // The lock icon is hidden up front; only a successful load of a locked, uncolored item
        // shows it again.
        unlockIcon.setVisibility(View.GONE);
        image.setAlpha(1f);

        // The lambda captures this call's entity, so each rebind replaces the listener with the
        // current item.
        setOnClickListener(v -> onItemClick(entity, v));
        if (getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams margin =
                    ( RecyclerView.LayoutParams ) getLayoutParams();
            // Only inside a RecyclerView: the entry at position 1 gets the larger s8 top margin
            // and every other one gets s1.
            margin.topMargin = getResources().getDimensionPixelSize(position == 1 ? R.dimen.s8 : R.dimen.s1);
            setLayoutParams(margin);
        }
        // unlockAll overrides the entity's own lock state for the timeline circle and line color.
        if (MainActivity.unlockAll || entity.isUnlocked()) {
            timeLineView.setImageResource(R.drawable.ic_story_vertical_circle);
            lineView.setBackgroundColor(Color.parseColor("#FF8751"));
        } else {
            timeLineView.setImageResource(R.drawable.story_time_line_circle_gray_shape);
            lineView.setBackgroundColor(Color.parseColor("#B7B7B7"));
        }

        titleText.setText(entity.getTitle() == null ? "" : entity.getTitle());
        referenceText.setText(entity.getReference() == null ? "" : entity.getReference());


        // shared element transition name
        ViewCompat.setTransitionName(image, entity.getId() + "_gallery");
        String url = entity.getThumbnailUrl(screenSize);
        // A null or empty thumbnail URL falls back to the full image URL.
        if (TextUtils.isEmpty(url)) {
            url = entity.getUrl();
        }

        if (entity.completed) {
            flagIcon.setImageResource(R.drawable.ic_self_check_true);
            flagIcon.setVisibility(View.VISIBLE);
        } else {
            flagIcon.setVisibility(View.GONE);
        }

        // While loading, no image request is made, and any request a recycled row still has in
        // flight is cleared.
        if (StoryStatus.LOADING == storyType) {
            // Clearing the view drops the request a recycled row may still have running, so an old
            // picture cannot land on this row.
            Glide.with(getContext()).clear(image);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.c();
        } else {
            // A colored entity is loaded from its saved file with memory and disk caching off, so
            // the file is read again on each bind.
            if (entity.colored) {
                progressBar.f();
                progressBar.setVisibility(GONE);
                Glide.with(getContext())
                        .load(ImageFileUtils.getImageFile(entity.getId()))
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(R.drawable.ic_img_fail)
                        .into(image);
            } else {

                if (DeviceUtil.isAssetImage(entity.getId())) {
                    if (MainActivity.useNewStoryAssets()) {
                        url = "file:///android_asset/story/" + "new" + "/" + entity.getId() + "_png_thumb" + ".png";
                    } else {
                        url = "file:///android_asset/story/" + "old" + "/" + entity.getId() + "_png_thumb" + ".png";
                    }
                }
                // These loads skip the memory cache but use full disk caching. The custom target
                // switches the progress view and sets the lock look only once the picture is
                // ready.
                Glide.with(getContext())
                        .load(url)
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ic_img_fail)
                        .into(new DrawableImageViewTarget(image) {
                            @Override
                            public void onLoadStarted(Drawable errorDrawable) {
                                super.onLoadStarted(errorDrawable);
                                progressBar.setVisibility(View.VISIBLE);
                                progressBar.c();
                            }

                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                super.onResourceReady(resource, transition);
                                progressBar.setVisibility(GONE);
                                progressBar.f();
                                // Dimming and the lock icon are applied after the drawable is set,
                                // so a locked image shows faintly behind the icon.
                                if (!MainActivity.unlockAll && !entity.isUnlocked()) {
                                    unlockIcon.setVisibility(VISIBLE);
                                    image.setAlpha(0.1f);
                                }
                                AnalyzeEvent.sendFirebaseEvent10("act_image_load", "story", "success");
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // On failure the progress view is only hidden; the error drawable
                                // given to Glide is what the image shows.
                                progressBar.setVisibility(GONE);
                                AnalyzeEvent.sendFirebaseEvent10("act_image_load", "story", "fail");
                            }
                        });

            }
        }

    }

    // reports each story position once, the first time it is shown on the story tab
    private Runnable showReportTask = new Runnable() {
        @Override
        public void run() {
            // Returns early for a hidden row whose bound entity is null.
            if (entity == null) {
                return;
            }
            if (MainActivity.getCurrentTab() == 1) {
                if (storyType == StoryStatus.NORMAL) {
                    // One highest position is stored under "bible_story", and only a larger
                    // position is reported. With 5 stored, position 3 is skipped, while position 7
                    // is reported and becomes the new stored value.
                    if (!ImageUnlockCache.reportedPositions.containsKey("bible_story") || ImageUnlockCache.reportedPositions.get("bible_story").intValue() < position) {
                        // The shared counter is raised before reportInstallShow40Pic is called, so
                        // that call sees the updated count.
                        UserReportManager.shownPicCount++;
                        UserReportManager.getInstance().reportInstallShow40Pic();
                        ImageUnlockCache.reportedPositions.put("bible_story", position);
                        AnalyzeEvent.sendFirebaseEvent("v_image", "show_id_pos", entity.getId() + "_" + "story");
                        ImageShowReporter.report(entity.getId());
                    }
                }
            }
        }
    };

    /**
     * Called from the row's click listener with the entity bound at that time; view is not used in
     * the body.
     */
    private void onItemClick(ImgEntity imgEntity, View view) {
        UserReportManager.getInstance().reportInstallClick7Pic();
        AnalyzeEvent.sendFirebaseEvent("v_image", "click_id_pos", imgEntity.getId() + "_" + "story");
        // The entity is marked not new before any network or lock check, so this happens even when
        // the tap opens nothing.
        imgEntity.setNew(false);
        // Work goes ahead for bundled images or when the network is up; otherwise a
        // NetworkUnableEvent is posted for another subscriber to handle.
        if (DeviceUtil.isAssetImage(imgEntity.getId()) || NetworkUtils.isNetworkAvailable(App.instance)) {
            hasUnlockIcon.setVisibility(GONE);
            if (MainActivity.unlockAll || imgEntity.isUnlocked()) {
                AnalyzeEvent.sendFirebaseEvent("v_image_story", "click_picture_pos", imgEntity.getId());
                if (imgEntity.colored) {
                    // Opening a colored image needs a BaseActivity context; in any other context
                    // the tap does nothing past the analytics.
                    if (getContext() instanceof BaseActivity) {
                        BaseActivity activity = ( BaseActivity ) getContext();
                        File f = ImageFileUtils.getImageFile(imgEntity.getId());
                        // An existing saved file is handed to the coloring page. Otherwise the
                        // thumbnail or full URL is used if it can be reached, and otherwise the
                        // network dialog is shown.
                        if (f.exists()) {
                            activity.openColorPage(position, imgEntity, image, f, imgEntity.getType(), "from_bible_story");
                        } else {
                            if (NetworkUtils.isNetworkAvailable(App.instance) || DeviceUtil.isAssetImage(imgEntity.getId())) {
                                String url = imgEntity.getThumbnailUrl(screenSize);
                                if (TextUtils.isEmpty(url)) {
                                    url = imgEntity.getUrl();
                                }
                                activity.openColorPage(position, imgEntity, image, url, imgEntity.getType(), "from_bible_story");
                            } else {
                                NetworkDialogHelper.show();
                            }
                        }
                    }
                } else {
                    // An uncolored image already started goes straight to ColorDrawActivity, and
                    // one not started goes to the start guide, whether it is bundled or online.
                    if (DeviceUtil.isAssetImage(imgEntity.getId())) {
                        // 本地直接开始游戏
                        if (imgEntity.isStarted()) {
                            ColorDrawActivity.Companion.startFromImgEntry(getContext(), imgEntity, "from_bible_story", null, false);
                        } else {
                            StoryStartGuideActivity.start(getContext(), imgEntity);
                        }
                    } else if (NetworkUtils.isNetworkAvailable(App.instance) || DeviceUtil.isAssetImage(imgEntity.getId())) {
                        // 网络没问题 进游戏
                        if (imgEntity.isStarted()) {
                            ColorDrawActivity.Companion.startFromImgEntry(getContext(), imgEntity, "from_bible_story", null, false);
                        } else {
                            StoryStartGuideActivity.start(getContext(), imgEntity);
                        }
                    } else {
                        // 网络异常提示
                        NetworkDialogHelper.show();
                    }
                }
            } else {
                // A locked image opens nothing; the tip event carries the id and position so a
                // subscriber can explain the lock.
                EventBus.getDefault().post(new StoryNotUnlockTipEvent(imgEntity.getId(), position));
            }

        } else {
            EventBus.getDefault().post(new NetworkUnableEvent(imgEntity.getId(), position));
        }
    }
}
