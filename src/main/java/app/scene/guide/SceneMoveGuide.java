/*
 * Runs a staged drag-and-drop tutorial over a scene: the scene's third frame becomes a target
 * photo view, setImageData adds a source photo near the bottom, and an animated hand loops between
 * them until the user long-presses the source and drops it on the frame. The drop swaps the two
 * image ids, hides the source and moves to an edit hint; the next tap on the filled frame shows a
 * close button, and tapping it or the background ends the guide. The stages store step numbers 2,
 * 3 and 4 with PhotoWallManager and post matching SceneGuideEvents so outside listeners can follow
 * along. photoViews, targetPhoto and the dragging, touching and swapped flags are shared by the
 * touch, long-click and posted runnable paths, all on the main thread.
 */
package app.scene.guide;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.local.photo.AbsPhotoScene;
import com.minovex.data.local.photo.Frames;
import com.minovex.data.local.photo.PhotoImage;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.library.base.ScreenUtil;
import com.minovex.ui.business.photo.event.SceneGuideEvent;
import com.minovex.ui.business.photo.widget.PhotoImageView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.ArrayList;
import java.util.List;

import achievement2.PhotoWallManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Guide overlay that shows how to drag a photo into a scene frame, then how to edit and remove it.
 */
public class SceneMoveGuide extends RelativeLayout implements View.OnTouchListener, View.OnLongClickListener {

    private RelativeLayout layoutRoot;
    private RelativeLayout tipLayout;
    private RelativeLayout editTipLayout;
    private RelativeLayout closeTipLayout;
    private ImageView whiteBackground;
    private ImageView frameImage;
    private ImageView handleImage;
    private ImageView editHandleImage;
    private LottieAnimationView handleAnimation;
    private ValueAnimator scaleAnimator;
    private ImageView closeButton;

    private float scale;
    private AbsPhotoScene scene;
    /**
     * Index 0 is the frame photo added by addFrameView; index 1 is the source photo added by
     * setImageData, removed once the drop succeeds.
     */
    private List<PhotoImageView> photoViews;
    private PhotoImage frame;
    /**
     * Floating 250 px copy of the pressed photo that follows the finger while dragging; null
     * otherwise.
     */
    private PhotoImageView dragPhoto;
    /**
     * Photo under the last ACTION_DOWN, kept only if it is filled: the drag source, and after the
     * swap the frame photo whose close button is shown.
     */
    private PhotoImageView targetPhoto;
    /**
     * Position of the last ACTION_DOWN in this view's coordinates, used to pick the photo and to
     * centre the drag copy.
     */
    private int touchX;
    private int touchY;
    /**
     * Set by a long press on a filled photo and cleared on the next ACTION_UP; decides whether the
     * release is treated as a drop.
     */
    private boolean dragging;
    /**
     * True between ACTION_DOWN and ACTION_UP; a long press starts a drag only while the finger is
     * still down.
     */
    private boolean touching;
    /**
     * Set once the drop lands on the frame; from then on scheduleGuide does nothing and long
     * presses are ignored.
     */
    private boolean swapped;

    public SceneMoveGuide(Context context, AbsPhotoScene scene) {
        super(context);
        this.scene = scene;
        // Design units are scaled by display width / 375, as the scene itself is. For example, a
        // 1500 px wide screen gives scale 4, so 192 units become 768 px.
        scale = ScreenUtil.getDisplayWidth(context) / 375f;
        photoViews = new ArrayList<>();
        initViews();
    }

    /**
     * First half of the hint loop: plays the animated hand, then after 800 ms hands over to
     * animateTask, which posts this task back, so the two alternate until stopGuideAnimations
     * cancels both.
     */
    private Runnable showHandleTask = new Runnable() {
        @Override
        public void run() {
            handleImage.setAlpha(0f);
            handleAnimation.setAlpha(1f);
            handleAnimation.playAnimation();
            MainThreadHandler.postOnMainThreadDelayed(animateTask, 800);
        }
    };

