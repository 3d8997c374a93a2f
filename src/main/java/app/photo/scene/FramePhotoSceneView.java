/*
 * Edits a scene built from fixed slots, where each slot is a PhotoImageView positioned from a
 * scene frame and scaled by the base scale. A finger press selects a filled slot. A long press
 * starts a drag that hides that slot, shows a 250 px floating copy under the finger and animates
 * all slots. Moving the finger dims the filled slot it passes over. Lifting swaps image ids
 * between the selected slot and the slot under the finger; a lift without a drag reports the
 * selection. Images dropped from outside replace a slot's image through dropImage, and guide
 * events and deleteSelected also edit slots. The touch fields below form one shared state that
 * resetDrag returns to idle.
 */
package app.photo.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minovex.base.BaseEvent;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.utils.GcUtils;
import com.minovex.data.local.photo.AbsPhotoScene;
import com.minovex.data.local.photo.Frames;
import com.minovex.data.local.photo.PhotoImage;
import com.minovex.ui.business.photo.event.DeleteSceneImageEvent;
import com.minovex.ui.business.photo.event.LongTouchImageEvent;
import com.minovex.ui.business.photo.event.SceneGuideEvent;
import com.minovex.ui.business.photo.widget.PhotoImageView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.files.FilePaths;

import org.greenrobot.eventbus.EventBus;

