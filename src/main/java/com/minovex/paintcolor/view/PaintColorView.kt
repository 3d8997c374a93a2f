/*
 * Wraps a GestureView around a PaintOperator that does the coloring work. init builds the
 * operator, loads its color data off the main thread and then adds the child views, while taps,
 * long presses and transforms are forwarded to it. Every public call goes through the nullable
 * operator, so before init and after release the calls do nothing and the getters return null, 0f
 * or -1. release removes the children and recycles the operator, so init must run again before
 * further use.
 */
package com.minovex.paintcolor.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import callback.TriFunction
import com.minovex.paintcolor.OperationCallback
import com.minovex.paintcolor.PaintController
import com.minovex.paintcolor.PaintOperator
import com.minovex.paintcolor.config.HintSelectType
import com.minovex.paintcolor.config.LineMode
import com.minovex.paintcolor.config.TransformAction
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.error.ColorInitError
import paint.region.PaintDependencies
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import log.LogUtil
import paintconfig.PaintConfig
import java.io.File

class PaintColorView : GestureView {
    private var operator: PaintOperator? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * The listener receives the action together with the canvas info read after super has applied
     * the transform; animated transforms also reset the last tipped region.
     */
    override fun canvasTransform(action: TransformAction, animate: Boolean) {
        super.canvasTransform(action, animate)
        operator?.listener?.applyTransform(action, getCanvasInfo())
        if (animate) {
            operator?.resetLastTipRegion()
        }
    }

    fun showHint(regionId: Int?, selectType: HintSelectType) {
        operator?.hintColorNum(regionId, selectType)
    }

    fun init(
        lifecycleOwner: LifecycleOwner,
        config: PaintConfig,
        params: com.minovex.paintcolor.entity.ParamsData,
        paintDependencies: PaintDependencies?,
        initListener: OperationCallback,
        colorByNumListener: PaintController
    ) {
        val context = context
        val paintOperator =
            PaintOperator.create(context, lifecycleOwner, config, params, paintDependencies)
        lifecycleOwner.lifecycleScope.launch {
            try {
                // Input stays disabled while loading and is turned back on only after success;
                // after a failure the view remains disabled.
                isEnabled = false
                // The load runs on Dispatchers.Default. The code after it resumes in
                // lifecycleScope, where views are touched.
                val colorData = withContext(Dispatchers.Default) {
                    // A null load result becomes a RuntimeException with the COLOR_DATA_ERROR
                    // message, which the catch below hands to onError.
                    paintOperator.load(params, config.initialTargetSize, config.colorMode, paintOperator.mMode)?.apply {
                        this.hintBitmap = config.hintBitmap
                    } ?: throw RuntimeException(ColorInitError.COLOR_DATA_ERROR.MSG)
                }
                LogUtil.info("paint init", config.logName)
                paintOperator.colorData = colorData
                paintOperator.viewProvider = {
                    findViewByTag(it)
                }
                applyConfig(config)
                addChildViews(
                    paintOperator.createViews(context, colorData),
                    config.uiConfig(),
                    colorData
                )
                // onSuccess runs before the controller is attached, so setColors reaches the
                // controller only after the success callback.
                initListener.onSuccess()
                isEnabled = true
                paintOperator.listener = colorByNumListener
                paintOperator.listener?.setColors(colorData.colorPanel)
            } catch (e: Exception) {
                initListener.onError(e)
            }
        }
        // Assigned right after launching, before the load completes, so calls made during loading
        // reach an operator whose colorData this load has not yet set.
        operator = paintOperator
    }

    /**
     * Marks the next unfilled region and moves the canvas to its center.
     * Returns false when the operator refuses the tip.
     */
    fun maxNextSelectRegion(complete: TriFunction<Boolean, Int, Int, Unit>?): Boolean {
        val info = operator?.getNextNotFillRegion()
        // With no operator, info is null, so the method returns true without tipping anything; a
        // null info from the operator also returns true.
        return if (operator == null || operator?.checkTipEnable(info) == true) {
            info ?: return true
            operator?.tipRegion(info)
            // Without a center point the region is still tipped, but no animation runs and
            // complete is never called.
            info.c?.let { c ->
                animateToRegion(c.x, c.y, info, false) {
                    complete?.invoke(it, info.n, info.b)
                }
            }
            true
        } else {
            false
        }
    }

    fun release(isSave: Boolean) {
        removeAllViews()
        operator?.recycle(isSave)
        operator = null
    }

    fun saveImage(
        file: File,
        isFull: Boolean,
        lineMode: LineMode = LineMode.LINE_NORMAL,
        function: ((Bitmap) -> Unit)? = null
    ) {
        // The caller's function runs only for a non-null bitmap.
        operator?.updateLocalThumb(file, isFull, lineMode) { bitmap -> bitmap?.let { function?.invoke(it) } }
    }

    public override fun onTapAt(x: Int, y: Int) {
        operator?.onClickArea(x, y)
    }

    public override fun onLongPressAt(x: Int, y: Int) {
        operator?.onLongPress(x, y)
    }

    val colorData: ColorData?
        get() = operator?.colorData
    val coloredRegions: ArrayList<Int>?
        get() = operator?.colorData?.coloredRegions
    val progress: Float
        get() = operator?.getFillProgress() ?: 0f
    val selectHintNum: Int
        get() = operator?.colorData?.mSelectedNum ?: -1

    fun zoomTo(speed: Int = 0, function: (() -> Unit)? = null) {
        operator?.fillAll(speed, function)
    }
}
