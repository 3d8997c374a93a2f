/*
 * Shows a replay of colored blocks inside an image view, clipped to a rounded rectangle with an
 * optional border. init builds a ReplayOperator, loads its color data on the IO dispatcher in the
 * lifecycle scope, registers regions, then redraws or starts playback. Size changes recompute the
 * view, content and border rectangles, the clip path and the matrix that fits the color data into
 * the content area. onDraw hands the canvas and that matrix to the operator.
 */
package com.minovex.paintcolor.replay

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.imageview.ShapeableImageView
import com.minovex.paintcolor.OperationCallback
import com.minovex.paintcolor.R
import com.minovex.paintcolor.entity.ParamsData
import com.minovex.paintcolor.error.ColorInitError
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class ReplayView : ShapeableImageView {

    /**
     * This constructor skips initView, so corner size and stroke come only from the setters.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        initView(set)
    }

    constructor(context: Context, set: AttributeSet?, defStyle: Int) : super(
        context,
        set,
        defStyle
    ) {
        initView(set)
    }

    private var mReplayOperator: ReplayOperator? = null
    private var mJob: Job? = null

    private var mCornerSize = 0f
    private val mMatrix = Matrix()
    private val path = Path()
    private val mRect = RectF()
    private val mContentRect = RectF()
    private val mStrokeRect by lazy { RectF() }
    private var mStrokeWidth = 0f
    private var mStrokeColor = Color.BLACK
    /**
     * Built on first use from the current stroke width and color; the setters also write into it,
     * so later changes reach it either way.
     */
    private val mStrokePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = mStrokeWidth
            color = mStrokeColor
            style = Paint.Style.STROKE
        }
    }

    private fun initView(set: AttributeSet?) {
        // Missing attributes fall back to no corner rounding, a black stroke and zero stroke
        // width.
        val array = context.obtainStyledAttributes(set, R.styleable.ReplayView)
        mCornerSize = array.getDimension(R.styleable.ReplayView_cornerSize, 0f)
        mStrokeColor = array.getColor(R.styleable.ReplayView_strokeColor, Color.BLACK)
        mStrokeWidth = array.getDimension(R.styleable.ReplayView_strokeWidth, 0f)
        array.recycle()
    }

    /**
     * Uses the smaller of the width and height ratios so the whole color data fits the content
     * rectangle, e.g. content 300x200 and data 100x50 give min(3, 4) = 3. With a stroke, drawing
     * is shifted by the stroke width to start inside the border. Does nothing until color data is
     * loaded.
     */
    internal fun updateMatrix() {
        mReplayOperator?.colorData?.also {
            val ratio = (mContentRect.width() / it.w).coerceAtMost(
                mContentRect.height() / it.h
            )
            mMatrix.reset()
            mMatrix.setScale(ratio, ratio)
            if (mStrokeWidth > 0) {
                mMatrix.postTranslate(mStrokeWidth, mStrokeWidth)
            }
        }
    }

    private fun updatePath() {
        path.reset()
        path.addRoundRect(
            mRect,
            mCornerSize,
            mCornerSize,
            Path.Direction.CW
        )

        path.close()
    }

    /**
     * The content rectangle shrinks by the full stroke width per side, the border rectangle by
     * half, because a stroke is centered on its outline and would otherwise spill past the view
     * edge.
     */
    private fun updateStrokeRect() {
        if (mStrokeWidth > 0) {
            mStrokeRect.set(mRect)
            mContentRect.set(mRect)
            mContentRect.inset(mStrokeWidth, mStrokeWidth)
            mStrokeRect.inset(mStrokeWidth / 2, mStrokeWidth / 2)
            updateMatrix()
        }
    }

    fun init(
        lifecycleOwner: LifecycleOwner,
        config: ReplayConfig,
        paramsData: ParamsData,
        markerConfig: ReplayMarker? = null,
        callback: OperationCallback? = null
    ) {
        // The operator is stored right away, before loading ends; onDraw skips drawing until its
        // colorData is set.
        val adapter = ReplayOperator.create(
            lifecycleOwner,
            config,
            paramsData,
            markerConfig
        )
        mJob = lifecycleOwner.lifecycleScope.launch {
            try {
                val coloredDatas = paramsData.coloredBlocks
                // Missing or empty colored blocks end with an error before any loading starts.
                if (coloredDatas.isNullOrEmpty()) {
                    callback?.onError(RuntimeException(ColorInitError.COLORED_EMPTY_ERROR.MSG))
                    return@launch
                }
                val completeColorData = withContext(Dispatchers.IO) {
                    adapter.load(
                        paramsData,
                        config.colorSource,
                        config.colorMode,
                        adapter.paintMode
                    )
                }
                // colorData is assigned before the null check, so on a failed load it stays null
                // and the catch block destroys the operator.
                adapter.colorData = completeColorData
                adapter.registerRegions(completeColorData ?: throw RuntimeException(ColorInitError.COLOR_DATA_ERROR.MSG))

                // The matrix needs color data, so a size change that came before loading could not
                // set it; it is computed here.
                updateMatrix()
                adapter.onFinished = {
                    postInvalidate()
                }
                if (config.autoPlay) {
                    // Posting runs playback from the view's message queue after the current work.
                    post {
                        adapter.startReplay()
                    }
                }
                postInvalidate()
                callback?.onSuccess()
            } catch (e: Exception) {
                callback?.onError(e)
                adapter.destroy()
            }
        }

        mReplayOperator = adapter
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mReplayOperator == null || mReplayOperator?.colorData == null) return
        // The clip is applied outside save/restore, so it also bounds the border drawn afterwards.
        if (mCornerSize > 0) {
            canvas.clipPath(path)
        }
        canvas.save()
        canvas.setMatrix(mMatrix)
        mReplayOperator?.draw(canvas, mMatrix)
        canvas.restore()
        if (mStrokeWidth > 0) {
            canvas.drawRoundRect(mStrokeRect, mCornerSize, mCornerSize, mStrokePaint)
        }

    }

    /**
     * Order matters: the content rectangle starts as the whole view so the matrix fits it, then
     * updateStrokeRect shrinks it and recomputes the matrix when a stroke is set.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mRect.left = 0f
        mRect.top = 0f
        mRect.right = w.toFloat()
        mRect.bottom = h.toFloat()
        mContentRect.set(mRect)
        updateMatrix()
        updateStrokeRect()
        updatePath()
    }

    /**
     * Cancels loading if still running, then destroys and drops the operator so later draws and
     * calls do nothing.
     */
    fun release() {
        if (mJob?.isActive == true) {
            mJob?.cancel()
        }
        mReplayOperator?.destroy()
        mReplayOperator = null
    }

    suspend fun resetPlay() {
        mReplayOperator?.resetState()
    }

    fun setCornerRadius(pixel: Float) {
        mCornerSize = pixel
        updatePath()
    }

    /**
     * The rectangles and matrix are recomputed only for a positive width, and no redraw is
     * requested here.
     */
    override fun setStrokeWidth(width: Float) {
        mStrokeWidth = width
        mStrokePaint.strokeWidth = width
        updateStrokeRect()
    }

    fun setStrokeColor(color: Int) {
        mStrokeColor = color
        mStrokePaint.color = color
    }

    /**
     * The completion callback is posted so it runs on the view's thread.
     */
    fun startReplay(function: (() -> Unit)? = null) {
        mReplayOperator?.startReplay {
            post { function?.invoke() }
        }
    }

    fun stopPlay() {
        mReplayOperator?.cancelReplay()
    }
}
