/*
 * PaintOperator drives one colouring screen. It turns taps and long presses into region searches,
 * fill-state changes on colorData, view redraws and listener callbacks, and it also renders
 * thumbnails and bulk-fills regions. Its interface methods are forwarded to collaborators that
 * create() picks for the resolved paint mode. Views are reached only through viewProvider by
 * ViewTag, and most work needs colorData to be set first. hintColorNum, onClickArea, onLongPress
 * and updateLocalThumb raise operatingCount and lower it in resetOperating, so a recycle()
 * requested meanwhile waits until the count returns to zero.
 */
package com.minovex.paintcolor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import logger.Logger
import com.minovex.color.crypt.DataLib
import com.minovex.paintcolor.config.BlockAnimationStyle
import com.minovex.paintcolor.config.HintAnimationStyle
import com.minovex.paintcolor.config.HintSelectType
import com.minovex.paintcolor.config.LineMode
import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.entity.ParamsData
import com.minovex.paintcolor.entity.RegionInfo
import com.minovex.paintcolor.entity.ViewTag
import com.minovex.paintcolor.error.ColorInitError
import com.minovex.paintcolor.svg.view.SvgEditView
import com.minovex.paintcolor.util.DeviceUtil
import com.minovex.paintcolor.view.EditView
import com.minovex.paintcolor.view.NormalImageView
import paintconfig.PaintConfig
import paint.config.ResourceCache
import paint.delegate.HintChangeAnimation
import paint.delegate.PaintDelegate
import paint.loader.ColorLoader
import paint.region.BitmapRenderer
import paint.region.PaintDependencies
import paint.region.RegionCalculator
import paint.delegate.Painter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Kotlin delegation forwards every member of ColorLoader, Painter, PaintDelegate,
 * HintChangeAnimation and BitmapRenderer to the matching constructor argument. Replacing a
 * collaborator changes that behaviour without touching this class.
 */
