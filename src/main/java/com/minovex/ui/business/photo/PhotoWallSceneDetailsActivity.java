/*
 * Shows one photo-wall scene for editing: a paged grid of the user's pictures sits in a sliding
 * bottom panel, and a long press on a thumbnail starts a drag of a floating copy that is dropped
 * onto the scene view. The scene view reports selection, drag, drop and delete back through its
 * listener; drops and deletes lead to a recount of filled slots, and a full scene plays a one-time
 * finish animation and share hint. While a drag copy exists, dispatchTouchEvent consumes every
 * touch until the finger lifts. Exit, save and share all go through finishScene, which starts a
 * PhotoSceneSaveTask; handleSaveComplete then finishes, saves or shares according to mSaveType. A
 * looping move hint is scheduled on the main thread and cancelled whenever the panel hides or the
 * screen stops.
 */
package com.minovex.ui.business.photo;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.base.BaseEvent;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.utils.AnimationUtils;
import com.minovex.common.utils.FeedbackUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.local.photo.AbsPhotoScene;
import com.minovex.data.local.photo.PhotoImage;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.library.base.MmkvStore;
import com.minovex.library.base.ScreenUtil;
import com.minovex.library.base.ThreadPools;
import com.minovex.ui.business.photo.event.DeleteSceneImageEvent;
import com.minovex.ui.business.photo.event.LongTouchImageEvent;
import com.minovex.ui.business.photo.event.SceneGuideEvent;
import com.minovex.ui.business.photo.widget.PageLoadingView;
import com.minovex.ui.business.photo.widget.PhotoImageView;

