/*
 * Bitmap helpers: decoding images stored in files read through DataLib's decryption, measuring a
 * bitmap's memory, creating bitmaps in a given config, and scaling one to an exact size.
 */
package com.minovex.paintcolor.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.minovex.color.crypt.DataLib

object BitmapUtils {
    /**
     * Only ALPHA_8, RGB_565 and ARGB_4444 are mapped explicitly; null and every other config count
     * as 4 bytes.
     */
    private fun getBytesPerPixel(config: Bitmap.Config?): Int {
        return when (config) {
            Bitmap.Config.ALPHA_8 -> 1
            Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
            else -> 4
        }
    }

    /**
     * 直接从文件中生成Bitmap
     *
     * @param pathName 待生成的文件
     * @param options  BitmapFactory.Options
     * @return 生成的Bitmap
     */
    fun decodeFile(pathName: String, options: BitmapFactory.Options?): Bitmap? {
        // Returns null when DataLib yields no bytes; otherwise the whole byte array is decoded.
        val byteArray = DataLib.readDecryptedFile(pathName) ?: return null
        return decodeByteArray(byteArray, 0, byteArray.size, options)
    }


    fun decodeByteArray(
        data: ByteArray?,
        offset: Int,
        length: Int,
        opts: BitmapFactory.Options?
    ): Bitmap? {
        return BitmapFactory.decodeByteArray(data, offset, length, opts)
    }

    /**
     * A recycled bitmap reports 0. allocationByteCount can be larger than height times rowBytes
     * when a bitmap's memory was reused for a smaller image.
     */
    fun getBitmapSize(bitmap: Bitmap): Int {
        if (bitmap.isRecycled) {
            return 0
        }
        try {
            return bitmap.allocationByteCount
        } catch (e: NullPointerException) {
            // Fall back to the row-based size
            return bitmap.height * bitmap.rowBytes
        }
    }

    fun getByteCount(width: Int, height: Int, config: Bitmap.Config?): Int {
        // Estimate from dimensions only, e.g. 100 by 50 in RGB_565 gives 100 * 50 * 2 = 10000
        // bytes.
        return width * height * getBytesPerPixel(config)
    }

    fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    fun createArgb8888Bitmap(width: Int, height: Int): Bitmap =
        createBitmap(width, height, Bitmap.Config.ARGB_8888)

    fun createRgb565Bitmap(width: Int, height: Int): Bitmap =
        createBitmap(width, height, Bitmap.Config.RGB_565)


    /**
     * Returns null for a null or recycled input. When the size already matches, the same instance
     * is returned, so a caller must not recycle the input assuming it got a copy.
     */
    fun scaleBitmap(bitmap: Bitmap?, w: Int, h: Int): Bitmap? {
        if (bitmap == null || bitmap.isRecycled) {
            return null
        }

        val height = bitmap.height
        val width = bitmap.width
        if (height == h && width == w) {
            return bitmap
        }

        // Each axis scales independently, so the aspect ratio is not kept: 200 by 100 scaled to
        // 100 by 100 gives factors 0.5 and 1.0.
        val scaleWidth = w.toFloat() / width
        val scaleHeight = h.toFloat() / height
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        // The false argument turns bilinear filtering off for the resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false)
    }
}
