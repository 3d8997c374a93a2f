/*
 * Shows one puzzle page in one of three ways: a locked picture, a Glide-loaded finished image, or,
 * for an ongoing puzzle, line art over a colored bitmap drawn in onDraw. setPiecesPuzzleEntity
 * binds a page position and a reference-counted PuzzleFillLoader. initData then loads pieces on an
 * io thread and returns them on the main thread through PiecesCallback. fillNum copies a piece
 * bitmap into the colored bitmap and removes that piece from the loader's list. The view retains
 * the loader it holds, and each load retains it again until the load ends. fillComplete and
 * recyclerPiecesBitmap drop the view's hold, and recyclerPiecesBitmap also cancels a running load.
 */
package com.minovex.ui.business.puzzle.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.crashreport.CrashlyticsLogger;
import com.bumptech.glide.Glide;
import app.network.ObserverNoDataCheck;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.minovex.color.fill.FillColorCalculater;
import com.minovex.paintcolor.pdf.entity.AreaEntity;
import com.minovex.ui.business.puzzle.entity.PiecesEntity;
import com.minovex.ui.business.puzzle.entity.PiecesPuzzleEntity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import toast.ToastUtils;

public class PuzzleFillImageView extends AppCompatImageView {
    
    /**
     * Receives the loaded pieces, plus this view and the page position it was bound to. The pieces
     * are null for locked or completed puzzles.
     */
    public interface PiecesCallback {
        void onPiecesReady(List<PiecesEntity> piecesEntityList, PuzzleFillImageView puzzleFillImageView, int pos);
    }

    public static class PiecePixels {
        int[] pixels;
        PiecesEntity piece;
    }
    
    /**
     * Size at which pieces are loaded and the finished image is decoded.
     */
    private static final int Puzzle_Width = 1024;
    private static final int Puzzle_Height = 1024;

    PuzzleFillLoader mPuzzleDataModel;

    private Matrix matrix;
    private Paint bitmapPaint;
    /**
     * Page position last bound; load results for any other position are dropped.
     */
    private int mPos;
    /**
     * Ratio of view width to colored bitmap width, updated on each draw.
     */
    private float scale = 1;
    Disposable disposable;

    public PuzzleFillImageView(Context context) {
        super(context);
        matrix = new Matrix();
    }

