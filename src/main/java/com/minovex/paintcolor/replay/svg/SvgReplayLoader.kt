/*
 * Extends SvgLoader to prepare loaded SVG data for replay. After the base load, it merges the path
 * of each SvgRegionInfo into one total path and allocates a fresh ARGB_8888 bitmap of the data's
 * width and height. It also builds an anti-aliased paint that samples the colored bitmap through a
 * clamped shader when that bitmap is usable. The overrides tell the base loader that replay
 * supports scaled loading and skips data initialisation and pre-filling.
 */
package com.minovex.paintcolor.replay.svg

import android.graphics.BitmapShader
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import com.minovex.paintcolor.config.ColorMode
import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.entity.ParamsData
import com.minovex.paintcolor.svg.default_delegate.SvgLoader
import com.minovex.paintcolor.svg.entity.SvgData
import com.minovex.paintcolor.svg.entity.SvgRegionInfo
import com.minovex.paintcolor.util.BitmapUtils
import size.TargetSize

class SvgReplayLoader : SvgLoader() {
    override suspend fun load(
        paramsData: ParamsData,
        targetSize: TargetSize?,
        colorMode: ColorMode,
        paintMode: PaintMode
    ): SvgData {
        var data = super.load(paramsData, targetSize, colorMode, paintMode)
        val path = Path()
        for (regionInfo in data.allRegions) {
            if (regionInfo is SvgRegionInfo) {
                // The non-null assertion throws if any SVG region was loaded without a path.
                path.addPath(regionInfo.path!!)
            }
        }
        data.mTotalBlockPath = path

        data.mInBitmap = BitmapUtils.createArgb8888Bitmap(data.w, data.h)
        val paint = Paint()
        // When coloredBitmap is null or recycled, the paint gets no shader and draws with its
        // plain color.
        if (data.coloredBitmap != null && !data.coloredBitmap!!.isRecycled) {
            paint.shader =
                BitmapShader(data.coloredBitmap!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        paint.isFilterBitmap = true
        paint.isAntiAlias = true
        data.mColorPaint = paint

        data.resetInBitmap()
        return data
    }

    override fun supportsScaledLoad(): Boolean {
        return true
    }

    override fun shouldInitData(): Boolean {
        return false
    }

    override fun shouldPreFill(): Boolean {
        return false
    }
}