import app.files.FilePaths;
import app.files.ImgCacheManager;
import app.scene.guide.SceneMoveGuide;
import records.ImgMeta;
import app.network.ApiManager;
import app.network.ObserverNoDataCheck;
import achievement2.AppDatabaseHolder;
import achievement2.ImageListRepository;
import achievement2.PhotoWallManager;
import app.photo.scene.AnywherePhotoSceneView;
import app.photo.scene.FramePhotoSceneView;
import app.photo.scene.PhotoSceneView;
import share.image.ImageShareManager;
import toast.ToastUtils;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoWallSceneDetailsActivity extends BaseActivity {

    /**
     * Intent extra key that carries the scene id from open to initView.
     */
    private static final String PARAMS_SCENE = "scene";

    /**
     * Save reasons, passed to PhotoSceneSaveTask and kept in mSaveType so that handleSaveComplete
     * knows whether to finish the activity, save the image or share it.
     */
    public static final int SAVE_FOR_EXIT = 1;
    public static final int SAVE_FOR_SHARE = 2;
    public static final int SAVE_FOR_SAVE = 3;

    private PhotoSceneView mViewPhotoScene;

    /**
     * State of the floating drag copy; a non-null mOverImageView means a drag is in progress, and
     * its width and height are the drawable's intrinsic size, used to centre it under the finger.
     */
    private String mOverImageId;
    private ImageView mOverImageView;
    private int mOverImageWidth, mOverImageHeight;

    private ViewGroup mOverLayout;
    private ViewGroup mBottomContentLayout, mBottomLayout;
    private ImageView mHideView;
    /**
     * isHide is true while the bottom panel is slid down; isPlaying blocks a second toggle while
     * the slide animation runs; isLoading stops overlapping page requests.
     */
    private boolean isHide, isPlaying, isLoading;
    private LottieAnimationView mViewExitAnim, mMoveAnim;

    private ImageView mSaveView;
    private ImageView mShareView;

    private PageLoadingView mLoadingView;
    private int mSaveType = SAVE_FOR_EXIT;
    private File mFinishAnimJsonFile, mFinishImagesFile;


    private RecyclerView mRecyclerView;
    private ImagePreviewAdapter mAdapter;
    /**
     * Every page loaded so far, in order; it is handed whole to the adapter on each new page.
     */
    private List<ImgEntity> mFullImageList;

    private ImageListRepository mImageRepository;
    /**
     * Count of images already loaded, used as the start index of the next page request.
     */
    private int offset;

    private ImageView mImgBack;
    private RelativeLayout mRootLayout;
    private TextView mTextProgress;
    private View mLayoutSaveShare;

    private RelativeLayout mCoverView;
    private ImageView mCloseView;
    private FrameLayout mLayoutPhotoScene;

    /**
     * Copy of the scene image the user selected, placed in the cover layer above the scene while
     * editing.
     */
    private PhotoImageView mEditView;
    private SceneMoveGuide mSceneGuide;
    private AbsPhotoScene mScene;
    private PhotoSceneSaveTask mSaveTask;
    private ImageShareManager mImageOperations;

    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_scene_details, null, false);
    }

    /**
     * Starts this screen for the scene whose id matches one from PhotoWallManager's scene list.
     */
    public static void open(Context context, String id) {
        Intent intent = new Intent(context, PhotoWallSceneDetailsActivity.class);
        intent.putExtra(PARAMS_SCENE, id);
        context.startActivity(intent);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        if (getIntent() == null) {
            return;
        }
        String sceneId = getIntent().getStringExtra(PARAMS_SCENE);
        // Finds the scene by a linear search for the matching id; the first match wins.
        List<AbsPhotoScene> sceneList = PhotoWallManager.getInstance().getInfo().getSceneList();
        for (int i = 0; i < sceneList.size(); i++) {
            if (sceneId.equals(sceneList.get(i).getId())) {
                mScene = sceneList.get(i);
                break;
            }
        }

        // Records that this scene was opened by appending its id and a comma to a stored string,
        // so opening the same scene again appends it again.
        String clickImageIds = MmkvStore.getString("key_photo_wall_click_image_ids");
        if (TextUtils.isEmpty(clickImageIds)) {
            clickImageIds = "";
        }
        MmkvStore.putString("key_photo_wall_click_image_ids", clickImageIds + mScene.getId() + ",");
        mViewExitAnim = findViewById(R.id.view_exit_anim);
        mMoveAnim = findViewById(R.id.view_guide_anim);
        mImgBack = findViewById(R.id.img_back);
        mImgBack.setOnClickListener(v -> {
            finishScene(SAVE_FOR_EXIT);
        });
        mRootLayout = findViewById(R.id.layout_root);
        mTextProgress = findViewById(R.id.text_progress);
        mLayoutSaveShare = findViewById(R.id.layout_save_share);

        mLayoutPhotoScene = findViewById(R.id.layout_photo_scene);
        mCoverView = findViewById(R.id.iv_cover);
        mCloseView = findViewById(R.id.iv_close);
        mLoadingView = findViewById(R.id.view_loading);
        mSaveView = findViewById(R.id.save);
        mShareView = findViewById(R.id.share);

        int width = ScreenUtil.getDisplayWidth(this);
        // The scene type decides which view draws it: "frame" scenes have fixed slots, and
        // "freedom" scenes accept images anywhere.
        if ("frame".equals(mScene.getType())) {
            mViewPhotoScene = new FramePhotoSceneView(this, mScene, width);
        } else if ("freedom".equals(mScene.getType())) {
            mViewPhotoScene = new AnywherePhotoSceneView(this, mScene, width);
        }


        // Scales a 375 by 667 design to the screen width, for example a 1080 px width gives ratio
        // 2.88 and height (int) 1920.96 = 1920.
        float ratio = 1.0f * width / 375;
        int height = (int) (667 * ratio);
        RelativeLayout.LayoutParams sceneParams;

        sceneParams = new RelativeLayout.LayoutParams(width, height);
        sceneParams.leftMargin = 0;
        sceneParams.topMargin = 0;
        //根据屏幕大小调整完成动画的父类大小
        ViewGroup.LayoutParams animLp = mViewExitAnim.getLayoutParams();
        animLp.height = height;
        mViewExitAnim.setLayoutParams(animLp);
        mLayoutPhotoScene.addView(mViewPhotoScene, sceneParams);
        // Scene callbacks keep the bottom panel, the dimmed controls and the move hint in step
        // with what the user is doing on the scene.
        mViewPhotoScene.setListener(new PhotoSceneView.PhotoSceneListener() {
            @Override
            public void onImageSelected(PhotoImageView editView) {
                if (editView == null) {
                    return;
                }

                // The panel is pushed down so that the selected image and its close button are not
                // covered.
                if (!isHide) {
                    toggleBottomLayout();
                }

                mCoverView.setVisibility(View.VISIBLE);

                // The close button is a square 30% of the shorter side of the selected view,
                // centred on its top-left corner; a 200 by 300 view gives a 60 px button at
                // left-30, top-30.
                int width = editView.getWidth();
                int height = editView.getHeight();
                if (height < editView.getWidth()) {
                    width = height;
                }
                width = (int) (width * 0.3);
                height = width;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCloseView.getLayoutParams();
                params.leftMargin = editView.getLeft() - width / 2;
                params.topMargin = editView.getTop() - width / 2;
                params.height = height;
                params.width = width;

                mCloseView.setLayoutParams(params);

                // The copy is laid out at the same position and size as the original, and both it
                // and the close button are raised so they draw above the scene.
                mEditView = PhotoImageView.copyPhotoView(editView);

                params = new RelativeLayout.LayoutParams(editView.getWidth(), editView.getHeight());
                params.leftMargin = editView.getLeft();
                params.topMargin = editView.getTop();

                mCoverView.addView(mEditView, params);
                mCoverView.bringToFront();
                mCloseView.bringToFront();

                hiddenMoveGuide();
            }

            @Override
            public void onDragStart() {
                // Hides the panel and dims the overlay controls to 0.6 so the scene stays visible
                // while an image is moved.
                if (!isHide) {
                    toggleBottomLayout();
                }

                mBottomLayout.setAlpha(0.6f);
                mImgBack.setAlpha(0.6f);
                mTextProgress.setAlpha(0.6f);
                mLayoutSaveShare.setAlpha(0.6f);

                hiddenMoveGuide();
            }

            @Override
            public void onDragEnd() {
                // Restores the panel and full opacity, then schedules the move hint again after
                // the usual delay.
                if (isHide) {
                    toggleBottomLayout();
                }
                mBottomLayout.setAlpha(1f);
                mImgBack.setAlpha(1f);
                mTextProgress.setAlpha(1f);
                mLayoutSaveShare.setAlpha(1f);

                showMoveGuide(true);
            }

            // Drops and deletes change how many slots are filled, so the progress is recounted in
            // both cases.
            @Override
            public void onImageDropped() {
                dealData();
            }

            @Override
            public void onImageDeleted() {
                dealData();
            }
        });

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        // Releasing a thumbnail without dragging shows the move hint at once rather than after the
        // delay.
        mAdapter = new ImagePreviewAdapter() {
            @Override
            public void onActionUp(View v) {
                super.onActionUp(v);
                showMoveGuide(false);
            }
        };

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int itemCount = recyclerView.getAdapter().getItemCount();
                    int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                    if (lastVisibleItemPosition >= itemCount - 12) {
                        loadNextPageData();
                    }
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        // Loads the first page; the panel views are looked up afterwards, so this call does not
        // depend on them.
        loadNextPageData();

        mBottomLayout = findViewById(R.id.bottomLayout);
        mBottomContentLayout = findViewById(R.id.bottomContentLayout);
        mOverLayout = findViewById(R.id.topLayout);

        mHideView = findViewById(R.id.hideBtn);
        mBottomLayout.bringToFront();
        mImgBack.bringToFront();
        mTextProgress.bringToFront();
        mLayoutSaveShare.bringToFront();
        refreshProgress();
        // A scene marked complete in an earlier visit goes straight to the looping second finish
        // animation.
        if (MmkvStore.getBoolean(mScene.getId(), false)) {
            playFinishAnim2();
        }
        shareGuideHandIv = findViewById(R.id.share_guide_hand_iv);
        shareGuideHandIv.setOnFocusChangeListener((v, hasFocus) -> {
            hideShareGuideHand();
        });
        shareGuideHandIv.bringToFront();
    }

    /**
     * Stops the share hint animators and frees the scene view's resources by its concrete type.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelShareGuideAnim();

        if (mViewPhotoScene instanceof AnywherePhotoSceneView) {
            ((AnywherePhotoSceneView) mViewPhotoScene).getLayoutFreedom().releaseResources();
        } else if (mViewPhotoScene instanceof FramePhotoSceneView) {
            ((FramePhotoSceneView) mViewPhotoScene).recycleImages();
        }
    }

    /**
     * Last touch position seen while no drag was active; a long-touch event uses it to place the
     * new drag copy under the finger.
     */
    private float preX, preY;

    /**
     * While dragging, every event is consumed here and none reaches child views; otherwise the
     * position is recorded and the event is dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mOverImageView != null) {
            float x = ev.getX();
            float y = ev.getY();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Centres the copy on the finger: a 100 by 80 drawable at (300, 500) is
                    // translated to (250, 460).
                    float left = x - mOverImageWidth / 2f;
                    float top = y - mOverImageHeight / 2f;
                    mOverImageView.setTranslationX(left);
                    mOverImageView.setTranslationY(top);
                    // The panel slides down once the copy's top edge moves above the panel, so the
                    // scene below it becomes reachable.
                    if (!isHide && top < mBottomLayout.getTop()) {
                        toggleBottomLayout();
                    }

                    // Frame scenes highlight the slot under the finger only while the panel is
                    // hidden.
                    if (isHide) {
                        // drag
                        if (mViewPhotoScene instanceof FramePhotoSceneView) {
                            ((FramePhotoSceneView) mViewPhotoScene).updateHover((int) ev.getX(), (int) ev.getY());
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    boolean ok = false;
                    // A drop is attempted only when the panel was hidden; the scene receives the
                    // copy's top-left translation and size, and the panel is brought back
                    // afterwards.
                    if (isHide) {
                        boolean canDraw = mViewPhotoScene.dropImage(mOverImageId, mOverImageView.getTranslationX(), mOverImageView.getTranslationY(), mOverImageWidth, mOverImageHeight);
                        toggleBottomLayout();
                        ok = canDraw;
                    }

                    // The adapter is told whether the drop succeeded, and the overlay is cleared
                    // so the next touch is dispatched normally.
                    mAdapter.onTouchUp(ok);

                    mOverLayout.removeAllViews();
                    mOverImageView = null;
                    break;
            }
            return true;
        } else {
            preX = ev.getX();
            preY = ev.getY();
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * A long touch creates the floating copy at 80% opacity inside the top overlay; the guide
     * events add or remove grid images as guide steps finish. Every event is passed on to the
     * scene view afterwards.
     */
    @Override
    public void onEvent(BaseEvent e) {
        super.onEvent(e);
        if (e instanceof LongTouchImageEvent) {
            LongTouchImageEvent event = (LongTouchImageEvent) e;

            mOverImageView = new ImageView(this);
            mOverImageId = event.imgId;
            mOverImageView.setImageDrawable(event.drawable);
            mOverImageWidth = event.drawable.getIntrinsicWidth();
            mOverImageHeight = event.drawable.getIntrinsicHeight();
            mOverLayout.addView(mOverImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            float left = preX - mOverImageWidth / 2f;
            float top = preY - mOverImageHeight / 2f;
            mOverImageView.setTranslationX(left);
            mOverImageView.setTranslationY(top);
            mOverImageView.setAlpha(0.8f);

        } else if (e instanceof DeleteSceneImageEvent) {
            mAdapter.onRemoveImage(((DeleteSceneImageEvent) e).imgId);
        } else if (e instanceof SceneGuideEvent) {
            SceneGuideEvent event = (SceneGuideEvent) e;
            if (event.guideStep == SceneGuideEvent.STEP_MOVE_GUIDE && !event.isShow) {
                mAdapter.onAddImage(event.imageId);
            } else if (event.guideStep == SceneGuideEvent.STEP_EXIT_GUIDE && !event.isShow) {
                removeNewUserMoveGuide();
                mAdapter.onRemoveImage(event.imageId);
            }
        }


        if (mViewPhotoScene != null) {
            mViewPhotoScene.onEvent(e);
        }
    }

    /**
     * The repository and list are created on first use, and requests are for 21 items from offset.
     * An empty page leaves offset unchanged, so a later scroll asks for the same range again.
     * isLoading is cleared on both success and error so that loading can continue.
     */
    private void loadNextPageData() {
        if (mImageRepository == null) {
            mFullImageList = new ArrayList<>();
            mImageRepository = new ImageListRepository(AppDatabaseHolder.getInstance().getDatabase().getImgDao(), ApiManager.getPaintApi());
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        mImageRepository.getLocalPaints(offset, 21).subscribe(new ObserverNoDataCheck<List<ImgEntity>>() {
            @Override
            public void onNext(List<ImgEntity> page) {
                super.onNext(page);
                if (page.size() > 0) {
                    mFullImageList.addAll(page);
                    // The adapter is given the full list together with the scene's images on every
                    // page.
                    mAdapter.setImageList(mFullImageList, mScene.getImageList());
                    mAdapter.notifyDataSetChanged();
                    // Only the first page supplies the new-user guide with an image, and only if
                    // the guide already exists.
                    if (offset == 0 && mSceneGuide != null && page.size() > 0) {
                        mSceneGuide.setImageData(page.get(0));
                    }
                    offset += page.size();
                }
                isLoading = false;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                isLoading = false;
            }
        });
    }

    /**
     * Frame scenes count slots whose image is filled; freedom scenes count every placed image; a
     * null image list counts as 0. Other types leave the count unchanged.
     */
    private void dealData() {
        if (mScene == null) {
            return;
        }

        if (mScene.getType().equals("frame")) {
            if (mScene.getImageList() == null) {
                mScene.setCompleteCount(0);
            } else {
                int count = 0;
                for (PhotoImage item : mScene.getImageList()) {
                    if (item.isFill()) {
                        count++;
                    }
                }
                mScene.setCompleteCount(count);
            }
        } else if (mScene.getType().equals("freedom")) {
            mScene.setCompleteCount(mScene.getImageList() == null ? 0 : mScene.getImageList().size());
        }

        refreshProgress();

    }

    private void refreshProgress() {
        if (mScene == null) {
            return;
        }
        // Shows progress as completed/maximum, for example "3/9".
        String text = mScene.getCompleteCount() + "/" + mScene.getMaxImgCount();
        mTextProgress.setText(text);

        // The per-scene flag is set before the animation starts, so the finish animation and share
        // hint run only the first time the count reaches the maximum.
        if (!MmkvStore.getBoolean(mScene.getId(), false) && mScene.getCompleteCount() == mScene.getMaxImgCount()) {
            MmkvStore.putBoolean(mScene.getId(), true);
            playFinishAnim();
            showShareGuideHand();
        }
    }

    /**
     * Removes the edit copy and reopens the panel for any scene type, but only frame scenes hide
     * the cover, apply or cancel the deletion and restart the move hint.
     */
    private void endEdit(boolean delete) {
        if (mEditView != null) {
            ViewGroup viewGroup = (ViewGroup) mEditView.getParent();
            viewGroup.removeView(mEditView);
            mEditView = null;
        }

        if (isHide) {
            toggleBottomLayout();
        }

        if (!(mViewPhotoScene instanceof FramePhotoSceneView)) {
            return;
        }

        mCoverView.setVisibility(View.GONE);
        FramePhotoSceneView viewPhotoScene = (FramePhotoSceneView) mViewPhotoScene;
        viewPhotoScene.deleteSelected(delete);
        showMoveGuide(true);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The hint follows the new panel state: hidden panel means no hint, shown panel means
            // the hint is scheduled. If a slide is already running the toggle is ignored and
            // isHide keeps its value.
            case R.id.hideBtn:
                toggleBottomLayout();
                if (isHide) {
                    hiddenMoveGuide();
                } else {
                    showMoveGuide(true);
                }
                break;
            // Tapping the cover keeps the selected image; tapping the close button deletes it.
            case R.id.iv_cover:
                endEdit(false);
                break;
            case R.id.iv_close:
                endEdit(true);
                break;
            case R.id.save:
                finishScene(SAVE_FOR_SAVE);

                break;
            case R.id.share:
                finishScene(SAVE_FOR_SHARE);
                break;
        }
    }

    /**
     * Clears the running task so that finishScene can start another, stops the spinner, and then
     * carries out the action chosen when the save began.
     */
    public void handleSaveComplete() {
        mSaveTask = null;
        mLoadingView.pauseLoading();
        mLoadingView.setVisibility(View.GONE);
        if (mSaveType == SAVE_FOR_EXIT) {
            finish();
        } else if (mSaveType == SAVE_FOR_SAVE) {
            saveImage();
            showMoveGuide(true);
        } else if (mSaveType == SAVE_FOR_SHARE) {
            shareImage();
            showMoveGuide(true);
        }
    }

    /**
     * Editing is always ended without deleting, and the scene is told it is hidden, before the
     * check for a running save. So repeated taps during a save do only that and start no second
     * task.
     */
    private void finishScene(int type) {
        if (mViewPhotoScene != null) {
            endEdit(false);
            mViewPhotoScene.onSceneHidden();
        }
        if (mSaveTask != null) {
            return;
        }

        hiddenMoveGuide();
        mSaveType = type;

        // The save runs on the shared cached pool while a loading view covers the screen.
        mSaveTask = new PhotoSceneSaveTask(mScene, this, type);
        mSaveTask.executeOnExecutor(ThreadPools.getCachedPool());


        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.resumeLoading();
    }

    /**
     * Slides the panel down by the content height minus the scene's bottom white strip, or back to
     * 0 if it is already down; 600 minus 100 gives a 500 px slide. isHide changes at once, before
     * the 300 ms slide ends, and the arrow rotates 180 degrees to match.
     */
    private void toggleBottomLayout() {
        if (isPlaying) {
            return;
        }
        isPlaying = true;


        int targetTranslationY = 0;

        if (mBottomLayout.getTranslationY() == 0) {
            targetTranslationY = mBottomContentLayout.getHeight() - mViewPhotoScene.getBottomWhiteHeight();
        }

        isHide = targetTranslationY != 0;
        int rotateDegree = !isHide ? 0 : 180;

        mBottomLayout.animate().translationY(targetTranslationY)
                .setDuration(300)
                .withEndAction(() -> isPlaying = false)
                .start();
        mHideView.animate().rotation(rotateDegree).setInterpolator(new LinearInterpolator())
                .setDuration(350)
                .start();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the feature guide is active; otherwise it saves and exits.
        if (PhotoWallManager.isFeatureGuideActive()) {
            return;
        }
        finishScene(SAVE_FOR_EXIT);
    }

    /**
     * Saving needs the scene's edited image file; if it is missing, a toast is shown instead. The
     * last argument is passed through unchanged.
     */
    private void saveImage() {
        AnalyticsHub.logEventWithKeyValue("scr_scene_edit", "click_save", mScene.getId());
        File file = FilePaths.getEditImageFile(mScene.getId());
        if (!file.exists()) {
            ToastUtils.showShortToast(R.string.photo_wall_share_unlocked);
            return;
        }
        getImageOperations().shareImageSimple(this, mSaveView, mScene.getId(), 3);
    }

    /**
     * Creates the share manager only on first use.
     */
    private ImageShareManager getImageOperations() {
        if (mImageOperations == null) {
            mImageOperations = new ImageShareManager(this);
        }
        return mImageOperations;
    }

    /**
     * Same file check as saveImage, but sends the image through the basic share path.
     */
    private void shareImage() {
        AnalyticsHub.logEventWithKeyValue("scr_scene_edit", "click_share", mScene.getId());
        File file = FilePaths.getEditImageFile(mScene.getId());
        if (!file.exists()) {
            ToastUtils.showShortToast(R.string.photo_wall_share_unlocked);
            return;
        }
        getImageOperations().shareImageBasic(this, mShareView, mScene.getId(), 3);
    }

    @Override
    protected void onStop() {
        super.onStop();
        hiddenMoveGuide();
    }

    @Override
    protected void onResume() {
        // On every resume: hide the system bars, show the new-user guide during its second step,
        // and schedule the move hint.
        super.onResume();
        FeedbackUtils.hideSystemUi(getWindow());
        if (PhotoWallManager.isFeatureGuideSecondStep()) {
            showNewUserMoveGuide();
        }
        showMoveGuide(true);
    }

    private void showNewUserMoveGuide() {
        if (mRootLayout == null) {
            return;
        }
        // Does nothing if a guide is already attached. With no cached image metadata, the guide
        // step is set to 4 and no guide is shown.
        if (mSceneGuide != null && mSceneGuide.getParent() != null) {
            return;
        }
        List<ImgMeta> list = ImgCacheManager.listImgMetas();
        if (list == null || list.size() == 0) {
            PhotoWallManager.setFeatureGuideStep(4);
            return;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mSceneGuide = new SceneMoveGuide(this, mScene);
        mRootLayout.addView(mSceneGuide, params);
    }

    private void removeNewUserMoveGuide() {
        // Detaches the guide view but keeps the reference in mSceneGuide.
        if (mSceneGuide == null) {
            return;
        }
        ViewGroup parentView = (ViewGroup) mSceneGuide.getParent();
        parentView.removeView(mSceneGuide);
    }

    // Plays the move-guide animation and schedules the next one while the guide is still needed
    private Runnable mMoveGuideAnim = new Runnable() {
        @Override
        public void run() {
            mMoveAnim.bringToFront();
            mMoveAnim.setVisibility(View.VISIBLE);
            mMoveAnim.setAnimation(R.raw.guide_scene_move);
            mMoveAnim.playAnimation();
            // Old listeners are removed before a new one is added, so repeated runs do not stack
            // listeners on the same view.
            mMoveAnim.removeAllAnimatorListeners();
            mMoveAnim.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mMoveAnim.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    mMoveAnim.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            // Each play is counted; while the hint is still needed, the next play is scheduled 15
            // s later.
            PhotoWallManager.increaseMoveGuideTimes();
            if (PhotoWallManager.isMoveGuideNeeded()) {
                MainThreadHandler.postOnMainThreadDelayed(mMoveGuideAnim, 15000);
            }
        }
    };

    /**
     * Cancels the pending hint run and hides any hint that is playing.
     */
    private void hiddenMoveGuide() {
        MainThreadHandler.cancelTask(mMoveGuideAnim);
        mMoveAnim.pauseAnimation();
        mMoveAnim.setVisibility(View.GONE);
    }

    /**
     * Leaves a playing hint alone; otherwise it cancels any pending run before scheduling, so at
     * most one is queued. Nothing is scheduled when the hint is no longer needed or the panel is
     * hidden. The delayed form waits 10 s.
     */
    private void showMoveGuide(boolean delay) {
        if (mMoveAnim.isAnimating()) {
            return;
        }

        MainThreadHandler.cancelTask(mMoveGuideAnim);
        if (!PhotoWallManager.isMoveGuideNeeded() || isHide) {
            return;
        }

        if (delay) {
            MainThreadHandler.postOnMainThreadDelayed(mMoveGuideAnim, 10000);
        } else {
            MainThreadHandler.postOnMainThread(mMoveGuideAnim);
        }
    }

    /**
     * Plays the scene's first finish animation from its resource files and chains the second one
     * when it ends; without a first animation name, nothing plays.
     */
    private void playFinishAnim() {
        if (mScene == null || TextUtils.isEmpty(mScene.getFinishAnim1())) {
            return;
        }

        mFinishAnimJsonFile = FilePaths.getPhotoWallResFile(mScene.getId(), mScene.getFinishAnim1());
        mFinishImagesFile = FilePaths.getPhotoWallResFile(mScene.getId(), mScene.getFinishAnim1Images());

        AnimationUtils.playLottieAnimation(mViewExitAnim, mFinishAnimJsonFile, mFinishImagesFile, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                playFinishAnim2();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Plays the second finish animation in a loop; it is also used directly for scenes finished in
     * an earlier visit.
     */
    private void playFinishAnim2() {
        mFinishAnimJsonFile = FilePaths.getPhotoWallResFile(mScene.getId(), mScene.getFinishAnim2());
        mFinishImagesFile = FilePaths.getPhotoWallResFile(mScene.getId(), mScene.getFinishAnim2Images());
        AnimationUtils.playLottieAnimation(mViewExitAnim, mFinishAnimJsonFile, mFinishImagesFile, null);
        mViewExitAnim.loop(true);
    }

    private ImageView shareGuideHandIv;
    private ObjectAnimator mShareGuideAnimX, mShareGuideAnimY;

    /**
     * Either animator may still be null if the hint was never shown.
     */
    private void cancelShareGuideAnim() {
        if (mShareGuideAnimX != null) {
            mShareGuideAnimX.cancel();
        }
        if (mShareGuideAnimY != null) {
            mShareGuideAnimY.cancel();
        }
    }

    /**
     * Shown once per scene, tracked by a stored flag. The hand pulses between scale 1.0 and 1.2
     * every 800 ms, reversing forever, until it is hidden after 5000 ms.
     */
    public void showShareGuideHand() {
        if (MmkvStore.getBoolean("key_photo_wall_share_guide_" + mScene.getId(), false)) {
            return;
        }
        shareGuideHandIv.setVisibility(View.VISIBLE);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(shareGuideHandIv, View.SCALE_X, 1.0f, 1.2f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(shareGuideHandIv, View.SCALE_Y, 1.0f, 1.2f);

        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnimator.setDuration(800);
        scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);

        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setDuration(800);
        scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);

        mShareGuideAnimX = scaleXAnimator;
        mShareGuideAnimY = scaleYAnimator;
        scaleXAnimator.start();
        scaleYAnimator.start();

        MmkvStore.putBoolean("key_photo_wall_share_guide_" + mScene.getId(), true);
        postDelayed(this::hideShareGuideHand, 5000);
    }

    /**
     * Stops both scale animators before hiding the hand, so they do not keep running on a hidden
     * view.
     */
    public void hideShareGuideHand() {
        cancelShareGuideAnim();
        shareGuideHandIv.clearAnimation();
        shareGuideHandIv.setVisibility(View.GONE);
    }

    /**
     * Exposes the scene view chosen for this scene's type.
     */
    public PhotoSceneView getViewPhotoScene() {
        return mViewPhotoScene;
    }

}