    public PuzzleFillImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
    }

    private void createPaints() {
        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setFilterBitmap(true);
            bitmapPaint.setDither(true);
        }
    }

    /**
     * The reload flag acts as a busy marker, so a second call while it is set returns at once. It
     * is set here and cleared when the load ends, or right after the callback on reuse. A load
     * starts only if the colored bitmap, line bitmap or pieces are missing or invalid; otherwise
     * the cached pieces go straight to the callback.
     */
    private void initData(final PiecesCallback callback) {
        if (mPuzzleDataModel.getReloadNeeded()) {
            return;
        }
        mPuzzleDataModel.setReloadNeeded(true);
        if (mPuzzleDataModel.coloredBitmap == null
                || mPuzzleDataModel.coloredBitmap.isRecycled()
                || mPuzzleDataModel.lineBitmapHolder == null
                || !mPuzzleDataModel.lineBitmapHolder.isBitmapValid()
                || mPuzzleDataModel.pieces == null
                || mPuzzleDataModel.pieces.isEmpty()) {
            // Cancels a load still running from an earlier call; its doOnDispose releases the
            // loader it captured.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }

            createPaints();
            // The local copy keeps this loader even if mPuzzleDataModel is replaced. The retain
            // keeps it alive until onComplete, onError or disposal releases it.
            PuzzleFillLoader loader = mPuzzleDataModel;
            loader.retain();
            // loadPieces runs on the io scheduler, and the result is observed on the main thread,
            // where the view can be touched.
            Observable.just(0)
                    .map(integer -> loader.loadPieces(Puzzle_Width, Puzzle_Height))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose(() -> {
                        loader.setReloadNeeded(false);
                        loader.release();
                    })
                    .subscribe(new ObserverNoDataCheck<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            disposable = d;
                        }

                        @Override
                        public void onNext(Boolean loaded) {
                            super.onNext(loaded);
                            // The view may have been rebound to another page while loading. For
                            // example, a load for position 2 is ignored once mPos is 3.
                            if (loader.getPuzzleIndex() != mPos) {
                                return;
                            }
                            if (!loaded) {
                                return;
                            }

                            // An empty result still reaches the callback, after an error toast
                            // with code 502.
                            if (callback != null) {
                                if (loader.pieces == null || loader.pieces.isEmpty()) {
                                    showErrorToast(502);
                                }
                                callback.onPiecesReady(loader.pieces, PuzzleFillImageView.this, mPos);
                            }

                            // The line art becomes the view's own image, which super.onDraw draws
                            // above the colored bitmap.
                            if (loader.lineBitmapHolder != null && loader.lineBitmapHolder.isBitmapValid()) {
                                setImageBitmap(loader.lineBitmapHolder.getBitmap());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error ends the stream without onComplete, so the busy flag and
                            // the retain are undone here as well.
                            loader.setReloadNeeded(false);
                            loader.release();
                            super.onError(e);
                            showErrorToast(501);
                            CrashlyticsLogger.recordError("initData pieces error" + e.toString());

                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // Clearing the busy flag lets onDraw draw the colored bitmap and lets
                            // the next bind start a load.
                            loader.setReloadNeeded(false);
                            loader.release();
                        }
                    });
        } else { // already loaded data is reused
            callback.onPiecesReady(mPuzzleDataModel.pieces, this, mPos);
            mPuzzleDataModel.setReloadNeeded(false);
        }
    }

    private void showErrorToast(final int code) {
        ToastUtils.showShortToast(String.format("load error %s", code));
    }

    /**
     * Drops this view's hold on the loader. The next setPiecesPuzzleEntity call creates a new
     * one.
     */
    public void fillComplete() {
        setImageBitmap(null);
        if (mPuzzleDataModel != null) {
            mPuzzleDataModel.release();
            mPuzzleDataModel = null;
        }
    }

    /**
     * Copies the piece numbered num into the colored bitmap within the area's bounding box. It
     * then removes the piece from the list so it is not handed out again, and redraws that box.
     * Does nothing until a valid colored bitmap exists.
     */
    public void fillNum(AreaEntity entity, int num) {
        if (mPuzzleDataModel == null || mPuzzleDataModel.coloredBitmap == null || mPuzzleDataModel.coloredBitmap.isRecycled()) {
            return;
        }
        PiecesEntity piece = null;
        for (PiecesEntity loadedPiece : mPuzzleDataModel.pieces) {
            if (loadedPiece.num == num) {
                piece = loadedPiece;
                break;
            }
        }
        // Bounds are truncated to ints; for example, a minX of 10.7 becomes 10.
        int startX = (int) entity.getMinX();
        int startY = (int) entity.getMinY();
        int endX = (int) (entity.getMaxX());
        int endY = (int) (entity.getMaxY());
        FillColorCalculater.fillPuzzleFromPiece(mPuzzleDataModel.coloredBitmap,
                        piece.bitmap, startX, startY, endX, endY);
        mPuzzleDataModel.pieces.remove(piece);
        invalidate(startX, startY, endX, endY);
    }

    /**
     * Falls back to the current time in milliseconds as a string when no puzzle is bound, so the
     * result is never null.
     */
    public String getImgId() {
        if (mPuzzleDataModel != null && mPuzzleDataModel.puzzleEntity != null) {
            return mPuzzleDataModel.puzzleEntity.getId();
        }
        return System.currentTimeMillis() + "";
    }

    /**
     * Skips drawing while a load is in flight, since the loader is flagged during loading.
     * Otherwise it scales the colored bitmap to the view width; a 1024-wide bitmap in a 512-pixel
     * view gives scale 0.5. Then super draws the line image on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mPuzzleDataModel != null && !mPuzzleDataModel.getReloadNeeded() && mPuzzleDataModel.coloredBitmap != null && !mPuzzleDataModel.coloredBitmap.isRecycled()) {
            scale = (float) getWidth() / mPuzzleDataModel.coloredBitmap.getWidth();
            matrix.reset();
            matrix.postScale(scale, scale);
            canvas.drawBitmap(mPuzzleDataModel.coloredBitmap, matrix, bitmapPaint);
        }
        super.onDraw(canvas);

    }

    public void recyclerPiecesBitmap() {
        setImageBitmap(null);
        fillComplete();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Keeps the loader when pos is unchanged, so a rebind reuses loaded data. A new position
     * releases the old loader and creates and retains a new one. The status then picks the
     * display: ongoing loads pieces, locked shows the lock image and reports null pieces, and
     * complete loads the finished image with Glide and reports null pieces once it is ready.
     */
    public void setPiecesPuzzleEntity(PiecesPuzzleEntity piecesPuzzleEntity, final PiecesCallback callback, int pos) {

        mPos = pos;
        if (mPuzzleDataModel == null) {
            mPuzzleDataModel = new PuzzleFillLoader(pos);
            mPuzzleDataModel.retain();
        } else if (mPuzzleDataModel.getPuzzleIndex() != pos) {
            mPuzzleDataModel.release();
            mPuzzleDataModel = new PuzzleFillLoader(pos);
            mPuzzleDataModel.retain();
        }
        mPuzzleDataModel.puzzleEntity = piecesPuzzleEntity;

        if (piecesPuzzleEntity.getStatus() == PiecesPuzzleEntity.PUZZLE_STATUS_ONGOING) {
            // Clears any pending Glide request for this view so a finished image cannot overwrite
            // the puzzle.
            Glide.with(this).clear(this);
            initData(callback);
        } else if (piecesPuzzleEntity.getStatus() == PiecesPuzzleEntity.PUZZLE_STATUS_LOCK) {
            Glide.with(this).clear(this);
            callback.onPiecesReady(null, this, pos);
            setImageResource(R.drawable.img_puzzle_lock);
        }
        if (piecesPuzzleEntity.getStatus() == PiecesPuzzleEntity.PUZZLE_STATUS_COMPLETE) {

            Glide.with(this).load(piecesPuzzleEntity.getColoredFile())
                    .override(Puzzle_Width, Puzzle_Height)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide apply its default failure handling; the
                            // callback is not called.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            callback.onPiecesReady(null, PuzzleFillImageView.this, pos);
                            // Returning false lets Glide still set the drawable on this view.
                            return false;
                        }
                    })
                    .into(this);

        }
    }

    /**
     * Value from the last onDraw, or 1 before the first draw.
     */
    public float getScale() {
        return scale;
    }
}