    private Runnable animateTask = new Runnable() {
        @Override
        public void run() {
            // With fewer than two photos there is no source to point from; this also ends the loop
            // after showEditGuide removes the source.
            if (photoViews.size() < 2) {
                return;
            }
            handleAnimation.cancelAnimation();
            handleAnimation.setAlpha(0f);
            handleImage.setAlpha(1f);

            // The hand slides from the source towards the frame: endY is the gap between the two
            // photo tops, so a source 600 px below the frame gives endY 600 and a final
            // translationY of -600.
            int endX = (int) getContext().getResources().getDimension(R.dimen.s30);
            int endY = photoViews.get(1).getTop() - photoViews.get(0).getTop();

            ValueAnimator moveAnimator = ValueAnimator.ofFloat(1);
            moveAnimator.setDuration(500);
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (handleImage == null) {
                        return;
                    }
                    handleImage.setTranslationY(-endY * (float) animation.getAnimatedValue());
                    handleImage.setTranslationX(endX * (float) animation.getAnimatedValue());
                }
            });
            moveAnimator.start();
            // Posted at 800 ms, after the 500 ms slide has ended, so the static hand rests near
            // the frame for about 300 ms before the loop starts again.
            MainThreadHandler.postOnMainThreadDelayed(showHandleTask, 800);
        }
    };

    private void initViews() {
        // Inflates into this view; loadFrame must run before addFrameView, which does nothing
        // without a frame.
        LayoutInflater.from(getContext()).inflate(R.layout.view_scene_move_guide, this);
        layoutRoot = findViewById(R.id.layout_root);
        tipLayout = findViewById(R.id.img_guide_tip);
        handleImage = findViewById(R.id.img_guide_handle);
        handleAnimation = findViewById(R.id.img_guide_handle_anim);
        editHandleImage = findViewById(R.id.img_edit_handle);
        editTipLayout = findViewById(R.id.edit_guide_tips);
        closeButton=findViewById(R.id.iv_close);
        closeTipLayout=findViewById(R.id.close_guide_tips);
        loadFrame();
        addFrameView();
        // Both listeners sit on this guide view itself: touches drive selection and dropping, the
        // long press starts the drag.
        setOnTouchListener(this);
        setOnLongClickListener(this);
    }

    private void loadFrame() {
        // Uses the scene's third frame; with fewer than three frames, frame stays null, no target
        // is built and setImageData later returns early.
        if (scene.getFrames() == null || scene.getFrames().size() < 3) {
            return;
        }
        Frames frames = scene.getFrames().get(2);
        // Builds a fresh PhotoImage holding only the frame's background, foreground and geometry.
        PhotoImage photoImage = new PhotoImage();
        photoImage.setFrameBg(frames.getFrameBg());
        photoImage.setFrameFg(frames.getFrameFg());
        photoImage.setX(frames.getX());
        photoImage.setY(frames.getY());
        photoImage.setWidth(frames.getWidth());
        photoImage.setHeight(frames.getHeight());
        frame = photoImage;
    }

    private void addFrameView() {
        if (frame == null) {
            return;
        }

        frameImage = new ImageView(getContext());
        frameImage.setImageResource(R.drawable.bg_move_guide_frame);
        // Decorative backdrop at fixed design coordinates (23, 166) with size 192 x 182,
        // independent of the frame's own position.
        LayoutParams frameLayoutParams = new LayoutParams((int) (192 * scale), (int) (182 * scale));
        frameLayoutParams.leftMargin = (int) (23 * scale);
        frameLayoutParams.topMargin = (int) (166 * scale);
        layoutRoot.addView(frameImage, frameLayoutParams);

        // The frame's design units are scaled like everything else: a frame 100 units wide at
        // scale 4 gives a 400 px photo view placed at x * 4.
        int frameWidth = (int) (frame.getWidth() * scale);
        int frameHeight = (int) (frame.getHeight() * scale);
        PhotoImageView photoView = PhotoImageView.createPhotoView(getContext(), frame, scene.getId(),
                frameWidth, frameHeight);
        LayoutParams photoLayoutParams = new LayoutParams(frameWidth, frameHeight);
        photoLayoutParams.leftMargin = (int) (frame.getX() * scale);
        photoLayoutParams.topMargin = (int) (frame.getY() * scale);
        layoutRoot.addView(photoView, photoLayoutParams);
        photoViews.add(photoView);
    }

    public void setImageData(ImgEntity bean) {
        // Needs the frame photo from addFrameView; without it no source photo is added and the
        // guide never advances past this point.
        if (photoViews == null || photoViews.size() == 0) {
            return;
        }

        // At scale 2 the white square is 240 x 240 and the margin 20, so the source photo is 200 x
        // 200 at left 40. A bottom margin of tipSize - 240 puts the square's top tipSize px above
        // the bottom of layoutRoot.
        int tipSize = (int) getContext().getResources().getDimension(R.dimen.s219);
        int width = (int) (120 * scale);
        int height = (int) (120 * scale);
        int leftMargin = (int) (10 * scale);
        int bottomMargin = tipSize - height;
        int margin = (int) (10 * scale);

        // Large screens pull the square closer to the left edge: 6 units instead of 10.
        if (ScreenUtil.isLargeScreen(getContext())) {
            leftMargin = (int) (6 * scale);
        }

        whiteBackground = new ImageView(getContext());
        whiteBackground.setBackgroundColor(Color.WHITE);
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.leftMargin = leftMargin;
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutRoot.addView(whiteBackground, layoutParams);

        PhotoImage photoImage = new PhotoImage();
        photoImage.setImageId(bean.getId());
        // The photo is inset by margin on every side, so the white square shows as a border around
        // it.
        PhotoImageView photoView = PhotoImageView.createPhotoView(getContext(), photoImage, scene.getId(), width - margin * 2, height - margin * 2);
        LayoutParams photoLayoutParams = new LayoutParams(width - margin * 2, height - margin * 2);
        photoLayoutParams.leftMargin = leftMargin + margin;
        photoLayoutParams.bottomMargin = bottomMargin + margin;
        photoLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutRoot.addView(photoView, photoLayoutParams);

        photoViews.add(photoView);

        // The tip, the static hand and the animated hand are moved to the same bottom-anchored
        // band and raised to the front of their parent.
        layoutParams = (LayoutParams) tipLayout.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin + margin;
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        tipLayout.setLayoutParams(layoutParams);
        tipLayout.bringToFront();

        layoutParams = (LayoutParams) handleImage.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        handleImage.setLayoutParams(layoutParams);
        handleImage.bringToFront();

        layoutParams = (LayoutParams) handleAnimation.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        handleAnimation.setLayoutParams(layoutParams);
        handleAnimation.bringToFront();

        // Marks step 2 and announces it before the hint loop starts.
        PhotoWallManager.setFeatureGuideStep(2);
        EventBus.getDefault().post(new SceneGuideEvent(2,true));
        scheduleGuide();
    }

    private void removeDragPhoto() {
        // Removed from whatever parent holds it, then cleared so a second call does nothing.
        if (dragPhoto != null) {
            ((ViewGroup) dragPhoto.getParent()).removeView(dragPhoto);
            dragPhoto = null;
        }
    }

    private void addDragPhoto() {
        // A photo without an image id gets no drag copy; dragging still starts, but ACTION_MOVE
        // then has nothing to move.
        String id = targetPhoto.getImageId();
        if (id == null) {
            return;
        }

        // Fixed 250 px, not scaled, centred on the press: a press at (400, 600) gives margins 275
        // and 475. It is added to this view, not to layoutRoot.
        dragPhoto = PhotoImageView.createPhotoView(getContext(), id, 250, 250);
        LayoutParams photoLayoutParams = new LayoutParams(250, 250);

        photoLayoutParams.leftMargin = touchX - 250 / 2;
        photoLayoutParams.topMargin = touchY - 250 / 2;
        addView(dragPhoto, photoLayoutParams);
    }

    @Override
    public boolean onLongClick(View v) {
        // After the swap no further drags are allowed.
        if (swapped) {
            return false;
        }
        // Returning true consumes the long press; false lets it pass when the press was not on a
        // filled photo.
        if (touching && targetPhoto != null) {
            // start dragging
            startDragging();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN returns false so the view's own touch handling still runs; that handling is
        // what detects the long press and calls onLongClick.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            pickPhotoAtTouch();
            // Any press stops the hint loop; ACTION_UP restarts it unless the guide has moved on.
            stopGuideAnimations();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touching = false;
            if (dragging) {
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();
                // A drop counts only on photoViews index 0, the frame; releasing on the source or
                // elsewhere restarts the hint.
                PhotoImageView target = findPhotoAt(touchX, touchY);
                if (target != null && target == photoViews.get(0)) {
                    // Swaps the two image ids, so the frame now shows the dragged image and the
                    // source takes the id the frame had. The event carries the dragged id and the
                    // release point.
                    String targetId = targetPhoto.getImageId();
                    String dragId = target.getImageId();
                    targetPhoto.setImageId(dragId);
                    target.setImageId(targetId);
                    EventBus.getDefault().post(new SceneGuideEvent(2,false, targetId, touchX, touchY));
                    showEditGuide();
                } else {
                    scheduleGuide();
                }
                // Runs in both branches: shows the source again (after a swap its alpha stays 0),
                // removes the drag copy and clears targetPhoto.
                resetDrag();
            } else if (swapped && targetPhoto != null) {
                scheduleGuide();
                showCloseGuide();
            }else if(!swapped){
                scheduleGuide();
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && dragPhoto != null) {
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            dragPhoto.setViewCenter(touchX, touchY);
            return true;
        }
        return false;
    }

    private void showEditGuide() {
        // Step 3: the source photo leaves photoViews, so the hint loop ends and findPhotoAt sees
        // only the frame.
        PhotoWallManager.setFeatureGuideStep(3);
        EventBus.getDefault().post(new SceneGuideEvent(3,true));
        stopGuideAnimations();
        swapped = true;

        if (photoViews != null && photoViews.size() > 1) {
            // hide unused photo
            photoViews.get(1).setAlpha(0f);
            photoViews.remove(1);
        }

        whiteBackground.setAlpha(0f);
        tipLayout.setAlpha(0f);
        editHandleImage.setAlpha(1f);
        editHandleImage.bringToFront();
        editTipLayout.setAlpha(1f);
        editTipLayout.bringToFront();

        // Endless 1 → 1.2 → 1 pulse each second on the edit hand, kept in a field so
        // hideEditGuide, detach and reattach can stop or restart it.
        scaleAnimator = ValueAnimator.ofFloat(1f, 1.2f, 1f);
        scaleAnimator.setDuration(1000);
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (editHandleImage == null) {
                    return;
                }
                editHandleImage.setScaleX((float) animation.getAnimatedValue());
                editHandleImage.setScaleY((float) animation.getAnimatedValue());
            }
        });
        scaleAnimator.start();
    }

    private void showCloseGuide() {
        // Closes event 3 and opens event 4, while only step 4 is stored.
        PhotoWallManager.setFeatureGuideStep(4);
        EventBus.getDefault().post(new SceneGuideEvent(3,false));
        EventBus.getDefault().post(new SceneGuideEvent(4,true));

        hideEditGuide();
        closeTipLayout.setAlpha(1f);
        closeTipLayout.bringToFront();
        closeButton.bringToFront();
        closeButton.setVisibility(VISIBLE);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the dragged id before clearing it on the frame, so the final event can
                // report which image was removed.
                String dragId = targetPhoto.getImageId();
                targetPhoto.setImageId(null);
                dismissEditGuide(dragId);
            }
        });

        // The close button is 30% of the photo's shorter side and centred on its top-left corner:
        // a 200 x 300 px photo gives a 60 px button at left - 30, top - 30.
        int size;
        int shorterSide;
        if (targetPhoto.getHeight() < targetPhoto.getWidth()) shorterSide = targetPhoto.getHeight();
        else shorterSide = targetPhoto.getWidth();
        size = (int) (shorterSide * 0.3);
        LayoutParams layoutParams = (LayoutParams) closeButton.getLayoutParams();
        layoutParams.leftMargin = targetPhoto.getLeft() - size / 2;
        layoutParams.topMargin = targetPhoto.getTop() - size / 2;
        layoutParams.height = size;
        layoutParams.width = size;
        closeButton.setLayoutParams(layoutParams);
        // Tapping elsewhere on layoutRoot ends the guide without removing the image, posting a
        // null id.
        layoutRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissEditGuide(null);
            }
        });
    }
    private void dismissEditGuide(final String id){
        // Clearing targetPhoto and hiding the button end the close step; the event's id is the
        // removed image or null.
        targetPhoto=null;
        closeButton.setVisibility(GONE);
        EventBus.getDefault().post(new SceneGuideEvent(4,false,id));
    }
    private void hideEditGuide() {
        // Stops the pulse and hides the edit hints and the decorative frame backdrop.
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        editHandleImage.setAlpha(0f);
        editTipLayout.setAlpha(0f);
        frameImage.setAlpha(0f);
    }

    private void startDragging() {
        // The pressed photo is hidden while its 250 px copy follows the finger; any earlier copy
        // is removed first so only one exists.
        dragging = true;
        if (targetPhoto != null) {
            targetPhoto.setVisibility(GONE);
            removeDragPhoto();
            addDragPhoto();
        }

        for (PhotoImageView photoView : photoViews) {
            // Every photo view, the pressed one included, plays its animation during the drag;
            // resetDrag cancels them.
            photoView.startAnimation();
        }
    }

    private void resetDrag() {
        dragging = false;

        if (targetPhoto != null) {
            targetPhoto.setVisibility(VISIBLE);
            targetPhoto = null;
            removeDragPhoto();
        }

        for (PhotoImageView photoView : photoViews) {
            photoView.cancelAnimation();
        }
    }

    private void pickPhotoAtTouch() {
        targetPhoto = findPhotoAt(touchX, touchY);
        // Only filled photos can be picked; pressing an empty photo leaves targetPhoto null, which
        // blocks both dragging and the close step.
        if (targetPhoto != null && !targetPhoto.isFill()) {
            targetPhoto = null;
        }
    }

    private PhotoImageView findPhotoAt(int x, int y) {
        if (photoViews == null || photoViews.size() == 0) {
            return null;
        }
        // Returns the first photo, in list order, whose bounds strictly contain the point; points
        // on an edge miss.
        for (int i = 0; i < photoViews.size(); i++) {
            PhotoImageView photoView = photoViews.get(i);
            if (x > photoView.getLeft() && x < photoView.getRight()
                    && y > photoView.getTop() && y < photoView.getBottom()) {
                return photoView;
            }
        }
        return null;
    }

    private void scheduleGuide() {
        // Once swapped the hint never returns.
        if (swapped) {
            return;
        }
        // Stops first so repeated calls never leave two copies of the loop posted.
        stopGuideAnimations();
        MainThreadHandler.postOnMainThread(showHandleTask);
    }

    private void stopGuideAnimations() {
        handleImage.setAlpha(0f);
        handleAnimation.setAlpha(0f);
        MainThreadHandler.cancelTask(showHandleTask);
        MainThreadHandler.cancelTask(animateTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the hint only once setImageData has added the source photo.
        if (photoViews.size() > 1) {
            scheduleGuide();
        }
        // The edit pulse restarts only while the edit hand is fully shown, that is during step 3.
        if (scaleAnimator != null && editHandleImage.getAlpha() == 1f) {
            scaleAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the posted tasks and the pulse so nothing animates the hands while detached.
        stopGuideAnimations();
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
