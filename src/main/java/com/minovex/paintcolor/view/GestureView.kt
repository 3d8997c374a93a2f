/*
 * A FrameLayout base that stacks NormalImageView layers and turns touch input into canvas changes
 * that all of them share. onTouchEvent hands each event to a scale detector and a gesture
 * detector, whose listeners hold this view; subclasses supply onTapAt and onLongPressAt.
 * applyConfig stores most settings in companion fields, so every instance shares them. Scale,
 * translate, reset and animate calls give each NormalImageView child the same change and then call
 * canvasTransform. The child tagged EDIT is the reference for hit tests, default bounds and
 * animation targets, and children should be added through addChildViews so they are sized to this
 * view.
 */
package com.minovex.paintcolor.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import app.gesture.ForwardingGestureListener
import gesture.GestureDetector
import log.LogUtil
import scaling.ScaleGestureDetector
import com.minovex.paintcolor.config.TransformAction
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.entity.RegionInfo
import com.minovex.paintcolor.entity.ViewTag
import com.minovex.paintcolor.util.MatrixUtils
import paintconfig.AnimationParams
import paintconfig.PaintConfig
import paintconfig.UiConfig

abstract class GestureView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    /***
     * 是否允许变换画布
     */
    internal var transformEnabled = true

    /**
     * A reused nine-value buffer for reading matrix values in getCanvasInfo, so that call
     * allocates nothing.
     */
    private val tempArray by lazy { FloatArray(9) }

    /**
     * Set by animateToPos, and reset to 1 when the EDIT child finishes resetDefaultPos;
     * scaleChildren leaves it unchanged.
     */
    internal var scale: Float = 1f


    /**
     * While false, getCanvasInfo returns null.
     */
    private var canvasInfoEnabled: Boolean = false

    internal var boundsEnabled: Boolean = false

    internal var hintParams: AnimationParams = AnimationParams()

    private var editParams: AnimationParams = AnimationParams()

    private var resetParams: AnimationParams = AnimationParams()

    internal var centerParams: AnimationParams = AnimationParams()

    private val canvasInfoLazy: CanvasInfo by lazy {
        CanvasInfo()
    }

    private val scaleDetectorLazy: ScaleGestureDetector by lazy {
        ScaleGestureDetector(context, scaleListener).apply {
            isQuickScaleEnabled = false
        }
    }

    /**
     * These lazy delegates read gestureListener and scaleListener, which are declared below. They
     * run on first use, after construction, so those fields are already set by then.
     */
    private val gestureDetectorLazy: GestureDetector by lazy {
        GestureDetector(context, ForwardingGestureListener(gestureListener))
    }

    private val gestureListener = ViewGestureListener(this)

    private val scaleListener = ScaleListener(this)

    companion object {
        // Like the other companion fields, this is shared by every GestureView and is written only
        // by applyConfig.
        var sensitivity = 0f

        private set

        private var animDuration: Long = 800L

        private var targetZoom: Float = 20f

        private var minZoom: Float = 1f

        // Until applyConfig runs, minZoom and maxZoom are both 1.
        private var maxZoom: Float = 1f

        private var defaultZoom: Float = 1f

        private var minScale: Float = 0f

        private var maxScale: Float = 0f

        private var flingEnabled: Boolean = true

        var dragEnabled = false
            private
        set

        var pinchEnabled: Boolean = false

            private set


        fun getTargetZoom(): Float {
            return targetZoom
        }

        fun getDefaultZoom(): Float {
            return defaultZoom
        }

        fun getMinZoom(): Float {
            return minZoom
        }

        fun getMaxZoom(): Float {
            return maxZoom
        }

        fun isFlingEnabled(): Boolean {
            return flingEnabled
        }

        fun getMinScale(): Float {
            return minScale
        }

        fun getMaxScale(): Float {
            return maxScale
        }

        fun textScaleFactor(): Float = 1f

    }

    internal val pointLazy: Point by lazy {
        Point()
    }

    /**
     * A reused buffer; its starting values are overwritten on every call to isPointInEditView.
     */
    private val touchPoint: FloatArray = floatArrayOf(x, y)

    private val invertMatrix: Matrix = Matrix()

    /**
     * 判断当前像素点是否属于editView
     */
    internal fun isPointInEditView(x: Float, y: Float): Boolean {
        // The point is mapped through the inverse of the EDIT child's matrix into source
        // coordinates. For example, with scale 2 and translation (100, 50), the touch (300, 250)
        // maps to (100, 100).
        touchPoint[0] = x
        touchPoint[1] = y
        // If the matrix cannot be inverted, Matrix.invert leaves invertMatrix untouched. Resetting
        // it first means the raw point is tested instead.
        invertMatrix.reset()
        findViewByTag(ViewTag.EDIT)?.run {
            mMatrix.invert(invertMatrix)
            invertMatrix.mapPoints(touchPoint)
            // toInt truncates toward zero, so -0.5 becomes 0 and passes the lower bound. The
            // mapped point stays in pointLazy after the call.
            pointLazy.x = touchPoint[0].toInt()
            pointLazy.y = touchPoint[1].toInt()
            return pointLazy.x <= sWidth && pointLazy.y <= sHeight && pointLazy.x >= 0 && pointLazy.y >= 0
        }
        return false
    }

    /**
     * Each child gets layout params and a source size equal to this view's current size. A null
     * uiConfig keeps the child's existing config, but colorData always replaces the child's value,
     * even when it is null.
     */
    private fun addAllChildViews(
        childViews: List<NormalImageView>,
        uiConfig: UiConfig?,
        colorData: ColorData?
    ) {
        LogUtil.debug("gesture realAddAllView", width, height)
        childViews.forEach {
            val layoutParams = LayoutParams(width, height)
            uiConfig?.let { config -> it.mUiConfig = config }
            it.mColorData = colorData
            it.initSourceSize(width,height)
            addView(it, layoutParams)
        }
    }

    /**
     * Called after every scale, translate, reset and animation. In this base it only clears
     * transformEnabled, and userTrigger is unused here.
     */
    open fun canvasTransform(action: TransformAction, userTrigger: Boolean = true) {
        transformEnabled = false
    }

    /**
     * 更换提示图的阴影图
     */
    open fun changeHintShadow(shadowBitmap: Bitmap) {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is HintView) {
                view.changeShadow(shadowBitmap)
            }
        }
    }

    /**
     * Returns the first child in child order whose tag matches, or null if none matches.
     */
    open fun findViewByTag(tag: ViewTag): NormalImageView? {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is NormalImageView && view.viewTag == tag) {
                return view
            }
        }
        return null
    }

    /**
     * Because most targets are companion fields, applying a config to one instance changes every
     * instance.
     */
    open fun applyConfig(config: PaintConfig) {
        dragEnabled = config.dragEnabled
        canvasInfoEnabled = config.canvasInfoEnabled
        pinchEnabled = config.pinchEnabled
        flingEnabled = config.flingEnabled
        config.uiConfig().run {
            sensitivity = sensitivity()
            targetZoom = targetZoom()
            minZoom = minZoom()
            maxZoom = maxZoom()
            animDuration = animDuration()
            defaultZoom = defaultZoom()
            minScale = minScale()
            maxScale = maxScale()
            // Long press fires after the animation duration. A duration of 0 or less disables long
            // press entirely.
            GestureDetector.longpressTimeout = animDuration
            hintParams = hintParams()
            editParams = editParams()
            resetParams = resetParams()
            centerParams = centerParams()
            boundsEnabled = boundsEnabled()
            gestureDetectorLazy.isLongpressEnabled = animDuration > 0
        }
    }

    /**
     * The callback runs only when the EDIT child finishes, after scale returns to 1, or at once
     * when there are no children. With children but no EDIT child, it never runs.
     */
    fun resetDefaultPos(function: (() -> Unit)? = null) {
        canvasTransform(TransformAction.BOTH)
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is NormalImageView) {
                view.resetDefaultPos(resetParams) {
                    if (view.viewTag == ViewTag.EDIT) {
                        scale = 1.0f
                        function?.invoke()
                    }
                }
            }
        }
        if (childCount == 0) {
            function?.invoke()
        }
    }

    fun scaleChildren(ds: Float, pivotX: Float, pivotY: Float) {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is NormalImageView) {
                view.scale(ds, pivotX, pivotY)
            }
        }
        // The relative factor goes to every child, but the scale field is not updated.
        canvasTransform(TransformAction.SCALE)
    }

    fun translateChildren(dx: Float, dy: Float) {
        // Zero moves return early, so canvasTransform is not called.
        if (dx == 0f && dy == 0f) return
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is NormalImageView) {
                view.translate(dx, dy)
            }
        }
        canvasTransform(TransformAction.TRANSLATE)
    }

    /**
     * Reads the first EditView child, selected by class rather than tag. The same CanvasInfo
     * object is returned each time, so later calls change what earlier callers hold. x and y are
     * the matrix translation.
     */
    fun getCanvasInfo(): CanvasInfo? {
        if (!canvasInfoEnabled) {
            return null
        }
        try {
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                if (view is EditView) {
                    val matrixValues = MatrixUtils.getMatrixValues(view.mMatrix, tempArray)
                    canvasInfoLazy.scale = scale
                    canvasInfoLazy.x = matrixValues[Matrix.MTRANS_X]
                    canvasInfoLazy.y = matrixValues[Matrix.MTRANS_Y]
                    return canvasInfoLazy
                }
            }
        } catch (e: Exception) {
            // Any failure is printed and the method falls through to null.
            e.printStackTrace()
        }
        return null
    }

    /**
     * Gives the EDIT source size at its default scale, anchored at the origin and truncated. For
     * example, a width of 1000 at scale 0.5 gives 500.
     */
    fun getDefaultRect(): Rect? {
        val editView = findViewByTag(ViewTag.EDIT)
        if (editView != null) {
            return Rect(
                0,
                0,
                (editView.sWidth * editView.mDefaultScale).toInt(),
                (editView.sHeight * editView.mDefaultScale).toInt()
            )
        }
        return null
    }

    fun getDefaultScale(): Float? {
        return findViewByTag(ViewTag.EDIT)?.mDefaultScale
    }

    /**
     * Always returns true, even while disabled, so this view keeps receiving the rest of each
     * gesture. The scale detector sees each event before the gesture detector.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isEnabled && event != null) {
            scaleDetectorLazy.onTouchEvent(event)
            gestureDetectorLazy.onTouchEvent(event)
        }
        return true
    }

    internal abstract fun onTapAt(x: Int, y: Int)

    internal abstract fun onLongPressAt(x: Int, y: Int)

    /**
     * Children need a real size. If the size is known, they are added now. If layout is done but
     * the size is zero, they are added on the next main-loop pass. Otherwise a one-shot listener
     * waits for the next layout and then posts the add, so it happens outside the layout pass.
     */
    open fun addChildViews(childViews: List<NormalImageView>, uiConfig: UiConfig?, colorData: ColorData?) {
        LogUtil.debug("gesture", width, height)
        if (width > 0 && height > 0) {
            addAllChildViews(childViews, uiConfig,colorData)
        } else if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            post {
                LogUtil.debug("gesture doOnLayout", width, height)
                addAllChildViews(childViews, uiConfig, colorData)
            }
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {

                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    post {
                        LogUtil.debug("gesture doOnLayout", width, height)
                        addAllChildViews(childViews, uiConfig, colorData)
                    }
                }
            })
        }
    }

    /**
     * scale is stored before the animation starts. Every child animates to a target built from the
     * EDIT source size. complete runs only when the EDIT child reports success, so on failure, or
     * with no EDIT child, it is never called.
     */
    fun animateToPos(
        posX: Float,
        posY: Float,
        info: RegionInfo? = null,
        scale: Float,
        animationParams: AnimationParams,
        userTrigger: Boolean = false,
        complete: ((Boolean) -> Unit)? = null
    ) {
        transformEnabled = false
        this.scale = scale
        findViewByTag(ViewTag.EDIT)?.run {
            val targetCenter = NormalImageView.TargetCenter(
                posX,
                posY,
                sWidth.toInt(), sHeight.toInt(),
                scale
            )
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                if (view is NormalImageView) {
                    view.animationToCenter(targetCenter, animationParams, info) { success ->
                        if (view.viewTag == ViewTag.EDIT && success) {
                            canvasTransform(TransformAction.BOTH, userTrigger)
                            complete?.invoke(success)
                        }
                    }
                }
            }
        }

    }

    /**
     * The zoom level comes from the shared targetZoom, and the timing comes from editParams.
     */
    fun animateToRegion(
        posX: Float,
        posY: Float,
        regionInfo: RegionInfo,
        userTrigger: Boolean,
        complete: ((Boolean) -> Unit)?
    ) {
        transformEnabled = false
        animateToPos(posX, posY, regionInfo, targetZoom, editParams, userTrigger, complete)
    }
}
