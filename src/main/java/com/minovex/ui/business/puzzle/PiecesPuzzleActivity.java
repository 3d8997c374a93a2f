/*
 * Shows a horizontal pager of collectible puzzles and, below it, a strip of pieces for the current
 * page that the user drags onto a target view laid over that piece's area in the picture. Puzzle
 * data is loaded on an io thread, a start page is chosen, and the pager is built on the main
 * thread; each page reports its pieces through a callback, and only the visible page fills the
 * strip. Starting a drag sizes and moves the target view over the piece's area and records the
 * dragged piece, and the drop and end handlers later read that shared state to place the piece or
 * show it again. A completed puzzle switches to a panel that renders its colored image off screen
 * for sharing or saving.
 */
package com.minovex.ui.business.puzzle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.network.ObserverNoDataCheck;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.karumi.dexter.Dexter;
import com.minovex.common.CommonRecycleAdapter;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.analyze.MarketingSharePrompts;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.utils.ShareUtils;
import com.minovex.databinding.ActivityPiecesPuzzleBinding;
import com.minovex.library.base.MmkvStore;
import com.minovex.paintcolor.pdf.entity.AreaEntity;
import com.minovex.ui.business.inspiration.medal.MedalManager;
import com.minovex.ui.business.puzzle.entity.PiecesEntity;
import com.minovex.ui.business.puzzle.entity.PiecesPuzzleEntity;
import com.minovex.ui.business.puzzle.fill.FillBitmapCacheMngr;
import com.minovex.ui.business.puzzle.fill.PuzzleFillImageView;
import com.minovex.ui.permission.PermissionSnackbar;
import com.minovex.ui.permission.StoragePermissionHelper;
import log.LogUtil;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;


import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import share.image.ImageShareManager;

import toast.ToastUtils;

public class PiecesPuzzleActivity extends BaseActivity {

    /**
     * Entity of the piece last positioned by changeTargetView; fillNum reads its num and area when
     * a drop lands, so it must be set before the drop event arrives.
     */
    private PiecesEntity piecesEntity;

    /**
     * Backing list given to piecesItemAdapter; updatePieces appends new items to it directly after
     * clearing the adapter.
     */
    private List<PiecesItem> items;

    private ActivityPiecesPuzzleBinding mBinding;

    /**
     * Piece being dragged; fillNum removes it from the strip on a drop, and it is set to null
     * after a drop so the later drag-end handler does not show it again.
     */
    private PiecesItem dragPiecesItem;

    private CommonRecycleAdapter<PiecesItem> piecesItemAdapter;


    private CommonRecycleAdapter<PuzzleItem> piecesPuzzleAdapter;


    /**
     * Set to true once a drag starts and cleared when view1 gets ACTION_DRAG_STARTED; if it is
     * still true 300 ms later, the hidden piece is shown again.
     */
    private boolean forceShow;

    /**
     * Reset at every drag start and set only on ACTION_DROP, so ACTION_DRAG_ENDED can log a drag
     * that ended without a drop.
     */
    private boolean dragStatus = false;

    private List<PuzzleItem> mPuzzleItemList;

    /**
     * Persisted MMKV flag that limits the drag hint toast in onResume to the first resume.
     */
    private static final String PRE_PIECES_HINT_PAGE = "pre_pieces_hint_page";

    /**
     * Lets a piece item report drag start and end back to the activity; onDragStart gets the view
     * the system drag starts from.
     */
    public interface DragCallback {
        void onDragEnd(PiecesEntity entity, PiecesItem item);

        void onDragStart(PiecesEntity entity, PiecesItem item, View v);
    }

