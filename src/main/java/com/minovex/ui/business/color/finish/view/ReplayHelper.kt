/*
 * Plays back how a picture was coloured, swapping a still thumbnail for a ReplayView while
 * playback runs, and can also export the same playback as a video file. initSource sets up and
 * loads the view; when loading succeeds, the thumbnail is enabled and any start requested earlier
 * goes ahead. startPlay resets the view on a background dispatcher, then shows the view and starts
 * the replay on the activity's lifecycle scope; stopPlay reverses the visibility swap. As a
 * lifecycle observer it stops playback on ON_STOP and restarts it on the next ON_RESUME. The load
 * callback, the lifecycle events and both play methods all share the flags mLoadedSuccess,
 * autoPlay, mPlaying and mResumePlay.
 */
package com.minovex.ui.business.color.finish.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.files.FilePaths
import app.files.ImgCacheManager
import com.minovex.library.base.MemoryRelief
import com.minovex.paintcolor.OperationCallback
import com.minovex.paintcolor.PaintModeDetector
import com.minovex.paintcolor.config.BlockAnimationStyle
import com.minovex.paintcolor.config.ColorMode
import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.entity.ParamsData
import com.minovex.paintcolor.replay.ReplayConfig
import com.minovex.paintcolor.replay.ReplayLoaderProvider
import com.minovex.paintcolor.replay.ReplayPainter
import com.minovex.paintcolor.replay.ReplayView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import log.LogUtil
import org.jcodec.api.android.AndroidSequenceEncoder
import size.TargetSize
import java.io.File

/**
 * Ties one picture id to an activity and its two views; end runs each time a replay finishes on
 * its own, after mPlaying is cleared.
 */
