package com.minovex.color.fill;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the jigsaw part of the native color_fill library (FillColorCalculater), which
 * exists only as an Android library. The region picture gives each pixel's piece number as its
 * RGB, as the colouring engine's region bitmaps do.
 */
@Implements(className = "com.minovex.color.fill.FillColorCalculater")
public class ShadowFillColorCalculater {

    /**
     * White paper in the width x height area becomes transparent.
     */
    @Implementation
    protected static void transparentBitmap(Bitmap bitmap, int width, int height) {
        int w = Math.min(width, bitmap.getWidth());
        int h = Math.min(height, bitmap.getHeight());
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == 0xFFFFFFFF) {
                pixels[i] = 0;
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Keeps the picture only under placed pieces (type 1); a received piece (type 2) has its
     * pixels moved into its box-sized buffer; all else is cleared.
     */
    @Implementation
    protected static void fillPuzzleEditBitmapAndPieces(int[] nums, int count, int[] types, int[] boxes,
                                                        int[] regionPixels, Bitmap bitmap, int width, int height,
                                                        int[][] piecePixels) {
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = y * width + x;
                int num = regionPixels[p] & 0xFFFFFF;
                int i = indexOf(nums, count, num);
                if (i >= 0 && types[i] == 1) {
                    continue;
                }
                if (i >= 0 && piecePixels[i] != null) {
                    int boxWidth = boxes[i * 4 + 2] - boxes[i * 4];
                    int bx = x - boxes[i * 4];
                    int by = y - boxes[i * 4 + 1];
                    if (bx >= 0 && by >= 0 && bx < boxWidth && by * boxWidth + bx < piecePixels[i].length) {
                        piecePixels[i][by * boxWidth + bx] = pixels[p];
                    }
                }
                pixels[p] = 0;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Draws the piece's opaque pixels into the picture at its box.
     */
    @Implementation
    protected static void fillPuzzleFromPiece(Bitmap bitmap, Bitmap piece, int startX, int startY, int endX, int endY) {
        int w = Math.min(piece.getWidth(), Math.min(endX, bitmap.getWidth()) - startX);
        int h = Math.min(piece.getHeight(), Math.min(endY, bitmap.getHeight()) - startY);
        if (w <= 0 || h <= 0) {
            return;
        }
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        piece.getPixels(src, 0, w, 0, 0, w, h);
        bitmap.getPixels(dst, 0, w, startX, startY, w, h);
        for (int i = 0; i < src.length; i++) {
            if (src[i] >>> 24 != 0) {
                dst[i] = src[i];
            }
        }
        bitmap.setPixels(dst, 0, w, startX, startY, w, h);
    }

    private static int indexOf(int[] nums, int count, int num) {
        for (int i = 0; i < count; i++) {
            if (nums[i] == num) {
                return i;
            }
        }
        return -1;
    }
}
