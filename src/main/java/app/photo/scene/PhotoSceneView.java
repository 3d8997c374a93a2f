/*
 * Base view shared by the scene editors. It computes a scale from the given width, logs that the
 * scene was shown, and inflates a common layout whose content container the subclasses fill with
 * their own layouts. It then shows the scene's decorations: the animated Lottie elements when set,
 * otherwise the static image. Subclasses override dropImage, onEvent and onSceneHidden, and share
 * the listener and the sceneModified flag.
 */
package app.photo.scene;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.base.BaseEvent;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.utils.AnimationUtils;
import com.minovex.data.local.photo.AbsPhotoScene;
import com.minovex.library.base.ScreenUtil;
import com.minovex.ui.business.photo.widget.PhotoImageView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.io.File;

import app.files.FilePaths;

import navbar.NavigationBarUtils;

public class PhotoSceneView extends RelativeLayout {

    protected AbsPhotoScene scene;

    /**
     * Container that subclasses inflate their own layouts into, after this constructor has run.
     */
    protected FrameLayout layoutContent;

    /**
     * Multiplies scene coordinates into pixels; for example, totalWidth 750 gives 750 / 375 = 2.0.
     */
    protected float scale;

    /**
     * May be null; every subclass call site checks it first.
     */
    protected PhotoSceneListener listener;

    /**
     * Set by subclasses on each edit, read through isSceneModified and reset through
     * setSceneModify.
     */
    protected boolean sceneModified = false;
    private ImageView staticImage;
    private LottieAnimationView animationView;


    public PhotoSceneView(Context context, AbsPhotoScene scene, int totalWitdh) {
        super(context);
        // Computed before initView because loadElements sizes the animation with it, and
        // subclasses read it after super returns.
        scale = totalWitdh / 375f;
        this.scene = scene;
        AnalyticsHub.logEventWithKeyValue("scr_scene_edit", "show", scene.getId());
        initView(context);
    }



    /**
     * The animation height is 667 × scale, or 1334 px at scale 2. Active elements take priority;
     * the static image is used only when none are set, and only if its file exists.
     */
    private void loadElements() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) animationView.getLayoutParams();
        layoutParams.height = (int) (667f * scale);
        animationView.setLayoutParams(layoutParams);

        if (scene != null) {
            if (!TextUtils.isEmpty(scene.getActiveElements())) {

                File activeElements = FilePaths.getPhotoWallResFile(scene.getId(),
                        scene.getActiveElements());
                File activeImages = FilePaths.getPhotoWallResFile(scene.getId(),
                        scene.getActiveElementsImages());

                AnimationUtils.playLottieAnimation(animationView, activeElements, activeImages, null);

            } else if (!TextUtils.isEmpty(scene.getStaticElements())) {
                File staticElementsFile = FilePaths.getPhotoWallResFile(scene.getId(),
                        scene.getStaticElements());
                if (staticElementsFile.exists()) {
                    staticImage.setImageBitmap(BitmapFactory.decodeFile(staticElementsFile.getAbsolutePath()));
                }
            }
        }
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_abs_photo_scene, this);
        layoutContent = v.findViewById(R.id.layout_content);
        animationView = v.findViewById(R.id.view_photo_animation);
        staticImage = v.findViewById(R.id.img_static_elements);

        loadElements();
    }

    /**
     * Example: display height 1500 at scale 2 leaves 1500 − 1334 = 166 px, plus the navigation bar
     * height when that bar is showing and the device has one. When the scaled height fills the
     * display, the result is 0 and the bar is not added.
     */
    public int getBottomWhiteHeight() {
        int displayHeight = ScreenUtil.getDisplayHeight(BaseApplication.appContext);
        int height = displayHeight - (int) (667 * scale);
        if (height <= 0) {
            height = 0;
        } else {
            if (!NavigationBarUtils.isNavigationBarHidden()) {
                // add the navigation bar height when the device shows one
                if (ScreenUtil.hasNavigationBar(BaseApplication.appContext)) {
                    height += NavigationBarUtils.getNavigationBarHeight(BaseApplication.appContext);
                }
            }

        }
        return height;
    }

    public void setListener(PhotoSceneListener listener) {
        this.listener = listener;
    }

    /**
     * Default hooks do nothing; subclasses override them.
     */
    public void onSceneHidden() {
    }

    public boolean dropImage(String imageId, float x, float y, float width, float height) {
        return false;
    }

    public void onEvent(BaseEvent event) {

    }

    public boolean isSceneModified() {
        return sceneModified;
    }

    public LottieAnimationView getViewActiveElements() {
        return animationView;
    }

    public void setSceneModify(boolean sceneModify) {
        this.sceneModified = sceneModify;
    }

    /**
     * Callbacks from the scene editors about drags, drops, deletions and taps on a slot.
     */
    public interface PhotoSceneListener {

        void onDragStart();

        void onDragEnd();

        void onImageDropped();

        void onImageDeleted();

        void onImageSelected(PhotoImageView imageView);
    }

}
