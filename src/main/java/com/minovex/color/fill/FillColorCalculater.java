/*
 * Declares static native entry points from the color_fill library, passing Android bitmaps, int
 * arrays and ByteBuffers across JNI. The Java side holds no state and runs no logic of its own.
 * Buffers returned by initAreaMap and allocIntArray can be kept by the caller and passed back into
 * the methods that take ByteBuffer parameters.
 */
package com.minovex.color.fill;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class FillColorCalculater {
    static {
        // Runs once when the class is initialized, so the library is loaded before any native
        // method here can be called. If the library cannot be found, System.loadLibrary throws
        // UnsatisfiedLinkError and the class fails to initialize.
        System.loadLibrary("color_fill");
    }

    public static native void fillPuzzleFromPiece(Bitmap matchBmp, Bitmap pieceBmp, int stride, int bpp, int pieceWidth, int pieceHeight);

    public static native void fillPuzzleEditBitmapAndPieces(int[] colorArray, int bitmapWidth, int[] pieceArray, int[] allPiecePoint, int[] puzzleEditPiecesColorGrids, Bitmap puzzleEditBmp, int width, int height, int[][] pieceBundleColorGrids);

    public static native void transparentBitmap(Bitmap bitmap, int targetAlpha, int threshold);

    public static native ByteBuffer initAreaMap(int bmpWidth, int bmpHeight, int[] colorGrids, ByteBuffer areaMapBuff);

    public static native ByteBuffer allocIntArray(int size);

    public static native void freeAreaMap(ByteBuffer areaMapBuff);

    public static native void freeIntArray(ByteBuffer intArrayBuff);

    public static native void initFillEditAreas(ByteBuffer colorGridsBuff, int[] colorGrids,
                                                int[] areaArray,
                                                int width,
                                                int height, Bitmap cellBmp, ByteBuffer areaMapBuff, ByteBuffer colorPaletteBuff);

    /**
     * @param touchArea    区域的id
     * @param width        图片的宽高
     * @param outEditMap   填充编辑地图
     * @param outPaletteId 电子调色板
     */
    public static native void fillEditArea2Color(int touchArea, int[] touchPoint, int width, int height, Bitmap cellBmp, ByteBuffer outEditMap, ByteBuffer outPaletteId);

    public static native void updateRippleBitmap(int touchArea, int[] touchPoint, int width, int height, Bitmap rippleCell, ByteBuffer outEditMap, ByteBuffer outPaletteId);

}
