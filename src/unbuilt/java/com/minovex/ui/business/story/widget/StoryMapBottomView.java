/*
 * Tile for one story chapter on the map, drawn rotated 180 degrees. bind fills it from a
 * StoryChapterEntry. A chapter with no images or with status 0 shows a lock icon and a shadow and
 * ignores taps. Any other chapter shows a finished/total counter coloured by progress and a
 * progress badge, and a tap posts a ScrollToStoryImageEvent for its first image, then finishes the
 * host activity. The cover loads through Glide either way. A pulse animation is kept in one
 * reusable AnimatorSet: it restarts on reattach if the last bind asked for it and is stopped on
 * detach.
 */
package com.minovex.ui.business.story.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.minovex.common.analyze.AnalyzeEvent;
import com.minovex.data.db.entities.StoryChapterEntry;
import com.minovex.ui.business.story.bean.ScrollToStoryImageEvent;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import org.greenrobot.eventbus.EventBus;

public class StoryMapBottomView extends RelativeLayout {

    /**
     * Created lazily by the first startPulseAnimation call and reused after that, so repeated
     * binds do not pile up animators.
     */
    private AnimatorSet animatorSet = null;

    public StoryMapBottomView(Context context) {
        super(context);
        initViews();

    }

    public StoryMapBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StoryMapBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animators repeat forever, so they are stopped here; otherwise they would keep
        // running on a view that is no longer in a window.
        if(animatorSet != null){
            animatorSet.cancel();
            animatorSet.end();
        }
    }

    private RelativeLayout contentLayout;
    private ImageView contentImage;
    private ImageView maskImage;
    private TextView progressText;
    private View shadowView;
    /**
     * Remembers the last bind request, so onAttachedToWindow can restart a pulse that a detach
     * stopped.
     */
    private boolean pendingAnimation = false;

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_story_map_bottom, this, true);

        contentLayout = findViewById(R.id.ralal_content);
        contentImage = findViewById(R.id.imgv_content);
        maskImage = findViewById(R.id.imgv_mask);
        progressText = findViewById(R.id.txtv_progress);
        shadowView = findViewById(R.id.imgv_shadow);
        setRotation(180);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(pendingAnimation){
            startPulseAnimation();
        }
    }

    /**
     * 需要持续跳动
     */
    public void startPulseAnimation() {
        if(animatorSet == null){
            // Each axis scales 1.0 → 1.2 → 1.0 over 2000 ms and repeats forever (-1) in REVERSE
            // mode; X and Y are played together, so the tile grows evenly.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(contentLayout, View.SCALE_X, new float[]{1.0F, 1.2F, 1.0F});
            animator1.setRepeatCount(-1);
            animator1.setRepeatMode(ValueAnimator.REVERSE);
            animator1.setDuration(2000L);
            animator1.setInterpolator(new AccelerateDecelerateInterpolator());
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(contentLayout, View.SCALE_Y, new float[]{1.0F, 1.2F, 1.0F});
            animator2.setRepeatCount(-1);
            animator2.setRepeatMode(ValueAnimator.REVERSE);
            animator2.setDuration(2000L);
            animator2.setInterpolator(new AccelerateDecelerateInterpolator());

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator1, animator2);
        }
        // Reached from bind when pendingAnim is true and from every reattach while
        // pendingAnimation is set.
        animatorSet.start();
    }

    public void bind(StoryChapterEntry entry, boolean pendingAnim) {
        if (null == entry) {
            return;
        }
        // Stored before the branch, so a later reattach follows this bind's choice.
        this.pendingAnimation = pendingAnim;
        if(pendingAnim){
            startPulseAnimation();
        } else if(animatorSet != null){
            // Stops a pulse left over from an earlier bind of this reused view.
            animatorSet.end();
        }
        // Locked when imageList is null or empty or status is 0. The null test comes first, so the
        // size() calls in the else branch never see a null list.
        boolean isContentLock = (null == entry.imageList || entry.imageList.size() == 0 || entry.getStatus() == 0);
        if (isContentLock) {

            progressText.setText("");
            maskImage.setImageResource(R.drawable.ic_story_map_unlock);
            // Clears any handler from an earlier bind, so tapping a locked tile does nothing.
            contentImage.setOnClickListener(null);
            shadowView.setVisibility(VISIBLE);
        } else {
            shadowView.setVisibility(GONE);
            progressText.setText(entry.getFinishedCount() + "/" + entry.imageList.size());
            // Colour example with 5 images: 0/5 gets the start colour, 3/5 the progress colour and
            // 5/5 the finish colour.
            if (entry.getFinishedCount() < entry.imageList.size()) {
                if (entry.getFinishedCount() == 0) {
                    progressText.setTextColor(getResources().getColor(R.color.story_map_start_color));

                } else {
                    progressText.setTextColor(getResources().getColor(R.color.story_map_progress_color));

                }
            } else {
                progressText.setTextColor(getResources().getColor(R.color.story_map_finish_color));

            }

            // Badge for 5 images: 5 finished gives finish, 1 to 4 give finish_one, 0 gives
            // finish_zero.
            if (entry.getFinishedCount() == entry.imageList.size()) {
                maskImage.setImageResource(R.drawable.ic_story_map_finish);

            } else if (entry.getFinishedCount() >= 1) {
                maskImage.setImageResource(R.drawable.ic_story_map_finish_one);
            } else {
                maskImage.setImageResource(R.drawable.ic_story_map_finish_zero);
            }

            // The listener captures this bind's entry, so a tap always acts on the latest bound
            // chapter.
            contentImage.setOnClickListener(e -> {
                AnalyzeEvent
                        .sendFirebaseEvent("scr_map", "click_chapter", String.valueOf(entry.getChapterId()));
                // If the chapter has no image ids, a tap only logs click_chapter and the map stays
                // open.
                if (entry.getImageIds() != null && entry.getImageIds().length > 0) {
                    EventBus.getDefault().post(new ScrollToStoryImageEvent(entry.getImageIds()[0]));
                    AnalyzeEvent
                            .sendFirebaseEvent("scr_map", "click_enter", String.valueOf(entry.getChapterId()));
                    // The host is finished only when the view's context is an Activity; with any
                    // other context the event is still posted.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
        }
        // The cover loads for locked and unlocked tiles alike. The placeholder shows until the
        // image arrives, and both source and transformed images are kept in Glide's disk cache.
        Glide.with(getContext()).load(entry.getCoverUrl())
                .placeholder(R.drawable.img_story_map_holder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(contentImage);
    }
}