    private DragCallback startDragCallBack = new DragCallback() {
        @Override
        public void onDragStart(PiecesEntity entity, PiecesItem item, View v) {
            // The first changeTargetView call rejects pieces with no area or no current image
            // before any drag begins.
            dragStatus = false;
            if (!changeTargetView(entity, item)) {
                return;
            }

            // The drag shadow is drawn from tempView, so it must show this piece's bitmap before
            // startDrag builds the shadow.
            mBinding.tempView.setImageBitmap(entity.bitmap);
            if (v.startDrag(null, new View.DragShadowBuilder(mBinding.tempView), v, View.DRAG_FLAG_OPAQUE)) {
                changeTargetView(entity, item);
                item.hidePiece();
                forceShow = true;
                // Fallback for when no drag-started event reaches view1: after 300 ms, if
                // forceShow is still true and the target can still be placed, the piece is shown
                // again rather than left hidden.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!changeTargetView(entity, item)) {
                            return;
                        }
                        if (forceShow) {
                            item.showPiece();
                        }
                    }
                }, 300L);
            }
        }

        @Override
        public void onDragEnd(PiecesEntity entity, PiecesItem item) {
            // Delegates to the activity, which shows the dragged piece again if no drop cleared
            // it.
            PiecesPuzzleActivity.this.onDragEnd();
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, PiecesPuzzleActivity.class);
        startActivityWithLogging(context, intent);
    }

    public static void startActivityWithLogging(Context context, Intent intent) {
        // Only logs a fixed marker string; a null intent is then ignored instead of being started.
        LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        // DataBindingUtil.setContentView installs the layout itself and returns the binding; its
        // root is returned to the caller.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_pieces_puzzle);
        Glide.with(this).load(R.drawable.img_pieces_puzzle).into(mBinding.rootBg);
        return mBinding.getRoot();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built later in initView, once the asynchronous load delivers its result.
        initData();
        AnalyticsHelper.ScrapAnalytics.logScrapShow();
    }


    private void initData() {
        PiecesPuzzleActivity activity = this;
        // The empty-string Observable only triggers the map, so loading the list and choosing the
        // start index run on an io thread; the pair then reaches initView on the main thread.
        Observable.just("").map(s -> {
            List<PiecesPuzzleEntity> list = CollectPiecesHelper.INSTANCE.initData();

            int index = activity.calculateFirstOnGoing(list);

            return new Pair<>(index, list);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ObserverNoDataCheck<Pair<Integer, List<PiecesPuzzleEntity>>>() {
            @Override
            public void onNext(Pair<Integer, List<PiecesPuzzleEntity>> value) {
                super.onNext(value);
                initView(value);
            }
        });
    }

    /**
     * Returns the index of the first puzzle that is not complete and has no medal for its id,
     * switching it from locked to ongoing; all complete or none found gives 0, and a null list
     * gives 0 without logging. Example: statuses complete, locked without medal, locked give a
     * completed count of 1 and index 1, and that entity becomes ongoing.
     */
    private int calculateFirstOnGoing(List<PiecesPuzzleEntity> list) {
        if (list == null) {
            return 0;
        }
        int completedCount = 0;
        int receivedPiecesCnt = 0, coloredPiecesCnt = 0;
        int firstOnGoing = -1;
        // status: 0 not started, 1 ongoing, 2 finished
        for (int i = 0; i < list.size(); i++) {
            PiecesPuzzleEntity puzzleEntity = list.get(i);
            if (puzzleEntity.getStatus() == PiecesPuzzleEntity.PUZZLE_STATUS_COMPLETE) {
                completedCount += 1;
            } else if (-1 == firstOnGoing) {
                if (MedalManager.INSTANCE.getMedal(puzzleEntity.getId()) == null) {
                    if (puzzleEntity.getStatus() == PiecesPuzzleEntity.PUZZLE_STATUS_LOCK) {
                        puzzleEntity.setStatus(PiecesPuzzleEntity.PUZZLE_STATUS_ONGOING);
                    }
                    firstOnGoing = i;
                }
            }

            // Totals run over every puzzle; the logged third value is received minus colored, so
            // 10 received and 7 colored logs 3 pieces not yet placed.
            receivedPiecesCnt += puzzleEntity.getReceivedPiecesCnt();
            coloredPiecesCnt += puzzleEntity.getColoredPiecesCnt();
        }


        AnalyticsHelper.ScrapAnalytics.logScrapProgress(completedCount, receivedPiecesCnt, receivedPiecesCnt - coloredPiecesCnt);

        return Math.max(firstOnGoing, 0);
    }

    /**
     * An empty or null list returns early and leaves the pager without an adapter. PuzzleItems are
     * built in the same order as list, so a pager position indexes both lists.
     */
    private void initView(Pair<Integer, List<PiecesPuzzleEntity>> integerListPair) {
        List<PiecesPuzzleEntity> list = integerListPair.second;
        if (list == null || list.isEmpty()) {
            return;
        }

        mBinding.viewPager.setOffscreenPageLimit(1);
        mPuzzleItemList = new ArrayList<>();
        for (PiecesPuzzleEntity entity : list) {
            // Each page forwards its ready pieces with its own viewId, which updatePieces compares
            // with the current page.
            mPuzzleItemList.add(new PuzzleItem(entity, new PuzzleFillImageView.PiecesCallback() {
                @Override
                public void onPiecesReady(List<PiecesEntity> piecesEntities, PuzzleFillImageView view, int viewId) {
                    updatePieces(piecesEntities, viewId);
                }
            }));
        }
        piecesPuzzleAdapter = new CommonRecycleAdapter<>(this, mPuzzleItemList, null);

        mBinding.viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        mBinding.viewPager.setAdapter(piecesPuzzleAdapter);
        mBinding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                pageSelect(list.get(position), position);
            }

        });
        mBinding.viewPager.setPageTransformer(new ScaleInTransformer());

        initPiecesList();
        setDrawListener();
        // The bar counts colorings toward PIECES_GET_COUNT_COLOR_NUM; with 3 colored and a target
        // of 10 the text reads 3/10.
        mBinding.piecesProgress.setMax(CollectPiecesHelper.PIECES_GET_COUNT_COLOR_NUM);
        mBinding.piecesProgress.setProgress(CollectPiecesHelper.INSTANCE.getColoredNum());
        mBinding.piecesProgressTv.setText(String.format("%s/%s", CollectPiecesHelper.INSTANCE.getColoredNum(), CollectPiecesHelper.PIECES_GET_COUNT_COLOR_NUM));
        mBinding.icClose.setOnClickListener(view -> {
            AnalyticsHelper.ScrapAnalytics.logScrapClose();
            onBackPressed();
        });
        // Jumps without animation to the index chosen by calculateFirstOnGoing.
        mBinding.viewPager.setCurrentItem(integerListPair.first, false);
        initPiecesTouchListener();
    }

    /**
     * Rebinds the page and switches the bottom panels by status. The ongoing branch leaves
     * piecesList alone, because updatePieces shows or hides it when that page's pieces arrive;
     * locked and complete pages hide it here.
     */
    private void pageSelect(PiecesPuzzleEntity data, int pageIndex) {
        if (data == null) {
            return;
        }
        piecesPuzzleAdapter.notifyItemChanged(pageIndex);
        if (data.getStatus() == PiecesPuzzleEntity.PUZZLE_STATUS_ONGOING) {
            mBinding.completeView.setVisibility(View.GONE);
            mBinding.textHint.setVisibility(View.GONE);
            mBinding.ongoningView.setVisibility(View.VISIBLE);
            // While pieces are still to be received, the hint shows how many colorings remain: a
            // target of 10 with 3 colored shows 7.
            if (data.getReceivedPiecesCnt() < data.getTotalPieceCount()) {
                mBinding.gotHint.setVisibility(View.VISIBLE);
                mBinding.gotHint.setText(getString(R.string.got_pieces_count,
                        String.valueOf(CollectPiecesHelper.PIECES_GET_COUNT_COLOR_NUM - CollectPiecesHelper.INSTANCE.getColoredNum())));
                mBinding.progressView.setVisibility(View.VISIBLE);
                mBinding.hintTv.setText(getString(R.string.started_pieces_hint, String.valueOf(CollectPiecesHelper.PIECES_GET_COUNT_COLOR_NUM)));
            } else {
                mBinding.gotHint.setVisibility(View.GONE);
                mBinding.progressView.setVisibility(View.GONE);
                mBinding.hintTv.setText(getString(R.string.collect_waiting_puzzle));
                mBinding.hintTv.setTextColor(Color.parseColor("#8E655F"));
            }
        } else if (data.getStatus() == PiecesPuzzleEntity.PUZZLE_STATUS_LOCK) {

            mBinding.piecesList.setVisibility(View.GONE);
            mBinding.completeView.setVisibility(View.GONE);
            mBinding.ongoningView.setVisibility(View.GONE);
            mBinding.textHint.setVisibility(View.VISIBLE);
            mBinding.textHint.setText(getString(R.string.puzzle_locl_hint));
        } else if (data.getStatus() == PiecesPuzzleEntity.PUZZLE_STATUS_COMPLETE) {
            mBinding.completeView.setVisibility(View.VISIBLE);
            mBinding.ongoningView.setVisibility(View.GONE);
            mBinding.textHint.setVisibility(View.GONE);
            mBinding.piecesList.setVisibility(View.GONE);
        }
        // Share and download listeners are set again on every page change and replace the previous
        // ones; both act on the current page's puzzle.
        mBinding.share.setOnClickListener(view -> {
            AnalyticsHelper.ScrapAnalytics.logScrapShare();
            shareOrDownload(true);
        });

        mBinding.download.setOnClickListener(view -> {
            AnalyticsHelper.ScrapAnalytics.logScrapDownload();
            shareOrDownload(false);
        });
        CollectPiecesHelper.INSTANCE.readPieces(data);
    }

    private void shareOrDownload(boolean share) {
        // The layout is inflated without a parent and is never attached; it is only rendered to a
        // bitmap later.
        View view = LayoutInflater.from(this).inflate(R.layout.view_share_or_download_jigsaw, null, false);
        ImageView imageView = view.findViewById(R.id.img);
        // The Drawable is handed on only once the current puzzle's colored file has loaded; a
        // failed load does nothing further. Returning false lets Glide still set the image into
        // imageView.
        Glide.with(this).load(getCurrentPuzzle().getData().getColoredFile()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (share) {
                    shareContent(view, drawable);
                } else {
                    downloadContent(view, drawable);
                }
                return false;
            }
        }).into(imageView);
    }

    private void shareContent(View v, Drawable drawable) {
        MarketingSharePrompts.onShareCompleted();
        PiecesPuzzleActivity activity = this;
        // The share runs inside the snackbar listener's callback, so it happens only after Dexter
        // reports back on the storage permission.
        PermissionSnackbar permissionSnackbar = PermissionSnackbar.Builder.ofResource(
                mBinding.rootDrag, R.string.alert_storage_required_download)
                .setActionRes(R.string.common_btn_settings)
                .setListener(response ->
                        ShareUtils.shareBitmapWithView(activity, mBinding.rootDrag, getShareAndDownloadBitmap(v, drawable), null))
                .build();

        Dexter.withActivity(PiecesPuzzleActivity.this)
                .withPermission(StoragePermissionHelper.Companion.getPermissionName())
                .withListener(permissionSnackbar)
                .check();

    }

    /**
     * Same permission flow as shareContent; the callback saves the rendered bitmap under the
     * current puzzle's id.
     */
    private void downloadContent(View v, Drawable drawable) {
        PiecesPuzzleActivity activity = this;
        PermissionSnackbar permissionSnackbar = PermissionSnackbar.Builder.ofResource(
                mBinding.rootDrag, R.string.alert_storage_required_download)
                .setActionRes(R.string.common_btn_settings)
                .setListener(response -> {
                    ImageView imageView = v.findViewById(R.id.img);
                    imageView.setImageDrawable(drawable);
                    new ImageShareManager(activity).ensureStoragePermissionAndSave(PiecesPuzzleActivity.this, getShareAndDownloadBitmap(v, drawable),
                            mBinding.rootDrag, getCurrentPuzzle().getData().getId(), 1, true);
                })
                .build();

        Dexter.withActivity(activity)
                .withPermission(StoragePermissionHelper.Companion.getPermissionName())
                .withListener(permissionSnackbar)
                .check();
    }

    /**
     * The view is detached, so it has no size until measured and laid out; without layout its
     * width and height are 0 and createBitmap would fail. It is forced to exactly the s375 by s580
     * dimensions and drawn over white, so transparent areas come out white; ARGB_8888 uses 4 bytes
     * a pixel, so 375 by 580 px takes 870,000 bytes.
     */
    private Bitmap getShareAndDownloadBitmap(View v, Drawable drawable) {
        ImageView imageView = v.findViewById(R.id.img);
        imageView.setImageDrawable(drawable);

        v.measure(
                View.MeasureSpec.makeMeasureSpec(
                        v.getContext().getResources().getDimensionPixelSize(R.dimen.s375), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(
                        v.getContext().getResources().getDimensionPixelSize(R.dimen.s580), View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);

        return bmp;
    }

    private void initPiecesTouchListener() {

    }

    private void setDrawListener() {
        // view1 is the only drop target. A drop fires before drag end, so fillNum places the piece
        // and clears dragPiecesItem first, and the following onDragEnd has nothing to show again.
        mBinding.view1.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        forceShow = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        onDragEnd();
                        if (!dragStatus) {
                            AnalyticsHelper.ScrapAnalytics.logScrapClickScrap(false);
                        }
                        break;
                    case DragEvent.ACTION_DROP:
                        dragStatus = true;
                        fillNum();
                        dragPiecesItem = null;
                        break;
                }
                // Returning true for every event, including ACTION_DRAG_STARTED, keeps view1
                // receiving the rest of the drag's events.
                return true;
            }
        });

    }

    private void onDragEnd() {
        if (dragPiecesItem != null) {
            dragPiecesItem.showPiece();
        }
        dragPiecesItem = null;
    }

    /**
     * Places the dropped piece: it is removed from the strip, recorded on the current puzzle's
     * entity, and painted into the picture at piecesEntity's area. The completion check reads the
     * counts after addColoredPiece; when colored equals total, the puzzle is marked complete and
     * pageSelect switches to the complete panel. A piece not found in the strip stops here before
     * anything changes.
     */
    private void fillNum() {
        AnalyticsHelper.ScrapAnalytics.logScrapClickScrap(true);

        int index = piecesItemAdapter.getListData().indexOf(dragPiecesItem);
        if (-1 == index) {
            return;
        }
        if (piecesPuzzleAdapter.getListData() == null) {
            return;
        }
        piecesItemAdapter.removeItem(index);
        PuzzleItem puzzleItem = getCurrentPuzzle();
        if (puzzleItem == null) {
            return;
        }
        // The page index is read before any state change, so pageSelect refreshes the page that
        // received the piece.
        int viewIndex = mBinding.viewPager.getCurrentItem();
        PiecesPuzzleEntity data = puzzleItem.getData();
        data.addColoredPiece(piecesEntity.num);
        boolean complete = data.getColoredPiecesCnt() == data.getTotalPieceCount();
        if (complete) {
            data.setStatus(PiecesPuzzleEntity.PUZZLE_STATUS_COMPLETE);
        }
        puzzleItem.fillPiece(piecesEntity.areaEntity, piecesEntity.num);
        CollectPiecesHelper.INSTANCE.fillPiecesNum();
        if (complete) {
            AnalyticsHelper.ScrapAnalytics.logScrapFinish();
            pageSelect(data, viewIndex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each PuzzleItem is released and tempView's bitmap is dropped before the shared
        // fill-bitmap cache is cleared.
        CollectPiecesHelper.INSTANCE.onDestroy();
        if (mBinding != null) {
            mBinding.tempView.setImageBitmap(null);
        }
        if (piecesPuzzleAdapter != null) {

            for (Object item : piecesPuzzleAdapter.getListData()) {
                if (item instanceof PuzzleItem) {
                    ((PuzzleItem) item).release();
                }
            }
        }

        FillBitmapCacheMngr.INSTANCE.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is written before the toast, so the hint appears on the first resume only,
        // across launches.
        if (!MmkvStore.getBoolean(PRE_PIECES_HINT_PAGE, false)) {
            MmkvStore.putBoolean(PRE_PIECES_HINT_PAGE, true);
            ToastUtils.showShortToast(getString(R.string.drag_lock_pieces));
        }
    }

    private void initPiecesList() {
        items = new ArrayList<>();
        piecesItemAdapter = new CommonRecycleAdapter<>(this, items, mBinding.piecesList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mBinding.piecesList.setLayoutManager(linearLayoutManager);
        mBinding.piecesList.setAdapter(piecesItemAdapter);
    }

    /**
     * Returns null until initView has built the list; otherwise the pager's current index selects
     * the item.
     */
    private PuzzleItem getCurrentPuzzle() {
        if (mPuzzleItemList == null || mBinding == null) {
            return null;
        }
        return mPuzzleItemList.get(mBinding.viewPager.getCurrentItem());
    }

    /**
     * Results from any page but the visible one are ignored, since neighbouring pages load too
     * with an offscreen limit of 1. A null list hides the strip; otherwise the strip is cleared
     * and refilled, and the refresh is posted 200 ms later.
     */
    private void updatePieces(List<PiecesEntity> list, int viewId) {
        if (viewId != mBinding.viewPager.getCurrentItem()) {
            return;
        }
        if (list == null) {
            mBinding.piecesList.setVisibility(View.GONE);
            return;
        }

        mBinding.piecesList.setVisibility(View.VISIBLE);
        piecesItemAdapter.clearListData();
        for (PiecesEntity entity : list) {
            items.add(new PiecesItem(entity, startDragCallBack));
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                piecesItemAdapter.notifyDataSetChanged();
            }
        }, 200L);

    }

    /**
     * Sizes view1 to the piece's area scaled by the image's scale and moves it over that area in
     * screen coordinates, minus the status bar height. Example: image at 100,300, area 20..80 by
     * 40..100, scale 2, status bar 60 gives a 120 by 120 view at x 140, y 320. Widths are
     * truncated to int before scaling, so 80 minus 20.5 becomes 59.
     */
    private boolean changeTargetView(PiecesEntity entity, PiecesItem item) {
        if (entity == null) {
            return false;
        }
        AreaEntity areaEntity = entity.areaEntity;
        if (areaEntity == null) {
            return false;
        }
        // These are set before the later checks, so a false result from a missing puzzle or image
        // still leaves them pointing at this piece.
        this.dragPiecesItem = item;
        this.piecesEntity = entity;
        if (getCurrentPuzzle() == null) {
            return false;
        }
        int[] viewLocation = new int[2];

        PuzzleFillImageView imageView = getCurrentPuzzle().getFillImageView();
        if (imageView == null) {
            return false;
        }
        imageView.getLocationOnScreen(viewLocation);


        int width = (int) (areaEntity.getMaxX() - areaEntity.getMinX());
        int height = (int) (areaEntity.getMaxY() - areaEntity.getMinY());
        ViewGroup.LayoutParams layoutParams = mBinding.view1.getLayoutParams();
        layoutParams.height = (int) (height * imageView.getScale());
        layoutParams.width = (int) (width * imageView.getScale());
        mBinding.view1.setLayoutParams(layoutParams);
        float realX = viewLocation[0] + entity.areaEntity.getMinX() * imageView.getScale();
        float realY = viewLocation[1] + entity.areaEntity.getMinY() * imageView.getScale() - getStatusHeight();
        mBinding.view1.setX(realX);
        mBinding.view1.setY(realY);
        return true;
    }

    protected int getStatusHeight() {
        // Looks up the system status_bar_height dimension by name in the android package.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }

}
