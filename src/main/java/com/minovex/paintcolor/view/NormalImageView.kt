/*
 * Keeps a content area of sWidth by sHeight mapped into the view through mMatrix, and supports
 * pan, pinch scale, absolute reset and animated moves to a fitted, centred or default position.
 * initSourceSize sets the display size, works out a centre-fit default matrix and its scale, and
 * copies that into mMatrix. Each move ends in scale() or translate(), which update mMatrix and
 * mCurrentScale and then call matrixChange with a type constant. onDraw clips to the display area
 * and passes mMatrix and mColorData to the subclass's drawContent.
 */
package com.minovex.paintcolor.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import androidx.appcompat.widget.AppCompatImageView
import logger.Logger
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.entity.RegionInfo
import com.minovex.paintcolor.entity.ViewTag
import com.minovex.paintcolor.util.MatrixUtils
import paintconfig.AnimationParams
import paintconfig.UiConfig
import kotlin.math.abs

abstract class NormalImageView(context: Context, var sWidth: Float = 0f,
                               var sHeight: Float = 0f, val viewTag: ViewTag) :
    AppCompatImageView(context) {

    /**
     * Type strings passed to matrixChange so subclasses can tell whether the last change moved the
     * content, scaled it or did both.
     */
    companion object {
        const val SCALE_TYPE = "scale_type"
        const val TRANSLATE_TYPE = "translate_type"
        const val TRANSLATE_AND_SCALE = "translate_and_scale"
    }


    /**
     * Set when an animated move starts and cleared in animationEnd, which runs on both end and
     * cancel.
     */
    open var mAnimating = false

    val mVisibleRectF by lazy { RectF(0f, 0f, mShowWidth.toFloat(), mShowHeight.toFloat()) }

    var mUiConfig = UiConfig()


    /**
     * Absolute scale of mMatrix, while mDefaultScale is the scale of the centre-fit default;
     * public scale arguments elsewhere are relative to the default.
     */
    var mCurrentScale = 1f
    var mDefaultScale = 1f

    val mDensity by lazy { resources.displayMetrics.density }
    private var mShowWidth = 0
    private var mShowHeight = 0

    /**
     * Stays null until initSourceSize runs, and resetDefaultPos does nothing until then.
     */
    private var mDefaultMatrix: Matrix? = null

    open val mMatrix = Matrix()


    var mColorData: ColorData? = null


    //坐标参数
    private val topLeftPoint = floatArrayOf(0f, 0f)
    /**
     * Mapping buffers reused by checkTranslateValid to find the content's corners in view
     * coordinates without allocating.
     */
    private val bottomRightPoint = floatArrayOf(sWidth, sHeight)


    /**
     * Returned by checkTranslateValid and overwritten on the next call, so callers must read it at
     * once.
     */
    private val pointF = PointF(0f, 0f)


    private val animaMatrix = Matrix()


    /**
     * Target for animated moves: x and y are a point in a baseWidth by baseHeight grid for
     * animationToCenter, or in content coordinates otherwise, and distanceX and distanceY are the
     * total view-space shift to apply.
     */
    data class TargetCenter(
        val x: Float = 0f,
        val y: Float = 0f,
        val baseWidth: Int = 2048,
        val baseHeight: Int = 2048,
        val scale: Float = 1f,
        val distanceX: Float = 0f,
        val distanceY: Float = 0f
    )


    /**
     * Moves the current mapped content centre onto its default-matrix position while animating
     * back to mDefaultScale; the callback is not invoked when mDefaultMatrix is null.
     */
    fun resetDefaultPos(animationParams: AnimationParams, function: ((completed: Boolean) -> Unit)? = null) {

        if (mDefaultMatrix == null) return

        val centerX = sWidth / 2
        val centerY = sHeight / 2

        val curCenterPoint = floatArrayOf(centerX, centerY)
        mMatrix.mapPoints(curCenterPoint)

        val defCenterPoint = floatArrayOf(centerX, centerY)
        mDefaultMatrix?.mapPoints(defCenterPoint)

        // Default position minus current position, so a centre now at x 700 that belongs at 500
        // gives disX -200.
        val disX = -(curCenterPoint[0] - defCenterPoint[0])
        val disY = -(curCenterPoint[1] - defCenterPoint[1])
        toPosWithAnimation(
            TargetCenter(
                centerX,
                centerY,
                scale = mDefaultScale,
                distanceX = disX,
                distanceY = disY
            ), animationParams, function
        )
    }

    /**
     * Builds a matrix mapping the whole content rectangle onto dst using the given fit rule.
     */
    private fun createMatrix(dst: RectF, scaleToFit: Matrix.ScaleToFit): Matrix {
        val matrix = Matrix()
        val src = RectF(0f, 0f, sWidth, sHeight)
        matrix.setRectToRect(src, dst, scaleToFit)
        return matrix
    }


    /**
     * The factor multiplies the current scale, and the pivot stays fixed in view coordinates.
     */
    fun scale(factor: Float, px: Float, py: Float) {
        mCurrentScale *= factor
        mMatrix.postScale(factor, factor, px, py)
        matrixChange(SCALE_TYPE)
        invalidate()
    }


    fun toPosWithAnimation(
        dst: RectF,
        scaleToFit: Matrix.ScaleToFit,
        animationParams: AnimationParams,
        function: ((completed: Boolean) -> Unit)? = null
    ) {
        // Finds where the content origin is now and where the fitted matrix would put it; their
        // difference is the shift to animate, with the origin as scale pivot.
        val origin = floatArrayOf(0f, 0f)
        mMatrix.mapPoints(origin)
        val newMatrix = createMatrix(dst, scaleToFit)
        val newPoint = floatArrayOf(0f, 0f)
        newMatrix.mapPoints(newPoint)
        val disX = newPoint[0] - origin[0]
        val disY = newPoint[1] - origin[1]
        val scale = MatrixUtils.getScale(newMatrix)[0]
        toPosWithAnimation(
            TargetCenter(0f, 0f, scale = scale, distanceX = disX, distanceY = disY),
            animationParams, function
        )
    }


    /**
     * Clamps a pan so the content's top-left never passes the view's horizontal centre, or the
     * vertical centre of the height above the bottom padding, and the bottom-right never passes
     * them the other way; with width 1000, top-left x 450 and dx 100, x becomes min(100, 50) = 50.
     */
    private fun checkTranslateValid(dx: Float, dy: Float): PointF {
        pointF.x = 0f
        pointF.y = 0f
        topLeftPoint[0] = 0f
        topLeftPoint[1] = 0f
        bottomRightPoint[0] = sWidth
        bottomRightPoint[1] = sHeight
        mMatrix.mapPoints(topLeftPoint)
        mMatrix.mapPoints(bottomRightPoint)

        if (dx > 0f) {
            pointF.x = Math.min(dx, width / 2 - topLeftPoint[0])
        }
        if (dx < 0f) {
            pointF.x = Math.max(dx, width / 2 - bottomRightPoint[0])
        }
        if (dy > 0f) {
            pointF.y = Math.min(dy, (height - mUiConfig.bottomPadding()) / 2 - topLeftPoint[1])
        }
        if (dy < 0f) {
            pointF.y = Math.max(dy, (height - mUiConfig.bottomPadding()) / 2 - bottomRightPoint[1])
        }
        return pointF
    }


    /**
     * Fits the content, centred and aspect kept, into the display size minus padding and margin on
     * each side, and sets that fit's scale as both current and default scale.
     */
    private fun updateDefaultMatrix(): Matrix {
        val dst = RectF(
            mUiConfig.leftPadding() + mUiConfig.leftMargin(),
            mUiConfig.topPadding() + mUiConfig.topMargin(),
            mShowWidth - mUiConfig.rightPadding() - mUiConfig.rightMargin(),
            mShowHeight - mUiConfig.bottomPadding() - mUiConfig.bottomMargin()
        )
        val newMatrix = createMatrix(dst, Matrix.ScaleToFit.CENTER)
        mCurrentScale = MatrixUtils.getScale(newMatrix)[0]
        mDefaultScale = mCurrentScale
        return newMatrix
    }


    private fun scaleAnimation(scale: Float, targetCenter: TargetCenter) {
        // Turns an absolute target scale into a step factor, for example a target 3 from current 2
        // gives 1.5, and scale() then multiplies mCurrentScale back up to 3.
        val factor = scale / mCurrentScale
        animaMatrix.reset()
        animaMatrix.set(mMatrix)
        val centerX = targetCenter.x
        val centerY = targetCenter.y
        // The target point is mapped to view coordinates through a copy of the matrix before
        // scaling, so it acts as a fixed pivot.
        val point = floatArrayOf(centerX, centerY)
        animaMatrix.mapPoints(point)
        scale(factor, point[0], point[1])
    }


    open fun animationToCenter(
        targetCenter: TargetCenter,
        animationParams: AnimationParams,
        info: RegionInfo? = null,
        function: ((completed: Boolean) -> Unit)? = null
    ) {
        // Converts grid coordinates to content coordinates, for example x 1024 in a 2048 grid with
        // sWidth 1000 gives 500, and the scale is taken relative to mDefaultScale.
        val centerX = targetCenter.x * sWidth / targetCenter.baseWidth
        val centerY = targetCenter.y * sHeight / targetCenter.baseHeight
        val scale = targetCenter.scale * mDefaultScale
        val point = floatArrayOf(centerX, centerY)
        mMatrix.mapPoints(point)
        // Shift needed to bring the mapped point to the view centre; because scaling pivots on
        // that same point, this shift stays valid while the scale changes.
        val distanceX = (width / 2 - point[0])
        val distanceY = (height / 2 - point[1])
        val sourceTargetCenter =
            TargetCenter(
                centerX,
                centerY, scale = scale,
                distanceX = distanceX,
                distanceY = distanceY
            )

        info?.let { animationToRegion(it, sourceTargetCenter) }
        toPosWithAnimation(sourceTargetCenter, animationParams, function)
    }

    open fun animationToRegion(regionInfo: RegionInfo, targetCenter: TargetCenter) {

    }

    /**
     * Must run before anything is drawn or reset, since onDraw skips drawing and resetDefaultPos
     * returns early until the display size and default matrix are set.
     */
    open fun initSourceSize(w: Int, h: Int) {
        mShowWidth = w
        mShowHeight = h
        mDefaultMatrix = updateDefaultMatrix()
        mVisibleRectF.set(0f, 0f, mShowWidth.toFloat(), mShowHeight.toFloat())
        mMatrix.set(mDefaultMatrix)
        matrixChange(TRANSLATE_AND_SCALE)
        invalidate()
    }


    open fun matrixChange(type: String) {

    }

    /**
     * Replaces the matrix with an absolute scale, relative to the default, followed by a
     * translation, and reports TRANSLATE_TYPE only if the absolute scale did not change.
     */
    open fun resetMatrix(scale: Float, tx: Float, ty: Float) {
        mMatrix.reset()
        val realScale = scale * mDefaultScale
        val type = if (mCurrentScale == realScale) TRANSLATE_TYPE else TRANSLATE_AND_SCALE
        mCurrentScale = realScale
        mMatrix.postScale(realScale, realScale)
        mMatrix.postTranslate(tx, ty)
        matrixChange(type)
        invalidate()
    }

    fun translate(dx: Float, dy: Float, checkBounds: Boolean = true) {
        if (checkBounds) {
            checkTranslateValid(dx, dy).apply {
                // A fully clamped pan returns here, without calling matrixChange or invalidating.
                if (x != 0f || y != 0f) {
                    mMatrix.postTranslate(x, y)
                } else return
            }

        } else mMatrix.postTranslate(dx, dy)
        matrixChange(TRANSLATE_TYPE)
        invalidate()
    }

    private fun translateAnimation(
        fraction: Float,
        newFraction: Float,
        targetCenter: TargetCenter
    ) {
        // Applies only the increment since the previous frame, so the per-frame steps add up to
        // the full distance; going from 0.3 to 0.5 with distanceX 200 moves 40.
        val diff = newFraction - fraction
        val dx = targetCenter.distanceX * (diff)
        val dy = targetCenter.distanceY * (diff)
        translate(dx, dy, false)
    }


    private fun toPosWithAnimation(
        targetCenter: TargetCenter,
        animationParams: AnimationParams,
        function: ((completed: Boolean) -> Unit)? = null
    ) {
        val newScale = targetCenter.scale
        // Scale already matches and the shift is under 0.01 in both axes, so no animator starts
        // and the callback gets false.
        if (mCurrentScale == newScale && abs(targetCenter.distanceX) < 0.01f && abs(targetCenter.distanceY) < 0.01f
        ) {
            function?.invoke(false)
            return
        }
        mAnimating = true
        var fraction = 0f
        // With the scale unchanged, only the fraction from 0 to 1 drives the translation;
        // otherwise the animated value is the absolute scale, and each frame also scales and
        // translates.
        val valueAnimator = if (mCurrentScale == newScale) {
            ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener {
                    if (fraction != it.animatedFraction) {
                        translateAnimation(fraction, it.animatedFraction, targetCenter)
                        fraction = it.animatedFraction
                    }

                }
            }
        } else {
            ValueAnimator.ofFloat(mCurrentScale, newScale).apply {
                addUpdateListener {
                    val scaleValue = it.animatedValue as Float
                    // Frames whose value equals the current scale are skipped, so fraction stays
                    // put and the missing translation is added later in animationEnd.
                    if (scaleValue == mCurrentScale) {
                    } else {
                        scaleAnimation(scaleValue, targetCenter)
                        translateAnimation(fraction, it.animatedFraction, targetCenter)
                        fraction = it.animatedFraction
                        Logger.logDebug("ValueAnimator_" + viewTag.name, fraction)
                    }
                }
            }
        }


        valueAnimator.apply {
            interpolator = animationParams.interpolator
            duration = animationParams.duration
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator) {
                    animationEnd(fraction, newScale, targetCenter, function)
                }

                // A cancel is handled the same as an end, so the view still jumps to the final
                // target.
                override fun onAnimationCancel(animator: Animator) {
                    animationEnd(fraction, newScale, targetCenter, function)
                }

                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
        }
        valueAnimator.start()
        invalidate()

    }

    /**
     * Finishes any scale and translation not yet applied, then sets mCurrentScale exactly to the
     * target so rounding from repeated factor multiplication is dropped, and calls the callback
     * with true.
     */
    private fun animationEnd(
        fraction: Float,
        newScale: Float,
        targetCenter: TargetCenter,
        function: ((completed: Boolean) -> Unit)? = null
    ) {
        if (fraction < 1f) {
            if (mCurrentScale != newScale)
                scaleAnimation(newScale, targetCenter)
            translateAnimation(fraction, 1f, targetCenter)
        }
        Logger.logDebug("ValueAnimator_" + viewTag.name, "animationEnd")
        mCurrentScale = newScale
        mAnimating = false
        matrixChange(TRANSLATE_AND_SCALE)
        function?.invoke(true)
        invalidate()
    }


    abstract fun drawContent(canvas: Canvas, matrix: Matrix, data: ColorData?)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Skips drawing until initSourceSize has set a positive display size.
        if (this.mShowWidth <= 0 || this.mShowHeight <= 0) return
        canvas.clipRect(mVisibleRectF)
        drawContent(canvas, mMatrix, mColorData)
    }

    /**
     * Zoom limits are the GestureView target and minimum zoom values multiplied by the default fit
     * scale.
     */
    open fun maxScale(): Float {
        return mDefaultScale * GestureView.getTargetZoom()
    }

    open fun minScale(): Float {
        return mDefaultScale * GestureView.getMinZoom()
    }
}
