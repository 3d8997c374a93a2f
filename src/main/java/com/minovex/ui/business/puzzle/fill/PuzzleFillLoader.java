/*
 * Loads one puzzle's fill data off the main thread and turns it into the list of pieces to show.
 * loadPieces is the entry point: it gets the region pixel array and the line-art bitmap from
 * FillBitmapCacheMngr, then builds pieces through initPieces and fillPieceBitmaps.
 * fillPieceBitmaps decodes the colored image, has FillColorCalculater paint colored pieces into it
 * and copy unfilled pieces into per-piece buffers, then appends placeholders for pieces not yet
 * received. puzzleEntity must be set before loadPieces runs. regionPixels, coloredBitmap and
 * lineBitmapHolder are shared with release, which frees them once the retain/release count drops
 * back to zero.
 */
package com.minovex.ui.business.puzzle.fill;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.WorkerThread;
import androidx.collection.ArrayMap;

import com.bumptech.glide.Glide;
import com.minovex.App;
import com.minovex.color.fill.FillColorCalculater;
import com.minovex.common.base.BaseApplication;
import com.minovex.library.base.GsonUtil;
import com.minovex.paintcolor.pdf.entity.AreaEntity;
import com.minovex.ui.business.color.draw.ReferencedBitmap;
import com.minovex.ui.business.puzzle.entity.PiecesEntity;
import com.minovex.ui.business.puzzle.entity.PiecesPuzzleEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class PuzzleFillLoader {

    /**
     * Starts at 0; retain adds one and release frees resources only when its decrement lands
     * exactly on 0, so each retain needs one matching release.
     */
    private AtomicInteger refCount = new AtomicInteger();

    public int[] regionPixels;
    public Bitmap coloredBitmap;
    public List<PiecesEntity> pieces;
    public PiecesPuzzleEntity puzzleEntity;
    private int puzzleIndex;
    /**
     * Only stored here and exposed through the accessors; nothing in this class acts on it.
     */
    boolean reloadNeeded;

    public ReferencedBitmap lineBitmapHolder;

    public PuzzleFillLoader(int puzzleIndex) {
        this.puzzleIndex = puzzleIndex;
    }

    /**
     * Blocks on the Glide future, so it must run on a worker thread; any download or decode
     * failure is caught and leaves coloredBitmap as it was.
     */
    @WorkerThread
    private void loadColoredBitmap(int width, int height) {
        String url = puzzleEntity.getColoredFile();
        Future future = Glide.with(App.getInstance()).asFile()
                .load(url).submit();
        try {
            File file = (File) future.get();
            coloredBitmap = decodeScaledBitmap(file.getAbsolutePath(), width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reads the field into a local so the null check and the transparency pass use the same
        // bitmap.
        Bitmap colored = coloredBitmap;
        if (colored != null) {
            FillColorCalculater.transparentBitmap(colored, width, height);
        }

    }

    /**
     * Returns null when regionPixels is missing, false when fillPieceBitmaps had nothing to build,
     * and true when pieces were built; a fresh pieces list is created only once region data
     * exists.
     */
    @WorkerThread
    private Boolean initPieces(int screenWidth, int screenHeight) {

        /*
         * 初始化pices
         *
         *  初始化Piece实体
         *  计算色块bmp
         *  填充色块bmp到pices里
         *  保留加载中pice的位置
         * */
        Boolean result = null;

        if (this.regionPixels != null) {
            pieces = new ArrayList<>();
            /**填充pices
             *  填充bitmap
             *  预留位置占位符
             */
            result = fillPieceBitmaps(screenWidth, screenHeight);

        }

        return result;
    }

    @WorkerThread
    private void loadLineBitmap() {
        int topLayerXCount = puzzleEntity.getTotalPieceCount();
        // The total piece count is passed to the cache along with the file name; the holder is
        // retained so the shared bitmap stays alive until release() lets it go.
        lineBitmapHolder = FillBitmapCacheMngr.INSTANCE.getLineBitmap(topLayerXCount, puzzleEntity.getLineFile() + ".webp");
        if (lineBitmapHolder != null) {
            lineBitmapHolder.retain();
        }

    }

    /**
     * Decodes as mutable ARGB_8888 so the transparency and fill passes can write into it; scales
     * only on a size mismatch, e.g. a 1080x1920 file for a 1080x1920 target is returned as
     * decoded. Returns null if decoding fails.
     */
    private Bitmap decodeScaledBitmap(String filePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inMutable = true;
        Bitmap src = BitmapFactory.decodeFile(filePath, options);
        if (src != null && (src.getWidth() != width || src.getHeight() != height)) {
            return Bitmap.createScaledBitmap(src, width, height, true);
        }
        return src;
    }

    /**
     * Only the call that brings the count to zero clears the shared data; earlier releases just
     * decrement.
     */
    public void release() {
        if (refCount.decrementAndGet() == 0) {
            regionPixels = null;
            if (coloredBitmap != null && !coloredBitmap.isRecycled()) {
                coloredBitmap.recycle();
            }
            if (lineBitmapHolder != null) {
                lineBitmapHolder.release();
                lineBitmapHolder = null;
            }
        }

    }


    /**
     * 加载Piece bitmap
     */
    public Boolean loadPieces(int screenWidth, int screenHeight) {
        //文件加载
        regionPixels = FillBitmapCacheMngr.INSTANCE.getRegionBitmapPixes(puzzleEntity.getTotalPieceCount(), puzzleEntity.getRegionFile() + ".png");
        //加载线稿图
        loadLineBitmap();

        // Region pixels must be loaded first, because initPieces skips all piece building when
        // they are null.
        return initPieces(screenWidth, screenHeight);
    }

    /**
     * 加载全部的填色图片
     *
     * 使用此方法时，一定要在子线程中使用
     *
     */
    public Boolean fillPieceBitmaps(int screenWidth, int screenHeight) {
        // With no puzzle entity there is no piece data to read, so false is returned.
        if (puzzleEntity == null) {
            return false;
        }
        int receivedPiecesCnt = puzzleEntity.getReceivedPiecesCnt();
        int totalPiecesCnt = puzzleEntity.getTotalPieceCount();
        List<Integer> coloredPieceNums = puzzleEntity.getColoredPiece();
        boolean hasColoredPiece = coloredPieceNums != null && coloredPieceNums.size() > 0;

        // When every piece is colored, e.g. 12 of 12, the puzzle is marked complete and no bitmaps
        // are built.
        if (hasColoredPiece && coloredPieceNums.size() == totalPiecesCnt) {
            puzzleEntity.setStatus(PiecesPuzzleEntity.PUZZLE_STATUS_COMPLETE);
            return false;
        }

        /**
         *  piece num -> 填充类型
         *  1：已上色的碎片，pixels[i] = null
         *  2：已收到但未填充的碎片，需要取出像素
         * */
        SparseIntArray pieceFillTypes = new SparseIntArray();
        // Type 1 pieces are only drawn into coloredBitmap; they get no pixel buffer of their own.
        if (hasColoredPiece) {

            for (Integer i : coloredPieceNums) {
                pieceFillTypes.put(i, 1);
            }
        }

        SparseArray<PuzzleFillImageView.PiecePixels> piecePixelSparseArray = new SparseArray<>();
        // Piece bounds come from a JSON asset keyed by the piece number as a string.
        String json = GsonUtil.readAssetText(BaseApplication.appContext, "pieces/source/" + puzzleEntity.getMerFile() + ".json");
        ArrayMap<String, AreaEntity> validPieces = GsonUtil.getGson().fromJson(json, new com.google.gson.reflect.TypeToken<ArrayMap<String, AreaEntity>>() {
        }.getType());
        List<Integer> unfilledPieces = puzzleEntity.getUnFillOfReceivedPiece();

        if (unfilledPieces != null && unfilledPieces.size() > 0) {
            for (Integer i : unfilledPieces) {//有一些未填充的碎片
                AreaEntity curAreaEntity = validPieces.get(String.valueOf(i));
                // Unfilled pieces missing from the JSON are skipped, so they get neither a buffer
                // nor a list entry.
                if (curAreaEntity == null) {
                    continue;
                }
                PiecesEntity piecesEntity = new PiecesEntity();
                piecesEntity.bitmap = null;
                piecesEntity.num = i;
                piecesEntity.areaEntity = curAreaEntity;
                // Status 1 marks a received piece; the placeholders added below use status 0.
                piecesEntity.status = 1;

                if (puzzleEntity.isNewReceiveItem(i)) {
                    piecesEntity.isRedot = true;
                }
                PuzzleFillImageView.PiecePixels piecePixels = new PuzzleFillImageView.PiecePixels();
                piecePixels.piece = piecesEntity;

                // The buffer covers the piece's bounding box, e.g. 40x30 gives 1200 ints, and
                // FillColorCalculater fills it.
                piecePixels.pixels = new int[curAreaEntity.getWidth() * curAreaEntity.getHeight()];
                piecePixelSparseArray.append(i, piecePixels);
                // A number found in both lists ends up as type 2, because this put overwrites the
                // earlier type 1.
                pieceFillTypes.put(i, 2);
            }
        }

        // Returning here avoids downloading the colored image when there is nothing to fill.
        if (pieceFillTypes.size() == 0) {
            return false;
        }

        // The colored image is loaded lazily and reused across calls unless it was recycled.
        if (coloredBitmap == null || coloredBitmap.isRecycled()) {
            loadColoredBitmap(screenWidth, screenHeight);
        }
        Bitmap coloredBitmap = this.coloredBitmap;
        if (coloredBitmap == null) {
            return false;
        }
        if (pieceFillTypes.size() != 0) {
            //两个数组，第一个是piece num的数组，第二个是填充类型的数组
            int[][] fillColoredPiece = new int[2][pieceFillTypes.size()];

            // Four ints per piece (minX, minY, maxX, maxY), so the piece at index 2 uses
            // boxs[8..11].
            int[] boxs = new int[fillColoredPiece[0].length * 4];
            int[][] pixels = new int[pieceFillTypes.size()][];

            // The numbers, types, boxes and buffers built in this loop are passed together to
            // FillColorCalculater, which paints coloredBitmap and writes each type 2 buffer.
            for (int i = 0; i < fillColoredPiece[0].length; i++) {
                fillColoredPiece[0][i] = pieceFillTypes.keyAt(i);
                fillColoredPiece[1][i] = pieceFillTypes.valueAt(i);
                AreaEntity area = validPieces.get(String.valueOf(fillColoredPiece[0][i]));
                boxs[i * 4] = (int) area.getMinX();
                boxs[i * 4 + 1] = (int) area.getMinY();
                boxs[i * 4 + 2] = (int) area.getMaxX();
                boxs[i * 4 + 3] = (int) area.getMaxY();

                if (fillColoredPiece[1][i] == 1) {
                    pixels[i] = null;
                } else {
                    PuzzleFillImageView.PiecePixels piecePixels = piecePixelSparseArray.get(fillColoredPiece[0][i]);
                    pixels[i] = piecePixels.pixels;
                }
            }
            //交给fillPuzzleEditBitmapAndPieces填充coloredBitmap，并直接填充各碎片的pixels
            FillColorCalculater.fillPuzzleEditBitmapAndPieces(fillColoredPiece[0], fillColoredPiece[0].length, fillColoredPiece[1], boxs, regionPixels, coloredBitmap, screenWidth, screenHeight, pixels);
        }

        // Each filled buffer becomes a bitmap the size of its area; setPixels uses stride w
        // because the buffer is packed row by row.
        if (unfilledPieces != null) {

            for (Integer pieceNum : unfilledPieces) {
                PuzzleFillImageView.PiecePixels piecePixels = piecePixelSparseArray.get(pieceNum);
                if (piecePixels == null) {
                    continue;
                }
                PiecesEntity piecesEntity = piecePixels.piece;
                int w = piecesEntity.areaEntity.getWidth();
                int h = piecesEntity.areaEntity.getHeight();
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(piecePixels.pixels, 0, w, 0, 0, w, h);
                piecesEntity.bitmap = bitmap;
                pieces.add(piecesEntity);
            }

        }

        // Placeholders stand in for pieces not yet received, e.g. total 20 and received 15 gives 5
        // entries numbered -1 with showNum 16 to 20.
        int deltaCnt = totalPiecesCnt - receivedPiecesCnt;

        for (int i = 0; i < deltaCnt; i++) {
            PiecesEntity piecesEntity = new PiecesEntity();
            piecesEntity.num = -1;
            piecesEntity.showNum = receivedPiecesCnt + i + 1;
            piecesEntity.status = 0;
            pieces.add(piecesEntity);
        }
        return true;
    }

    /**
     * Returns the count after incrementing; each call must be balanced by one release.
     */
    public int retain() {
        return refCount.incrementAndGet();
    }

    public int getPuzzleIndex() {
        return puzzleIndex;
    }

    public boolean getReloadNeeded() {
        return reloadNeeded;
    }

    public void setReloadNeeded(boolean reloadNeeded) {
        this.reloadNeeded = reloadNeeded;
    }

}