class ReplayHelper(
    private val id: String,
    private val activity: AppCompatActivity,
    private val replayView: ReplayView,
    private val thumbView: ImageView,
    private val end: (() -> Unit)? = null
) : LifecycleEventObserver {

    /**
     * Set only on ON_STOP while playing, and used up by the next ON_RESUME.
     */
    private var mResumePlay = false
    /**
     * Becomes true only in the load callback's onSuccess and is never reset, so startPlay acts
     * only after a successful load.
     */
    private var mLoadedSuccess = false

    /**
     * Volatile because it is read again after the background resetPlay returns, and stopPlay may
     * have cleared it in the meantime.
     */
    @Volatile
    var mPlaying = false
    /**
     * Set when startPlay is called before loading finishes; onSuccess checks it and starts
     * playback itself.
     */
    private var autoPlay = false

    /**
     * Registers only on a live activity, so a helper built while the activity is finishing never
     * gets lifecycle events.
     */
    private fun addLifecycle() {
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.lifecycle.addObserver(this)
        }
    }

    fun initSource(coloredNumbers: ArrayList<Int>, data: ColorData? = null) {
        val size = coloredNumbers.size
        // Frame interval shrinks as the number of colored blocks grows
        val interval = when {
            size <= 10 -> 100L
            // Sizes 0 to 10 take the first branch, so this never divides by zero; for example, 40
            // blocks gives 2000 / 40 = 50 ms per frame.
            size < 60 -> 2000L / size
            else -> 50L
        }
        val config = ReplayConfig(PaintMode.AUTO).apply {
            blockAnimationStyle = BlockAnimationStyle.NONE
            frameInterval = interval
            colorSource =
                if (MemoryRelief.isLowEndDevice()) TargetSize(512, 512) else TargetSize(1024, 1024)
        }
        // The coloured block numbers are passed in as the replay order, together with the
        // picture's internal paint directory.
        val params = ParamsData(
            id,
            FilePaths.getInternalPaintDir(id), coloredNumbers, data
        )
        replayView.init(activity, config, params, null, object : OperationCallback {
            override fun onSuccess() {
                mLoadedSuccess = true
                thumbView.isEnabled = true
                if (autoPlay) {
                    // A deferred start is dropped if the activity is not resumed at load time;
                    // nothing retries it later.
                    if (isInValid()){
                        return
                    }
                    startPlay()
                }
            }

            override fun onError(e: Exception) {
                LogUtil.info("ReplayHelper", e.message)
            }
        })
        // The observer is added after init, so lifecycle events from before this call do not
        // affect playback.
        addLifecycle()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                if (mPlaying) {
                    // Remember that playback was running so the next ON_RESUME restarts it.
                    // stopPlay below clears mPlaying, so this must be read first.
                    mResumePlay = true
                }
                stopPlay()
            }
            Lifecycle.Event.ON_RESUME -> {
                if (mResumePlay) {
                    mResumePlay = false
                    startPlay()
                }
            }
            // Removes itself on destroy, which is why release only removes it when the state is
            // not already DESTROYED.
            Lifecycle.Event.ON_DESTROY -> {
                activity.lifecycle.removeObserver(this)
            }
            else -> {
            }
        }
    }

    fun release() {
        replayView.release()
        // ON_DESTROY.targetState is DESTROYED, so removal is skipped once onStateChanged has
        // already removed the observer.
        if (activity.lifecycle.currentState != Lifecycle.Event.ON_DESTROY.targetState) {
            activity.lifecycle.removeObserver(this)
        }
    }

    /**
     * onFinished runs only if the replay completes; stopping it early through stopPlay does not
     * call it.
     */
    fun startPlay(onFinished: (() -> Unit)? = null) {
        LogUtil.info("ReplayHelper", "startPlay")
          if (mLoadedSuccess) {
              mPlaying = true
              activity.lifecycleScope.launch {
                  withContext(Dispatchers.Default) {
                      replayView.resetPlay()
                  }
                  // stopPlay can clear mPlaying while the reset runs off the main thread, and then
                  // this start is abandoned.
                  if (mPlaying) {
                      // Also abandons the start if the activity is no longer in the RESUMED state
                      // after the reset.
                      if (isInValid()) {
                          return@launch
                      }
                      thumbView.visibility = View.INVISIBLE
                      replayView.visibility = View.VISIBLE
                      replayView.startReplay {
                          mPlaying = false
                          end?.invoke()
                          onFinished?.invoke()
                      }
                  }
              }
        }else{
              // Not loaded yet: play as soon as loading succeeds
              autoPlay = true
        }
    }

    /**
     * Does nothing unless playback is running, so repeated calls and calls made before loading are
     * harmless.
     */
    fun stopPlay() {
        LogUtil.info("ReplayHelper", "stopPlay")
        if (mPlaying) {
            replayView.stopPlay()
            thumbView.visibility = View.VISIBLE
            replayView.visibility = View.GONE
            mPlaying = false
            LogUtil.info("ReplayHelper", "stopPlay end")
        }
    }

    /**
     * True unless the activity is alive and exactly RESUMED; a STARTED but not yet resumed
     * activity counts as invalid.
     */
    private fun isInValid() : Boolean{
        return activity.isFinishing || activity.isDestroyed || activity.lifecycle.currentState != Lifecycle.Event.ON_RESUME.targetState
    }

    companion object {
        /**
         * Writes the replay as an MP4 at 10 frames a second, 320 px wide (square, or 9:16 for a
         * wallpaper): the line art, then the regions filled one by one in the saved colouring
         * order, three frames each, and the finished picture held for a second. Runs on the
         * caller's thread; a failed write leaves no file and returns false.
         */
        @JvmStatic
        fun writeVideo(id: String, video: File): Boolean = try {
            runBlocking {
                val order = ImgCacheManager.loadFillColors(id)
                val params = ParamsData(id, FilePaths.getInternalPaintDir(id), order.toCollection(ArrayList()))
                val mode = PaintModeDetector.detectMode(params.dir)
                val size = if (ImgCacheManager.loadEntity(id)?.isWallPaper == true) TargetSize(320, 576) else TargetSize(320, 320)
                // A null loader result throws here and falls through to the catch, returning
                // false.
                val data = ReplayLoaderProvider.createLoader(mode).load(params, size, ColorMode.NORMAL, mode)!!
                // Regions are keyed by b so each saved number finds its region; if two regions
                // share a key, the last one wins.
                val regions = data.allRegions.associateBy { it.b }
                val painter = ReplayPainter.createPainter(mode)
                val config = ReplayConfig(mode)
                val frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
                // The smaller scale keeps the whole picture inside the frame: a 1000x800 picture
                // in 320x320 gives min(0.32, 0.4) = 0.32, drawn as 320x256.
                val ratio = (size.width.toFloat() / data.w).coerceAtMost(size.height.toFloat() / data.h)
                val matrix = Matrix().apply { setScale(ratio, ratio) }
                val encoder = AndroidSequenceEncoder.createSequenceEncoder(video, 10)
                try {
                    // Each frame repaints the whole picture onto a white bitmap, so each filled
                    // region shows up in later frames too.
                    val encode = { frames: Int ->
                        frame.eraseColor(Color.WHITE)
                        painter.draw(Canvas(frame), matrix, config, data)
                        repeat(frames) { encoder.encodeImage(frame) }
                    }
                    // Total frames are 3 + 3 × regions + 10; for example, 20 regions give 73
                    // frames, which is 7.3 seconds at 10 fps.
                    encode(3)
                    for (region in order) {
                        data.fillRegion(regions[region], false)
                        encode(3)
                    }
                    encode(10)
                } finally {
                    // The nested finally releases the data even if finishing the encoder throws.
                    try {
                        encoder.finish()
                    } finally {
                        data.release()
                    }
                }
            }
            true
        } catch (e: Exception) {
            LogUtil.info("ReplayHelper", e.message)
            video.delete()
            false
        }
    }
}
