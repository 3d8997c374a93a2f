package com.minovex.paintcolor.replay

import android.graphics.Canvas
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.util.ArrayMap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.minovex.paintcolor.PaintModeDetector
import com.minovex.paintcolor.config.BlockAnimationStyle
import com.minovex.paintcolor.config.ColorMode
import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.entity.ParamsData
import com.minovex.paintcolor.entity.RegionInfo
import paint.loader.ColorLoader
import bitmap.ReplayCleaner
import size.TargetSize
import logger.Logger
import paint.region.RegionCalculator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("MemberVisibilityCanBePrivate")
/**
 * 1. Load resources and responsible for resource release.
 * 2. Replay control: start, cancel and reset of the replay.
 * 3. Fill animation of the regions during replay.
 */
class ReplayOperator(
    private val lifecycleOwner: LifecycleOwner,
    val paintMode: PaintMode,
    val replayConfig: ReplayConfig,
    private val loader: ColorLoader,
    private val replayPainter: ReplayPainter,
    private val blockAnimation: BlockAnimation,
) : ColorLoader, ReplayPainter {

    /**
     * Loaded data that replay fills and draws; startReplay does nothing while it is null, and
     * releaseIfFinished releases it and sets it back to null.
     */
    var colorData: ColorData? = null
    @Volatile
    var stopped: Boolean = false
    @Volatile
    var resetting: Boolean = false
        private set

    /**
     * Redraw request, invoked after each instant fill, on each animation update and after a reset.
     */
    var onFinished: (() -> Unit)? = null
    private var replayJob: Job? = null
    /**
     * Set to 1 when a replay loop starts and back to 0 by resetState, which skips the data reset
     * while it is 0.
     */
    private var replayDepth = 0

    @Volatile
    private var released: Boolean = false
    /**
     * Guards the release so colorData and ReplayCleaner are cleared at most once.
     */
    private var dataReleased: Boolean = false
    @Volatile
    private var filling: Boolean = false
    private var pendingFills = 0
    /**
     * Animations started but whose onFinish coroutine has not yet run; for example, with two
     * running and one queued, one finishing leaves filling true.
     */
    private var runningFills = 0

    private val regionCalculator: RegionCalculator by lazy {
        RegionCalculator()
    }

    /**
     * Keyed by each RegionInfo's b value via registerRegions; ids missing here are skipped by
     * fillRegion.
     */
    private val regionMap = ArrayMap<Int, RegionInfo>()

    /**
     * Frees data only after destroy and when no fill is in progress; it is called wherever a fill
     * or the loop ends, so the last of those performs the release.
     */
    private fun releaseIfFinished() {
        if (!released || filling || dataReleased) return
        dataReleased = true
        colorData?.release()
        colorData = null
        ReplayCleaner.clear()
    }

    companion object {

        fun create(
            lifecycleOwner: LifecycleOwner,
            config: ReplayConfig,
            paramsData: ParamsData?,
            replayMarker: ReplayMarker?
        ): ReplayOperator {
            // AUTO is resolved from the params directory only when params exist; otherwise the
            // configured mode is used unchanged, AUTO included.
            val paintMode = if (config.paintMode == PaintMode.AUTO && paramsData != null) {
                PaintModeDetector.detectMode(paramsData.dir)
            } else {
                config.paintMode
            }
            val loader = ReplayLoaderProvider.createLoader(paintMode)
            return ReplayOperator(
                lifecycleOwner,
                paintMode,
                replayConfig = config,
                loader,
                ReplayPainter.createPainter(paintMode),
                BlockAnimation()
            )
        }

    }

    /**
     * Posts animation starts onto the main thread; cancelReplay clears every queued post at once.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Returns the wait the replay loop paces by: the animation duration, or 0 for instant fills
     * and unknown ids. Animated fills run complete later from startFill's onFinish, while instant
     * fills run it before returning.
     */
    private suspend fun fillRegion(regionId: Int, complete: (() -> Unit)): Long {
        filling = true
        val regionInfo = regionMap[regionId] ?: return 0L

        if (replayConfig.blockAnimationStyle != BlockAnimationStyle.NONE) {
            val data = colorData ?: return 0L
            regionCalculator.animateFill(regionInfo, data)
            val startRadius = blockAnimation.calculateStartRadius(regionInfo)
            val duration = blockAnimation.calculateDuration(startRadius)
            // Counted as pending before posting and moved to runningFills when the post runs, so
            // filling stays true across the gap.
            pendingFills++
            handler.post {
                pendingFills--
                runningFills++
                startFill(startRadius, duration, regionInfo, complete)
            }
            return duration
        } else {
            fillColorRegion(regionInfo)
            filling = false
            onFinished?.invoke()
            complete.invoke()
            releaseIfFinished()
            return 0L
        }
    }

    private suspend fun fillColorRegion(regionInfo: RegionInfo) {
        colorData?.fillRegion(regionInfo, false)
    }

    /**
     * The actual colour fill is applied only when the animation ends, after which counters are
     * updated, complete runs and the region leaves mRegionAnimList.
     */
    private fun startFill(startRadius: Float, duration: Long, regionInfo: RegionInfo, complete: (() -> Unit)) {
        blockAnimation.blockAnimation(startRadius, duration, regionInfo, onUpdate = {
            onFinished?.invoke()
        }, onFinish = {
            lifecycleOwner.lifecycleScope.launch {
                fillColorRegion(regionInfo)
                runningFills--
                filling = runningFills > 0 || pendingFills > 0
                complete.invoke()
                releaseIfFinished()
                colorData?.mRegionAnimList?.remove(regionInfo)
            }
        })
        // Marked and listed as animating after the animation starts, so the painter can draw it in
        // progress.
        regionInfo.filling = true
        colorData?.mRegionAnimList?.add(regionInfo)
    }

    /**
     * replay logical. fills the colored regions one by one (animation or normal)
     */
    fun startReplay(complete: (() -> Unit)? = null) {
        // Without loaded data no job starts and complete is never called.
        if (null == colorData)
            return

        // Only one replay loop runs at a time; a new start cancels the previous one.
        replayJob?.cancel()
        replayJob = lifecycleOwner.lifecycleScope.launch {
            try {
                stopped = false
                // Fills, counters and handler posts all happen on the main thread, so the shared
                // counters are touched from one thread.
                withContext(Dispatchers.Main) {
                    replayDepth = 1
                    val localColorData = colorData ?: return@withContext
                    val regionList = localColorData.coloredRegions ?: return@withContext
                    val regionCollect = ArrayList<Int>()
                    regionCollect.addAll(regionList)
                    var filledRegionSize = 0
                    val iterator = regionCollect.iterator()
                    // Fires complete when the count reaches the current coloredRegions size; with
                    // three regions it fires on the third callback, which for animated fills is
                    // after the last animation ends.
                    val singleFilledCallback: () -> Unit = {
                        if (filledRegionSize == 0) {
                            Logger.logInfo("[finish] replay start!!!!")
                        }
                        filledRegionSize++
                        if (filledRegionSize == colorData?.coloredRegions?.size) {
                            Logger.logInfo("[finish] replay complete!!!!")
                            complete?.invoke()
                        }
                    }

                    if (iterator.hasNext()) {
                        var regionId = iterator.next()
                        // Flags are checked before every fill, including the first.
                        if (stopped || released || resetting) {
                            releaseIfFinished()
                            return@withContext
                        }
                        var startTime = System.currentTimeMillis()
                        var interval = fillRegion(regionId, singleFilledCallback)
                        while (true) {
                            // Turns startTime into elapsed milliseconds. With scale 0.5, duration
                            // 400 and 20 ms elapsed, the wait is 180 ms; otherwise frameInterval
                            // minus elapsed is used. A non-positive delay returns at once.
                            startTime = System.currentTimeMillis() - startTime
                            if (replayConfig.scale > 0f) {
                                delay((replayConfig.scale * interval).toLong() - startTime)
                            } else if (replayConfig.frameInterval > 0) {
                                delay(replayConfig.frameInterval - startTime)
                            }
                            if (!iterator.hasNext())
                                break
                            regionId = iterator.next()
                            if (stopped || released || resetting) {
                                releaseIfFinished()
                                return@withContext
                            }
                            startTime = System.currentTimeMillis()
                            interval = fillRegion(regionId, singleFilledCallback)
                        }
                    }
                }
                releaseIfFinished()
            } catch (e: Exception) {
                Logger.logDebug("ReplayOperator", e.message)
                releaseIfFinished()
            }
        }
    }

    fun cancelReplay() {
        stopped = true
        // Dropping queued posts means the pending count is zeroed and filling depends only on
        // animations already running, which are left to finish.
        handler.removeCallbacksAndMessages(null)
        if (pendingFills > 0) {
            pendingFills = 0
            filling = runningFills > 0
        }

        val job = replayJob
        if (job?.isActive == true) {
            job.cancel()
        }
    }

    fun draw(canvas: Canvas, matrix: Matrix) {
        colorData?.let {
            draw(canvas, matrix, replayConfig, it)
        }
    }

    /**
     * register regions for [ColorData].
     */
    fun registerRegions(colorData: ColorData) {
        // A repeated b value overwrites the earlier region.
        for (regionInfo in colorData.allRegions) {
            regionMap.put(regionInfo.b, regionInfo)
        }
    }

    fun destroy() {
        // Repeat calls do nothing; data is freed now, or by the last running animation's onFinish.
        if (released) return
        cancelReplay()
        released = true
        releaseIfFinished()
    }

    suspend fun resetState() {
        if (resetting) return

        resetting = true
        stopped = false
        // No replay has started since the last reset, so only the flags are cleared.
        if (replayDepth <= 0) {
            resetting = false
            return
        }

        replayDepth = 0
        // Clears replayed fills, then requests a redraw.
        colorData?.resetReplayFill()

        onFinished?.invoke()
        resetting = false
    }

    override fun draw(canvas: Canvas, matrix: Matrix, config: ReplayConfig, colorData: ColorData) {
        replayPainter.draw(canvas, matrix, config, colorData)
    }

    override suspend fun load(
        params: ParamsData,
        targetSize: TargetSize?,
        colorMode: ColorMode,
        paintMode: PaintMode
    ): ColorData? {
        // Delegates to the mode-specific loader; the result is not stored in colorData here.
        return loader.load(params, targetSize, colorMode, paintMode)
    }
}
