/*
 * Shows the photo wall: a large status view for the selected scene over a horizontal strip of
 * scene previews with previous and next arrows. setSceneList fills the strip and applies a pending
 * PhotoWallFragment.selectSceneId once. scrollToScene sets the status view's scene, centres the
 * preview and hides an arrow at either end. The arrow clicks ask the adapter for the neighbouring
 * position and go through scrollToScene.
 */
package com.minovex.ui.business.photo.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.common.base.BaseApplication;
import com.minovex.common.utils.DimenUtils;
import com.minovex.data.local.photo.AbsPhotoScene;
import com.minovex.library.base.ScreenUtil;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.ui.business.photo.PhotoWallFragment;
import com.minovex.ui.business.photo.ScenePreviewAdapter;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.List;

public class PhotoWallView extends RelativeLayout implements View.OnClickListener {

    private UnlockStatusView statusView;
    private ScenePreviewAdapter previewAdapter;
    private RecyclerView recyclerView;
    private String selectedSceneId;
    private ImageView preButton;
    private ImageView nextButton;

    public PhotoWallView(Context context) {
        super(context);
        // The layout is inflated without a parent, so its root loses its XML layout params; it is
        // added below with MATCH_PARENT in both directions.
        ViewGroup v = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_photo_wall_view, null, false);
        preButton = v.findViewById(R.id.preBtn);
        nextButton = v.findViewById(R.id.nextBtn);
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        int edgeMargin = DimenUtils.dp2px(context, 10);
        int itemGap = DimenUtils.dp2px(context, 2);
        int verticalPadding=DimenUtils.dp2px(context, 14);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each preview gets 14 dp above and below, 10 dp on the left if it is first or 2
                // dp otherwise, and 10 dp on the right only if it is last. previewAdapter is read
                // at layout time, after it has been assigned.
                int index = parent.getChildAdapterPosition(view);
                outRect.top=outRect.bottom=verticalPadding;
                outRect.left = index == 0 ? edgeMargin : itemGap;
                outRect.right = index == previewAdapter.getItemCount() - 1 ? edgeMargin : 0;

            }
        });
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        previewAdapter = new ScenePreviewAdapter();
        recyclerView.setAdapter(previewAdapter);
        statusView = v.findViewById(R.id.backgroud);
        RelativeLayout.LayoutParams params = (LayoutParams) statusView.getLayoutParams();
        // Height is the display height minus the s258 dimension. Example: height 800 px gives width
        // 800 / 667 * 375 = 449 px.
        params.height = (int) (ScreenUtil.getDisplayHeight(BaseApplication.appContext) - context.getResources().getDimension(R.dimen.s258));
        // keep a 375:667 aspect ratio
        params.width = (int) (params.height / 667f * 375f);
        statusView.setLayoutParams(params);
        addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * A null scene keeps the previous selectedSceneId but is still passed to the status view.
     */
    private void setScene(AbsPhotoScene scene) {
        if (scene != null) {
            selectedSceneId = scene.getId();
        }
        statusView.setPhotoScene(scene);
        statusView.updateScene();
    }

    public void refreshStatus() {
        statusView.updateScene();
        statusView.resume();
    }

    public void setSceneList(List<AbsPhotoScene> sceneList, boolean scrollToIndex0) {
        if (sceneList == null || sceneList.size() == 0) {
            return;
        }
        previewAdapter.setSceneList(sceneList);
        // The pending ID from PhotoWallFragment is cleared whether or not a scene matches, so it
        // takes effect only once.
        if (!TextUtils.isEmpty(PhotoWallFragment.selectSceneId)) {
            AbsPhotoScene selectScene = previewAdapter.selectBySceneId(PhotoWallFragment.selectSceneId);
            if (selectScene != null) {
                scrollToScene(selectScene, previewAdapter.getLastClickPosition());
            }
            PhotoWallFragment.selectSceneId = null;
        }
        previewAdapter.notifyDataSetChanged();
        // This runs after the pending selection, so with scrollToIndex0 true the status view shows
        // the first scene, and it also does when no scene has been set yet.
        if (scrollToIndex0 || statusView.getPhotoScene() == null) {
            setScene(sceneList.get(0));
        }
    }

    public void scrollToScene(AbsPhotoScene scene, int sceneIndex) {
        setScene(scene);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View targetView = layoutManager.findViewByPosition(sceneIndex);
        // spacing is the left offset at which the target preview should sit. Example: a 1080 px
        // display with s51 at 150 px gives 540 - 150 = 390, so a visible preview at left 700
        // scrolls by 310. A preview that is not laid out jumps to that offset instead.
        int spacing = (int) (ScreenUtil.getDisplayWidth(BaseApplication.appContext) / 2 - getResources().getDimension(R.dimen.s51));
        if (targetView != null) {
            int distance = targetView.getLeft();
            recyclerView.smoothScrollBy(distance - spacing, 0);
        } else {
            layoutManager.scrollToPositionWithOffset(sceneIndex, spacing);
        }
        // Only the arrows are hidden at the ends; with a single scene both are hidden.
        nextButton.setVisibility(sceneIndex == previewAdapter.getItemCount() - 1 ? GONE : VISIBLE);
        preButton.setVisibility(sceneIndex == 0 ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.nextBtn) {
            AnalyticsHub.logEventWithKeyValue("scr_collage", "switch_scene", "right");
            // A negative position means the adapter did not move, and the event above is still
            // logged.
            int nextPosition = previewAdapter.switchToNextScene();
            if (nextPosition >= 0) {
                AbsPhotoScene targetScene = previewAdapter.getSceneList().get(nextPosition);
                scrollToScene(targetScene, nextPosition);
            }
        } else if (id == R.id.preBtn) {
            AnalyticsHub.logEventWithKeyValue("scr_collage", "switch_scene", "left");
            int prePosition = previewAdapter.switchToPreScene();
            if (prePosition >= 0) {
                AbsPhotoScene targetScene = previewAdapter.getSceneList().get(prePosition);
                scrollToScene(targetScene, prePosition);
            }
        }
    }

    public void pauseStatus() {
        statusView.pause();
    }
}