public class FramePhotoSceneView extends PhotoSceneView implements View.OnTouchListener,
        View.OnLongClickListener {

    /**
     * One view per scene image, in image-list order; findImageAt searches it in this order, so the
     * first of two overlapping slots wins.
     */
    private List<PhotoImageView> imageViews = new ArrayList<>();
    private ImageView backgroundImage;
    private RelativeLayout imageLayer;
    /**
     * Coordinates of the last ACTION_DOWN, used both for selection and to place the floating copy.
     */
    private int touchDownX;
    private int touchDownY;
    /**
     * Holds only a filled slot: selectImageAtTouch clears it for empty ones. Cleared again by
     * resetDrag and deleteSelected.
     */
    private PhotoImageView selectedImage;
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; onLongClick only starts a drag
     * while it is set.
     */
    private boolean pressed;
    private boolean dragging;
    /**
     * Floating copy added to this view itself rather than to the slot layer; removeMovingImage
     * detaches it from whichever parent it has.
     */
    private PhotoImageView movingImage;
    /**
     * Last point at which updateHover re-checked the slot under the finger; reset to 0 when a
     * hover is cleared.
     */
    private int moveX;
    private int moveY;
    /**
     * Filled slot currently dimmed to 0.3 alpha under the dragged finger.
     */
    private PhotoImageView hoveredImage;

    public FramePhotoSceneView(Context context, final AbsPhotoScene scene,
            int totalWidth) {
        super(context, scene, totalWidth);
        initViews();
    }

    /**
     * The margins subtract half of 250 to centre the copy on the touch point, for example a press
     * at (400, 300) gives margins (275, 175). Nothing is created when the selected slot has no
     * image id.
     */
    private void createMovingImage() {
        String imageId = selectedImage.getImageId();
        if (imageId == null) {
            return;
        }
        movingImage = PhotoImageView.createPhotoView(getContext(), imageId, 250, 250);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(250, 250);
        param.leftMargin = touchDownX - 125;
        param.topMargin = touchDownY - 125;
        addView(movingImage, param);

    }

    /**
     * onDragEnd is sent even when no drag was running, because dropImage calls this first on every
     * drop. The hovered slot goes back to alpha 1 if filled and 0 if empty.
     */
    private void resetDrag() {
        dragging = false;
        if (selectedImage != null) {
            selectedImage.setVisibility(VISIBLE);
            selectedImage = null;
            removeMovingImage();
        }
        for (PhotoImageView v : imageViews) {
            v.cancelAnimation();
        }
        if (hoveredImage != null) {
            hoveredImage.setAlpha(hoveredImage.isFill() ? 1 : 0);
            hoveredImage = null;
            moveY = moveX = 0;
        }
        if (listener != null) {
            listener.onDragEnd();
        }
    }


    /**
     * Bounds are strict, so a point exactly on a slot edge matches no slot. Returns null for an
     * empty list.
     */
    private PhotoImageView findImageAt(int x, int y) {
        if (imageViews == null || imageViews.size() == 0) {
            return null;
        }
        for (int i = 0; i < imageViews.size(); i++) {
            PhotoImageView imageView = imageViews.get(i);
            if (x > imageView.getLeft() && x < imageView.getRight() && y > imageView.getTop()
                    && y < imageView.getBottom()) {
                return imageView;
            }
        }
        return null;
    }


    private void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_frame_photo_scene, this.layoutContent);

        backgroundImage = findViewById(R.id.iv_scene);
        imageLayer = findViewById(R.id.layout_bg);

        convertFramesToImages();

        loadImages();

        setOnTouchListener(this);
        setOnLongClickListener(this);
    }

    /**
     * An existing image list is kept as it is. Otherwise every frame becomes an empty slot with
     * the frame's art, position and size but no image id. When both lists are null nothing is
     * built and loadImages returns early.
     */
    private void convertFramesToImages() {

        if (scene.getImageList() != null) {
            return;
        }
        // build the image list from the frames when the scene has none
        if (scene.getFrames() != null) {
            List<PhotoImage> imageList = new ArrayList<>();
            for (int i = 0; i < scene.getFrames().size(); i++) {
                Frames frame = scene.getFrames().get(i);
                PhotoImage photoImage = new PhotoImage();
                photoImage.setFrameBg(frame.getFrameBg());
                photoImage.setFrameFg(frame.getFrameFg());

                photoImage.setX(frame.getX());
                photoImage.setY(frame.getY());
                photoImage.setWidth(frame.getWidth());
                photoImage.setHeight(frame.getHeight());
                imageList.add(photoImage);
            }

            scene.setImageList(imageList);
        }

    }

    /**
     * The background is decoded on the calling thread. Slot sizes are truncated after scaling: a
     * frame 101 wide at scale 1.5 gives (int) 151.5 = 151 px.
     */
    private void loadImages() {

        if (scene.getImageList() == null) {
            return;
        }

        File bgFile = FilePaths.getPhotoWallResFile(scene.getId(), scene.getBackground());
        Bitmap bgBitmap = BitmapFactory.decodeFile(bgFile.getAbsolutePath());;
        backgroundImage.setImageBitmap(bgBitmap);

        for (int i = 0; i < scene.getImageList().size(); i++) {
            PhotoImage photoImage = scene.getImageList().get(i);

            int viewWidth = (int) (photoImage.getWidth() * scale);
            int viewHeight = (int) (photoImage.getHeight() * scale);

            PhotoImageView imageView = PhotoImageView.createPhotoView(getContext(), photoImage,
                    scene.getId(), viewWidth, viewHeight);
            RelativeLayout.LayoutParams param =
                    new RelativeLayout.LayoutParams(viewWidth, viewHeight);
            param.leftMargin = (int) (photoImage.getX() * scale);
            param.topMargin = (int) (photoImage.getY() * scale);
            imageLayer.addView(imageView, param);
            imageViews.add(imageView);
        }
    }


    private void removeMovingImage() {
        if (movingImage != null) {
            ((ViewGroup) movingImage.getParent()).removeView(movingImage);
            movingImage = null;
        }
    }


    /**
     * Empty slots are not selectable, so a long press on one never starts a drag of the slot.
     */
    private void selectImageAtTouch() {
        selectedImage = findImageAt(touchDownX, touchDownY);
        if (selectedImage != null && !selectedImage.isFill()) {
            selectedImage = null;
        }
    }


    private void notifyImageSelected() {
        if (listener != null) {
            listener.onImageSelected(selectedImage);
        }
    }


    /**
     * Also reached without a selection through LongTouchImageEvent; in that case only the slot
     * animations and onDragStart happen. Any earlier floating copy is removed before a new one is
     * made, so only one exists at a time.
     */
    private void startDrag() {
        dragging = true;
        if (selectedImage != null) {
            selectedImage.setVisibility(GONE);
            removeMovingImage();
            createMovingImage();
        }
        for (PhotoImageView v : imageViews) {
            v.startAnimation();
        }
        if (listener != null) {
            listener.onDragStart();
        }
    }

    /**
     * The drop is hit-tested at the centre of the dropped rectangle: x 100, y 200, width 50,
     * height 40 test the point (125, 220). A null or empty id is rejected after resetDrag has
     * already run.
     */
    @Override
    public boolean dropImage(String imageId, float x, float y, float width, float height) {
        resetDrag();
        if (TextUtils.isEmpty(imageId)) {
            return false;
        }
        PhotoImageView v =
                findImageAt((int) (x + width / 2), (int) (y + height / 2));
        if (v != null) {
            sceneModified = true;
            if (v.isFill()) {
                // The image that was in the slot is announced for deletion before its id is
                // overwritten.
                EventBus.getDefault().post(new DeleteSceneImageEvent(v.getImageId()));
            }
            AnalyticsHub.logEventWithKeyValue("scr_scene_edit", "pic_located", scene.getId());
            v.setImageId(imageId);
            if (listener != null) {
                listener.onImageDropped();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof LongTouchImageEvent) {
            startDrag();
        } else if (event instanceof SceneGuideEvent) {
            SceneGuideEvent guideEvent = (SceneGuideEvent) event;
            if (guideEvent.imageId != null && imageViews != null) {
                // Step 2 drops the guide image with zero size, so the hit-test point is exactly
                // (x, y); step 4 empties every slot that holds the guide image.
                if (guideEvent.guideStep == 2 && !guideEvent.isShow) {
                    sceneModified = true;
                    dropImage(guideEvent.imageId, guideEvent.x, guideEvent.y, 0, 0);
                } else if (guideEvent.guideStep == 4 && !guideEvent.isShow) {
                    sceneModified = true;
                    for (PhotoImageView imageView : imageViews) {
                        if (imageView.getImageId() != null && imageView.getImageId()
                                .equals(guideEvent.imageId)) {
                            imageView.setImageId(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * A drag in progress when the scene is hidden is ended so that no slot stays hidden and no
     * floating copy remains.
     */
    @Override
    public void onSceneHidden() {
        super.onSceneHidden();
        if (dragging) {
            resetDrag();
        }
    }


    /**
     * Only a filled, selected slot is emptied, and only when toDelete is true; in every case the
     * selection is cleared afterwards.
     */
    public void deleteSelected(boolean toDelete) {
        if (toDelete && selectedImage != null && selectedImage.isFill()) {
            sceneModified = true;
            Bundle bundle = new Bundle();
            bundle.putString("pic_edit", "delete");
            bundle.putString("id", scene.getId());
            AnalyticsHub.logEvent("scr_scene_edit", bundle);
            EventBus.getDefault().post(new DeleteSceneImageEvent(selectedImage.getImageId()));
            selectedImage.setImageId(null);
            if (listener != null) {
                listener.onImageDeleted();
            }
        }
        selectedImage = null;
    }


    /**
     * The threshold is on the change in x + y: from (0, 0), a move to (30, 5) gives 35 and is
     * ignored, while (30, 15) gives 45 and re-checks the slot under the finger. The previous hover
     * is set back to alpha 1 before the new slot is dimmed.
     */
    public void updateHover(int x, int y) {
        int delta = x + y - moveX - moveY;
        if (Math.abs(delta) < 40) {
            return;
        }
        moveX = x;
        moveY = y;
        if (hoveredImage != null) {
            hoveredImage.setAlpha(1);
        }
        PhotoImageView v = findImageAt(x, y);
        if (v != null && v.isFill()) {
            v.setAlpha(0.3f);
            hoveredImage = v;
        }
    }


    @Override
    public boolean onLongClick(View v) {
        // Consuming the long click only when a filled slot is selected and the finger is still
        // down keeps long presses on empty areas inert.
        if (pressed && selectedImage != null) {

            Bundle bundle = new Bundle();
            bundle.putString("pic_edit", "move");
            bundle.putString("id", scene.getId());
            AnalyticsHub.logEvent("scr_scene_edit", bundle);

            startDrag();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the view's own touch handling run, which is what detects the long
        // press that calls onLongClick.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
            touchDownX = (int) event.getX();
            touchDownY = (int) event.getY();
            selectImageAtTouch();
            return false;
        }


        if (event.getAction() == MotionEvent.ACTION_UP) {
            pressed = false;
            if (dragging) {
                PhotoImageView targetImage =
                        findImageAt((int) event.getX(), (int) event.getY());
                // If the finger is lifted over an empty slot, the selected slot ends up empty and
                // the target slot gets its image. Lifting over the selected slot itself swaps the
                // id with itself.
                if (targetImage != null && selectedImage != null) {
                    sceneModified = true;
                    String temp = selectedImage.getImageId();
                    selectedImage.setImageId(targetImage.getImageId());
                    targetImage.setImageId(temp);
                }
                resetDrag();
            } else if (selectedImage != null) {
                notifyImageSelected();
            }
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            if (dragging) {
                resetDrag();
            }
            return true;
        }

        // Moves are only consumed while a floating copy exists, that is, during a drag that has a
        // selected image.
        if (event.getAction() == MotionEvent.ACTION_MOVE && movingImage != null) {
            int touchMoveX = (int) event.getX();
            int touchMoveY = (int) event.getY();
            //这里的坐标和控件的坐标相同
            movingImage.setViewCenter(touchMoveX, touchMoveY);
            updateHover(touchMoveX, touchMoveY);
            return true;
        }
        return false;
    }

    /**
     * Releases each slot's image data and then asks for garbage collection.
     */
    public void recycleImages() {
        for (PhotoImageView imageView : imageViews) {
            imageView.recycle();
        }
        GcUtils.requestGc();
    }
}
