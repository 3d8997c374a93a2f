/*
 * Draws each unfilled region's number over the picture and sizes it to the current zoom.
 * initNumSize works off the main thread to derive every region's textMaxSize from its c.s and
 * maxScale, then calls calculateTxtSize and invalidate. calculateTxtSize turns textMaxSize into
 * txtSize and drawNum for the current mCurrentScale, and matrixChange repeats it on zoom changes.
 * drawContent draws the regions marked with drawNum through onDrawNum, which maps each centre to
 * the screen and skips those outside the limits. maxScale is fetched lazily, once, and every size
 * formula divides by it.
 */
package com.minovex.paintcolor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.text.TextPaint
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import logger.Logger
import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.entity.RegionInfo
import com.minovex.paintcolor.entity.ViewTag
import com.minovex.paintcolor.util.DeviceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class NumView(context: Context, sourceWidth: Float, sourceHeight: Float) :
    NormalImageView(context, sourceWidth, sourceHeight, ViewTag.NUM) {


    /**
     * Zero means not yet fetched; initMaxScale fills it from maxScale() on first use.
     */
    private var maxScale = 0f

    open val mDebugTextPaint by lazy {
        TextPaint().apply {
            textAlign = Paint.Align.LEFT
            isAntiAlias = true
            textSize = 12 * mDensity
            color = Color.BLACK
        }
    }

    //测试绘制图形的paint
    private val mTestPaint by lazy {
        Paint().apply {
            color = Color.GRAY
        }
    }
    // 区域内的最大数字大小
    open val mMaxTextSize by lazy {
        if (DeviceUtil.DeviceTypeHolder.isPad(context)) {
            mUiConfig.padMaxTextSize() * mDensity * GestureView.textScaleFactor()
        } else {
            mUiConfig.phoneMaxTextSize() * mDensity * GestureView.textScaleFactor()
        }
    }

    // 原始分辨率上的区域中心缩放比率
    private val mCenterScale by lazy {
        if (DeviceUtil.DeviceTypeHolder.isPad(context)) {
            mUiConfig.padCenterScale()
        } else {
            mUiConfig.phoneCenterScale()
        }
    }

    // 原始分辨率上的显示数字的最小大小
    open val mLimitTextSize by lazy {
        if (DeviceUtil.DeviceTypeHolder.isPad(context)) {
            mUiConfig.padLimitTextSize() * mDensity
        } else {
            mUiConfig.phoneLimitTextSize() * mDensity
        }
    }

    //面积较小的大小需要比正常大一点
    private val mMinTextSizeForSmallest0 by lazy {
        6f * mDensity
    }

    //面积较小的大小需要比正常大一点
    private val mMinTextSizeForSmallest1 by lazy {
        9f * mDensity
    }

    // 区域内最大缩放比率处的数字最小大小
    open var minMaxScaleTextSize = mUiConfig.minMaxScaleTextSize() * mDensity

    open val mTextPaint by lazy {
        TextPaint().apply {
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            color = Color.BLACK
        }
    }

    // 数字显示的水平临界值
    private var horizontalLimit = width.toFloat()

    // 数字显示的垂直临界值
    private var verticalLimit = height.toFloat()

    /**
     * Scratch buffer reused by onDrawNum to map a region centre without allocating on every draw.
     */
    open val tempDstXY = FloatArray(2)


    private fun initMaxScale() {
        if (maxScale == 0f) {
            maxScale = maxScale()
        }
    }

    private fun updateOffset() {
        // Example: mMaxTextSize 40, mCurrentScale 2, maxScale 8 gives 40 / 2 * 2 / 8 = 5, so
        // numbers whose centre lies up to 5 px past the right or bottom edge still draw.
        val offset = (mMaxTextSize / 2 * mCurrentScale / maxScale)
        horizontalLimit = width + offset
        verticalLimit = height + offset
    }

    open fun calculateTxtSize() {
        initMaxScale()
        mColorData?.notFilledRegions?.forEach { regionInfo ->
            if (regionInfo.filling != true) {
                // 如果未填充父亲 就需要 计算数字大小 显示的代码
                if (regionInfo.c != null) {
                    // Regions with no computed textMaxSize are left untouched, keeping their
                    // previous txtSize and drawNum.
                    if (regionInfo.textMaxSize > 0f) {
                        // Example: textMaxSize 30, mCurrentScale 2, maxScale 8 gives txtSize 7.5.
                        regionInfo.txtSize = regionInfo.textMaxSize * mCurrentScale / maxScale
                        // A number too small to read is hidden until zoom reaches 95% of maxScale,
                        // from where it always shows, raised to the floor below.
                        if (mCurrentScale < maxScale * 0.95 && regionInfo.txtSize < mLimitTextSize) {
                            regionInfo.drawNum = false
                        } else {
                            // 此处需要降低小区域的字体显示 但是整个面积都需要显示全
                            regionInfo.txtSize =
                                regionInfo.txtSize.coerceAtLeast(
                                    if (regionInfo.c!!.s < 0.8f) mMinTextSizeForSmallest0 else if (regionInfo.c!!.s < 1f) mMinTextSizeForSmallest1 else minMaxScaleTextSize
                                )
                            // 考虑到小区域的字体大小代码进行处理 这里增加一个系数 来增加小区域的显示字体 避免在高尺寸时看不到小区域字体的情形
                            // 防止溢出
                            if (regionInfo.c!!.s < 6 && regionInfo.c!!.s>1f && regionInfo.factor > 1f) {
                                // Only mid-sized regions (c.s between 1 and 6) with a factor above
                                // 1 get enlarged.
                                regionInfo.txtSize *= regionInfo.factor
                            }
                            regionInfo.drawNum = true
                        }
                    }
                }
            }
        }
    }

    override fun drawContent(canvas: Canvas, matrix: Matrix, data: ColorData?) {
        initMaxScale()
        // horizontalLimit was taken from width at construction, possibly before layout, so it is
        // recomputed once the view is larger.
        if (horizontalLimit < width) {
            updateOffset()
        }
        data?.notFilledRegions?.forEach {
            if (it.filling != true) {
                // 如果未填充父亲 就需要 计算数字大小 显示的代码
                if (it.drawNum) {
                    onDrawNum(canvas, it, maxScale, mMatrix)
                }
            }
        }


        //debug数据 目前只计划在debug下开启
        if (Logger.isLoggingEnabled() ) {
            // Debug line shows paint mode, density, view size, source size and zoom relative to
            // the default scale.
            canvas.drawText(
                "${when (data?.paintMode) {
                    PaintMode.VECTOR -> "VECTOR"
                    PaintMode.SVG -> "SVG"
                    else -> "PDF"
                }}|${mDensity}|${this.width}x${this.height}|${sWidth}x${sHeight}|${mCurrentScale / mDefaultScale}",
                36f, mUiConfig.debugTextTop() + 30f, mDebugTextPaint
            )
        }

    }

    /**
     * 计算应该数字大小
     */
    open fun initNumSize() {
        // Without a LifecycleOwner context nothing here computes textMaxSize, so no number passes
        // calculateTxtSize.
        if (context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycleScope.launch {
                // A copy is measured so the background work never changes the paint used for
                // drawing.
                val measurePaint = TextPaint(mTextPaint)
                withContext(Dispatchers.Default) {
                    initMaxScale()
                    val regionInfosWithoutFill = arrayListOf<RegionInfo>()
                    // Snapshot of the region list, iterated on the background thread.
                    mColorData?.notFilledRegions?.let(regionInfosWithoutFill::addAll)
                    // 数字比例 最小为1
                    val numScale = (mColorData?.numScale ?: 1f).coerceAtLeast(1f)

                    regionInfosWithoutFill.forEach {
                        if (it.c != null) {
                            // Size the number may occupy at max zoom; example: c.s 3, maxScale 8,
                            // mCenterScale 0.5, numScale 1 gives 3 * 2 * 8 * 0.5 = 24.
                            val fullTxtSize = (it.c!!.s * 2 * maxScale * mCenterScale * numScale).toInt()
                            // Labels are one-based: region n shows n + 1.
                            it.txt = (it.n + 1).toString()
                            //测量数字在textMaxSize比例下大小
                            measurePaint.textSize = mMaxTextSize
                            val txtWidth = measurePaint.measureText(it.txt)
                            // 获取文字高度值
                            val txtHeight = -measurePaint.ascent() + measurePaint.descent()
                            // 计算文字所占额宽度 而非 绘制的宽度
                            it.initTextBoundsFactor(measurePaint, txtHeight)
                            // 取实际的宽高的最大值
                            val realMax = txtHeight.coerceAtLeast(txtWidth)
                            if (realMax <= fullTxtSize) {
                                it.textMaxSize = mMaxTextSize
                            } else {
                                // The number is shrunk in proportion: mMaxTextSize 40, realMax 48,
                                // fullTxtSize 24 gives 40 * 24 / 48 = 20.
                                it.textMaxSize = (mMaxTextSize * fullTxtSize / realMax)
                            }
                        }
                    }
                    regionInfosWithoutFill
                }.let {
                    // Runs after withContext returns, back on the lifecycle scope's main
                    // dispatcher, so sizing and redraw happen on the UI thread.
                    calculateTxtSize()
                    invalidate()
                }
            }
        }
    }

    /**
     * sourceWidth 原始分辨率宽
     * sourceHeight 原始分辨率高
     */
    override fun initSourceSize(sourceWidth: Int, sourceHeight: Int) {
        super.initSourceSize(sourceWidth, sourceHeight)
        // Sizes depend on the source size set by super, so the base call comes first.
        initNumSize()
    }

    override fun matrixChange(type: String) {
        super.matrixChange(type)
        // Only zoom changes alter text size; pure translation is handled by onDrawNum mapping
        // centres each frame.
        when (type) {
            "scale_type", "translate_and_scale" -> {
                calculateTxtSize()
                updateOffset()
            }
            else -> {
                //DO NOTHING
            }
        }
    }

    /**
     * 自己实现
     */
    open fun onDrawNum(canvas: Canvas, regionInfo: RegionInfo, scale: Float, matrix: Matrix?) {
        // drawContent passes mMatrix here, not its matrix parameter.
        tempDstXY[0] = regionInfo.c!!.x
        tempDstXY[1] = regionInfo.c!!.y
        matrix?.mapPoints(tempDstXY)
        // Left and top edges allow one txtSize of overhang; right and bottom use the limits from
        // updateOffset.
        if (tempDstXY[0] < -regionInfo.txtSize ||
            tempDstXY[0] > horizontalLimit ||
            tempDstXY[1] < -regionInfo.txtSize ||
            tempDstXY[1] > verticalLimit
        ) {
            return
        }
        if (mUiConfig.showRegionBounds()) {
            // Debug square of side 2 * c.s * mCurrentScale around the mapped centre.
            val realRadius = regionInfo.c!!.s * mCurrentScale
            mTestPaint.color = Color.GRAY
            canvas.drawRect(
                tempDstXY[0] - realRadius,
                tempDstXY[1] - realRadius,
                tempDstXY[0] + realRadius,
                tempDstXY[1] + realRadius,
                mTestPaint
            )

        }
        mTextPaint.textSize = regionInfo.txtSize
        val fontMetrics = mTextPaint.fontMetrics
        // Shifts the baseline so the glyphs' vertical middle sits on the centre; ascent is
        // negative, so with ascent -30 and descent 8 the text moves down 11 px.
        val offsetY = -(fontMetrics.descent + fontMetrics.ascent) / 2
        regionInfo.txt?.let {
            canvas.drawText(it, tempDstXY[0], tempDstXY[1] + offsetY, mTextPaint)
        }
    }


}