class PaintOperator(
    private val lifecycleOwner: LifecycleOwner,
    val mMode: PaintMode,
    val config: PaintConfig,
    private val loader: ColorLoader,
    private val viewsCreator: Painter,
    private val regionCalculator: RegionCalculator,
    private val regionAnimation: PaintDelegate,
    private val hintChangeAnimation: HintChangeAnimation,
    private val thumbUpdater: BitmapRenderer,
) : ColorLoader by loader, Painter by viewsCreator,
    PaintDelegate by regionAnimation, HintChangeAnimation by hintChangeAnimation,
    BitmapRenderer by thumbUpdater {

    companion object {
        /**
         * Resolves the mode first: AUTO is detected from source.dir, and any other value is taken
         * from config. Each non-null field of dependencies overrides the factory default for that
         * collaborator. A null dependencies object means every collaborator comes from its
         * factory.
         */
        fun create(
            context: Context,
            lifecycleOwner: LifecycleOwner,
            config: PaintConfig,
            source: ParamsData,
            dependencies: PaintDependencies?
        ): PaintOperator {
            val mode = if (config.paintMode == PaintMode.AUTO) {
                PaintModeDetector.detectMode(source.dir)
            } else {
                config.paintMode
            }

            // These are companion fields, so every create call overwrites the screen size for all
            // instances.
            screenWidth = DeviceUtil.getScreenWidth(context)
            screenHeight = DeviceUtil.getScreenHeight(context)

            Logger.logInfo("paint_operator", "mode $mode")

            val loader = dependencies?.loader ?: ColorLoader.factory.create(mode)
            val viewsCreator = dependencies?.viewsCreator ?: Painter.factory.create(mode)
            val regionCalculator = dependencies?.regionCalculator ?: RegionCalculator()
            val regionAnimation = dependencies?.regionAnimation
                ?: PaintDelegate.factory.create(mode)
            val hintChangeAnimation = dependencies?.hintChangeAnimation
                ?: HintChangeAnimation.factory.create(mode)
            val thumbUpdater = dependencies?.thumbUpdater ?: BitmapRenderer.factory.create(mode)

            return PaintOperator(
                lifecycleOwner, mode, config, loader, viewsCreator, regionCalculator,
                regionAnimation, hintChangeAnimation, thumbUpdater
            )
        }

        /**
         * Stays 0 until the first create call.
         */
        var screenWidth: Int = 0

        var screenHeight: Int = 0
    }

    var listener: PaintController? = null

    var colorData: ColorData? = null

    /**
     * When this is unset, or returns null for a tag, every view redraw and update below does
     * nothing. recycle clears it.
     */
    var viewProvider: ((ViewTag) -> NormalImageView?)? = null

    private fun getViewByTag(tag: ViewTag): NormalImageView? {
        return viewProvider?.invoke(tag)
    }

    private fun invalidateView(tag: ViewTag) {
        getViewByTag(tag)?.invalidate()
    }

    private fun postInvalidateView(tag: ViewTag) {
        getViewByTag(tag)?.postInvalidate()
    }

    /**
     * Runs on Main. The region is filled only when colorData has a panel for regionInfo.n.
     * complete runs after the fill and redraw and before onRegionFilled.
     */
    private fun realFillBlock(regionInfo: RegionInfo, complete: (() -> Unit)? = null) {
        Logger.logInfo(
            "paint_operator",
            "real fill block n ${regionInfo.n} b ${regionInfo.b}"
        )

        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val panel = colorData?.colorPanel?.get(regionInfo.n)
            if (panel != null) {
                colorData?.fillRegion(regionInfo)
                invalidateView(getAnimationTag())
                complete?.invoke()
                listener?.onRegionFilled(
                    regionInfo.n,
                    regionInfo.b,
                    panel.filledCount,
                    panel.regionsCount
                )
            }
            // Progress is reported even when no panel was found, and falls back to 0 without
            // colorData.
            listener?.setProgress(colorData?.getProgressAndFillingEnd() ?: 0f)
        }
    }

    private fun updateEditBitmap() {
        (getViewByTag(ViewTag.EDIT) as? EditView)?.updateBitmap()
    }

    private suspend fun updateFillBitmap(regionInfo: RegionInfo) {
        (getViewByTag(ViewTag.EDIT) as? SvgEditView)?.updateFillBitmap(regionInfo)
    }

    /**
     * Always equals operatingCount > 0 after each increment or decrement. recycle reads it to
     * decide whether to defer.
     */
    private var operating = false

    private var operatingCount = 0

    /**
     * Set by recycle and cleared only when the recycle actually runs.
     */
    private var hasPendingRecycle = false

    /**
     * Keeps the last recycle argument so that a deferred recycle uses it.
     */
    private var recycleOnRelease = true

    /**
     * Example: with two operations running (count 2), recycle(true) stays pending. The first
     * finish leaves count 1, so recycle re-marks itself pending. The second finish reaches 0 and
     * releases everything.
     */
    private fun resetOperating() {
        operatingCount--
        operating = operatingCount > 0

        if (hasPendingRecycle) {
            recycle(recycleOnRelease)
        }
    }

    /**
     * Choosing the number that is already selected returns at once and never touches the counter.
     * The start animation needs a previous selection, and the end animation needs a non-null new
     * num. Passing null clears the selection.
     */
    fun hintColorNum(num: Int?, hintSelectType: HintSelectType) {
        Logger.logInfo(
            "paint_operator", "hint color num num $num lastNum ${
                colorData?.mSelectedNum
            }"
        )

        if (colorData?.mSelectedNum == num) {
            return
        }

        val view = getViewByTag(ViewTag.HINT)
        if (config.hintAnimationStyle != HintAnimationStyle.NONE) {
            if (colorData?.mSelectedNum != null && view != null) {
                startHintAnimation(view)
            }
        }

        // The counter is raised before launch so that a recycle arriving before the coroutine runs
        // is deferred too.
        operatingCount++
        operating = true
        lifecycleOwner.lifecycleScope.launch {
            colorData?.selectNum(num)

            invalidateView(ViewTag.HINT)
            invalidateView(ViewTag.EDIT)

            if (config.hintAnimationStyle != HintAnimationStyle.NONE) {
                if (num != null && view != null) {
                    endHintAnimation(view)
                }
            }

            // A pending recycle that runs here sets listener to null, and then the callback below
            // is skipped.
            resetOperating()

            // Only a long-press selection reports the colour number to the listener.
            if (num != null && hintSelectType == HintSelectType.LONG_PRESS) {
                listener?.selectColorNumber(num)
            }
        }
    }

    /**
     * Without a selected number the click is reported through onNoColorSelected and no operation
     * is counted. The search covers only colorData.selectRegions.
     */
    fun onClickArea(x: Int, y: Int) {
        Logger.logInfo("paint_operator", "click area x $x y $y")

        if (colorData?.mSelectedNum == null) {
            Logger.logInfo("paint_operator", "click area not select num")

            listener?.onNoColorSelected()
            return
        }

        operatingCount++
        operating = true
        lifecycleOwner.lifecycleScope.launch {
            val colorData = colorData
            if (colorData == null) {
                resetOperating()
                return@launch
            }

            // Without an edit view both scales default to 1f.
            val editScale = getViewByTag(ViewTag.EDIT)?.mCurrentScale ?: 1f
            val editDefaultScale = getViewByTag(ViewTag.EDIT)?.mDefaultScale ?: 1f

            // The region list is copied, so the search on IO works on a fixed list.
            val hotRegion = withContext(Dispatchers.IO) {
                regionCalculator.findRegion(
                    x, y, config.regionRadius, editDefaultScale,
                    editScale, colorData, ArrayList(colorData.selectRegions)
                )
            }
            if (hotRegion == null) {
                Logger.logInfo("paint_operator", "search hot block fail x $x y $y")

                listener?.onRegionNotFound()
                resetOperating()
                return@launch
            }

            // A region that is already filling is ignored. The == true check also treats a null
            // value as not filling.
            if (hotRegion.filling == true) {
                resetOperating()
                return@launch
            }

            Logger.logInfo("paint_operator", "search hot block ${hotRegion.b}")

            // One shared Point is reused for every click and handed to the listener. fillAll
            // passes whatever the last click stored.
            mClickPoint.x = x
            mClickPoint.y = y

            // The region is marked before any animation, so panel.getFilledOrFillingCount() below
            // includes it.
            this@PaintOperator.colorData?.preFillRegion(hotRegion)

            // Animated path: the fill is prepared on IO, the fill bitmap is updated, and the
            // region joins mRegionAnimList while animating. When the animator ends, realFillBlock
            // fills the region, then runs fillRegionEnd and removes it from the list.
            val needAnimation = config.blockAnimationStyle != BlockAnimationStyle.NONE
            if (needAnimation) {
                withContext(Dispatchers.IO) {
                    regionCalculator.animateFill(hotRegion, colorData)
                }

                updateFillBitmap(hotRegion)
                this@PaintOperator.colorData?.mRegionAnimList?.add(hotRegion)

                invalidateView(ViewTag.EDIT)
                invalidateView(ViewTag.NUM)
                val time = animateRegion(
                    x, y, editScale, hotRegion, onAnimatorStart = {
                        postInvalidateView(getAnimationTag())
                    }, onAnimatorEnd = {
                        realFillBlock(hotRegion) {
                            this@PaintOperator.colorData?.fillRegionEnd(hotRegion)
                            this@PaintOperator.colorData?.mRegionAnimList?.remove(hotRegion)
                        }
                    })

                // Reports the animation duration returned by animateRegion together with the
                // filled-or-filling count.
                lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    val panel = this@PaintOperator.colorData?.colorPanel?.get(hotRegion.n)
                    if (panel != null) {
                        listener?.paintRegion(
                            hotRegion.n,
                            hotRegion.b,
                            panel.getFilledOrFillingCount(),
                            panel.regionsCount,
                            time,
                            mClickPoint
                        )
                    }
                }

            } else {
                // Non-animated path: the listener hears first, with a 0L duration, and the real
                // fill is launched afterwards.
                val panel = this@PaintOperator.colorData?.colorPanel?.get(hotRegion.n)
                if (panel != null) {
                    listener?.paintRegion(
                        hotRegion.n,
                        hotRegion.b,
                        panel.getFilledOrFillingCount(),
                        panel.regionsCount,
                        0L,
                        mClickPoint
                    )
                }
                updateFillBitmap(hotRegion)
                realFillBlock(hotRegion) {
                    this@PaintOperator.colorData?.fillRegionEnd(hotRegion)
                }
                invalidateView(ViewTag.NUM)
            }

            // The counter covers only this coroutine. The animator callbacks and realFillBlock's
            // own launch can still run after it.
            resetOperating()
        }
    }

    private val mClickPoint: Point by lazy {
        Point()
    }

    /**
     * Unlike the other operations, the counter is raised inside the coroutine. The search runs on
     * Default over unfilled regions only.
     */
    fun onLongPress(x: Int, y: Int) {
        Logger.logInfo("paint_operator", "long press x $x y $y")

        lifecycleOwner.lifecycleScope.launch {
            operatingCount++
            operating = true

            val colorData = colorData
            if (colorData == null) {
                resetOperating()
                return@launch
            }

            val editScale = getViewByTag(ViewTag.EDIT)?.mCurrentScale ?: 1f
            val editDefaultScale = getViewByTag(ViewTag.EDIT)?.mDefaultScale ?: 1f

            val hotRegion = withContext(Dispatchers.Default) {
                regionCalculator.findRegion(
                    x, y, config.regionRadius, editDefaultScale,
                    editScale, colorData, ArrayList(colorData.notFilledRegions)
                )
            }

            if (hotRegion != null) {
                Logger.logDebug("onLongPress search ok", hotRegion.n, hotRegion.b)

                // hintColorNum counts its own operation, so the count stays above zero until both
                // finish.
                hintColorNum(hotRegion.n, HintSelectType.LONG_PRESS)
            } else {
                Logger.logDebug("onLongPress search fail")
            }

            resetOperating()
        }
    }

    /**
     * When idle with recycleOnRelease true, it releases the delegates, colorData and
     * ResourceCache, and drops colorData. With false, it only detaches viewProvider and listener,
     * which are cleared in both cases.
     */
    fun recycle(recycleOnRelease: Boolean) {
        this.recycleOnRelease = recycleOnRelease
        hasPendingRecycle = true

        // While an operation runs, resetOperating() performs the recycle later.
        if (!operating) {
            hasPendingRecycle = false
            if (recycleOnRelease) {
                release()
                colorData?.release()
                ResourceCache.clear()
                colorData = null
            }
            viewProvider = null
            listener = null
        }
    }

    /**
     * The bitmap is built on Default, and complete receives it on the lifecycleScope dispatcher
     * before the operation count drops.
     */
    fun updateLocalThumb(
        file: File,
        encrypt: Boolean,
        lineMode: LineMode,
        complete: ((bitmap: Bitmap?) -> Unit)?
    ) {
        operatingCount++
        operating = true
        lifecycleOwner.lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.Default) {
                val colorData = colorData
                // Missing colorData throws while logging is enabled. Otherwise complete receives
                // null.
                if (colorData == null) {
                    if (Logger.isLoggingEnabled()) {
                        throw RuntimeException(ColorInitError.COLOR_DATA_ERROR.MSG)
                    } else {
                        return@withContext null
                    }
                }

                // Creates missing parent directories before render writes the file.
                if (file.parentFile?.exists() != true) {
                    file.parentFile?.mkdirs()
                }

                // A positive targetSize width and height win over the scale. Otherwise a scale
                // other than 1 applies: for example 1000×800 at scale 0.5 becomes 500×400. With
                // neither, the data size is kept.
                var targetWidth = colorData.w
                var targetHeight = colorData.h
                val targetSize = config.targetSize
                if (targetSize != null) {
                    if (targetSize.width > 0 && targetSize.height > 0) {
                        targetWidth = targetSize.width
                        targetHeight = targetSize.height
                    } else if (targetSize.scale != 1f) {
                        targetWidth = (colorData.w * targetSize.scale).toInt()
                        targetHeight = (colorData.h * targetSize.scale).toInt()
                    }
                }

                val resultBitmap = render(file, targetWidth, targetHeight, lineMode, colorData)

                // Encrypts the file in place, using the same path for source and target, only when
                // rendering returned a bitmap.
                if (encrypt && resultBitmap != null) {
                    DataLib.encryptFile(file.absolutePath, file.absolutePath)
                }

                return@withContext resultBitmap
            }

            complete?.invoke(bitmap)
            resetOperating()
        }
    }

    /**
     * Not counted as an operation, so recycle does not wait for it. Without colorData it returns
     * at once.
     */
    fun fillAll(remainCount: Int, complete: (() -> Unit)?) {
        val regions = colorData?.notFilledRegions ?: return

        val list = ArrayList<RegionInfo>()
        // Works on a snapshot because the fill calls below change notFilledRegions.
        list.addAll(regions)

        lifecycleOwner.lifecycleScope.launch {
            list.forEachIndexed { index, regionInfo ->
                if (index < list.size - remainCount) {
                    colorData?.preFillRegion(regionInfo)
                    colorData?.fillRegion(regionInfo)
                    colorData?.fillRegionEnd(regionInfo)
                }
            }

            invalidateView(ViewTag.EDIT)
            invalidateView(ViewTag.NUM)
            updateEditBitmap()

            // Every region of every panel is reported, including those filled earlier, with counts
            // taken after the bulk fill.
            colorData?.colorPanel?.forEach { panel ->
                panel.regions.keys.forEach {
                    val info = panel.regions[it] ?: return@forEach
                    listener?.paintRegion(
                        info.n,
                        info.b,
                        panel.filledCount,
                        panel.regionsCount,
                        0L,
                        mClickPoint
                    )
                    listener?.onRegionFilled(
                        info.n,
                        info.b,
                        panel.filledCount,
                        panel.regionsCount
                    )
                }
            }
            listener?.setProgress(colorData?.getProgressAndFillingEnd() ?: 0f)
            complete?.invoke()
        }
    }

    fun getNextNotFillRegion(): RegionInfo? {
        return colorData?.getNextNotFillRegion()
    }

    /**
     * Returns 0f without colorData.
     */
    fun getFillProgress(): Float {
        return colorData?.getFillProgress() ?: 0f
    }

    fun resetLastTipRegion() {
        colorData?.resetLastTipRegion()
    }

    fun tipRegion(regionInfo: RegionInfo?) {
        colorData?.tipsRegion(regionInfo)
    }

    /**
     * Returns false without colorData.
     */
    fun checkTipEnable(regionInfo: RegionInfo?): Boolean {
        return colorData?.checkTipEnable(regionInfo) ?: false
    }
}
