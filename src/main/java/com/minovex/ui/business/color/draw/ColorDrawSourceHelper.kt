/*
 * Prepares the paint view for one coloring image. It builds the paint configuration and the hint
 * bitmap, loads the saved fill colors, and passes them to PaintColorView.init. It then acts as the
 * view's OperationCallback. initColorDrawSource is the entry point: it runs createPaintConfig and
 * the fill-color load on the IO dispatcher, so bitmap decoding stays off the main thread. Errors
 * reported by the view go to the failed function given at construction. applyHintShadow can later
 * swap the hint bitmap, reading the same stored hint choice as the initial config.
 */
package com.minovex.ui.business.color.draw

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import app.abtest.AbTestConfig
import app.files.FilePaths
import app.files.ImgCacheManager
import com.minovex.data.db.entities.ImgEntity
import com.minovex.library.base.MemoryRelief
import com.minovex.library.base.MmkvStore
import com.minovex.paintcolor.OperationCallback
import com.minovex.paintcolor.config.BlockAnimationStyle
import com.minovex.paintcolor.config.ColorMode
import com.minovex.paintcolor.config.HintAnimationStyle
import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.entity.ParamsData
import com.minovex.paintcolor.view.PaintColorView
import com.minovex.ui.business.color.draw.delegate.NumViewFactory
import com.minovex.ui.business.color.draw.delegate.PBNRegionDelegate
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import paintconfig.AnimationParams
import paintconfig.GestureParams
import paintconfig.PaintConfig
import size.TargetSize
import paint.region.PaintDependencies

/**
 * Holds the activity, mediator and image for one drawing session. imgEntity drives the size, hint
 * and storage choices, and failed receives every error the paint view reports through onError.
 */
class ColorDrawSourceHelper(
    val activity: ColorDrawActivity,
    private val colorDrawMediator: ColorDrawMediator,
    val imgEntity: ImgEntity,
    private val failed: (Exception) -> Unit
) : OperationCallback {

    /**
     * Builds the config from the device class, image flags and stored settings. Low-end devices
     * get no block ripple. When the image also has no colored value, they additionally get a
     * smaller initial target and a doubled gesture center.
     */
    private fun createPaintConfig(): PaintConfig {
        val paintConfig = PaintConfig(PaintMode.AUTO)
        paintConfig.skipAnimationGranularity = false
        val isLowEndDevice = MemoryRelief.isLowEndDevice()

        // The initial size applies only on a low-end device whose image has no colored value. For
        // example, a wallpaper there starts at 750x1334 and any other image at 1024x1024;
        // otherwise initialTargetSize keeps its default.
        if (isLowEndDevice && TextUtils.isEmpty(imgEntity.colored)) {
            paintConfig.initialTargetSize = if (imgEntity.isWallPaper) {
                TargetSize(750, 1334)
            } else {
                TargetSize(1024, 1024)
            }
        }

        paintConfig.hintAnimationStyle = HintAnimationStyle.NONE
        paintConfig.blockAnimationStyle =
            if (!isLowEndDevice) BlockAnimationStyle.ANIMATION_RIPPLE else BlockAnimationStyle.NONE

        // This decodes a bitmap resource, so the config should be built off the main thread, as
        // initColorDrawSource does.
        paintConfig.hintBitmap = createHintBitmap()
        paintConfig.colorMode = ColorMode.NORMAL
        // The final target size depends only on whether the image is a wallpaper, on every device.
        paintConfig.targetSize = if (imgEntity.isWallPaper) {
            TargetSize(750, 1334)
        } else {
            TargetSize(1024, 1024)
        }

        val gestureParams = GestureParams()
        // Same condition as the initial size above, so the doubled center goes together with that
        // smaller start.
        if (isLowEndDevice && TextUtils.isEmpty(imgEntity.colored)) {
            gestureParams.centerX = gestureParams.centerX * 2f
            gestureParams.centerY = gestureParams.centerY * 2f
        }

        gestureParams.boundsEnabled = true
        gestureParams.edgeOffset = activity.resources.getDimension(R.dimen.s10)
        gestureParams.paddingLeft = gestureParams.defaultPadding
        gestureParams.paddingTop = gestureParams.defaultPadding

        val paddingHorizontal =
            activity.resources.getDimensionPixelSize(R.dimen.cs_item_vertical_padding)
        val width = activity.resources.getDimensionPixelSize(R.dimen.cs_item_width)
        // Width reserved for side content: two paddings plus s72 plus the item width. For example,
        // padding 10, s72 of 100 and width 50 give 170.
        gestureParams.contentWidth =
            paddingHorizontal * 2 + activity.resources.getDimension(R.dimen.s72) + width
        // Experiment value, falling back to 12.
        gestureParams.maxScale = AbTestConfig.getInstance().getInt("canvas_max_scale", 12)
        gestureParams.minScale = 0.85f
        // 450 ms when the stored switch is on, which is the default when nothing is stored;
        // otherwise -1.
        gestureParams.animDuration =
            if (MmkvStore.getBoolean("key_open_switch_color", true)) 450L else -1L
        gestureParams.isFlingEnabled = true
        gestureParams.zoomAnimation = AnimationParams(300)
        gestureParams.defaultZoom = gestureParams.defaultZoom
        gestureParams.sensitivityX = 0.015f
        gestureParams.sensitivityY = 0.015f
        gestureParams.scaleAnimation =
            AnimationParams(300, DecelerateInterpolator())
        paintConfig.gestureParams = gestureParams

        return paintConfig
    }

    /**
     * Picks the hint tip image. A grayed image always uses case 5. Otherwise the stored choice, 0
     * when unset, selects case 1 to 6 or falls through to the else branch.
     */
    private fun createHintBitmap(): Bitmap {
        val selectHintColor =
            MmkvStore.getInt("key_select_hint_color", 0)
        var type = if (imgEntity.isIs_grayed) 5 else selectHintColor
        // The hint tip variant is the constant "d".
        return when (type) {
            1 -> {
                BitmapFactory.decodeResource(
                    activity.resources,
                    R.drawable.select_hint_color_tip_new_2
                )
            }
            // Because the literal "d" never equals "a", this case decodes the _new variant; case 5
            // works the same way.
            2 -> {
                BitmapFactory.decodeResource(
                    activity.resources,
                    if (TextUtils.equals("d", "a"))
                        R.drawable.select_hint_color_tip_new_3
                    else
                        R.drawable.select_hint_color_tip_new_3_new
                )
            }
            3 -> {
                BitmapFactory.decodeResource(
                    activity.resources,
                    R.drawable.select_hint_color_tip_new_4
                )
            }
            4 -> {
                BitmapFactory.decodeResource(
                    activity.resources,
                    R.drawable.select_hint_color_tip_new_5
                )
            }
            5 -> {
                BitmapFactory.decodeResource(
                    activity.resources,
                    if (TextUtils.equals("d", "a"))
                        R.drawable.select_hint_color_tip_new_7
                    else
                        R.drawable.select_hint_color_tip_new_7_new
                )
            }
            6 -> {
                BitmapFactory.decodeResource(
                    activity.resources,
                    R.drawable.select_hint_color_tip_new_8
                )
            }
            else -> {
                // With the modified flag unset, only the "d" branch matches, so the default is
                // tip_new_7_new. Once the flag is set, a 2x2 bitmap filled with one fixed color is
                // returned instead of any drawable.
                if (!MmkvStore.getBoolean(
                        "key_is_hint_color_modified",
                        false
                    )
                ) {
                    when {
                        TextUtils.equals("d", "b") -> {
                            BitmapFactory.decodeResource(
                                activity.resources,
                                R.drawable.select_hint_color_tip_new_2
                            )
                        }
                        TextUtils.equals("d", "c") -> {
                            BitmapFactory.decodeResource(
                                activity.resources,
                                R.drawable.select_hint_color_tip_new_3_new
                            )
                        }
                        TextUtils.equals("d", "d") -> {
                            BitmapFactory.decodeResource(
                                activity.resources,
                                R.drawable.select_hint_color_tip_new_7_new
                            )
                        }
                        else -> {
                            BitmapFactory.decodeResource(
                                activity.resources,
                                R.drawable.select_hint_color_tip_new_7
                            )
                        }
                    }
                } else {
                    Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).apply {
                        eraseColor(Color.parseColor("#B8B8B8"))
                    }
                }
            }
        }
    }

    /**
     * Runs in the activity's lifecycle scope, so the work is cancelled if the activity is
     * destroyed first. The IO block returns the config and the stored fill colors, and the
     * dependencies are built after it. init then receives the config, the params (image id, its
     * internal paint directory, and the colors copied into an ArrayList), the dependencies, this
     * helper as callback, and the mediator.
     */
    fun initColorDrawSource(paintColorView: PaintColorView) {
        activity.lifecycleScope.launch {
            Pair(
                withContext(Dispatchers.IO) {
                    Pair(createPaintConfig(), ImgCacheManager.loadFillColors(imgEntity.id))
                },
                PaintDependencies.Builder().apply {
                    numViewFactory = NumViewFactory()
                    regionDelegate = PBNRegionDelegate()
                }.build()
            ).let {
                paintColorView.init(
                    activity, it.first.first,
                    ParamsData(imgEntity.id, FilePaths.getInternalPaintDir(imgEntity.id), it.first.second.toCollection(ArrayList())), it.second,
                    this@ColorDrawSourceHelper, colorDrawMediator
                )
            }
        }
    }

    /**
     * Nothing is done on success; only failures are acted on.
     */
    override fun onSuccess() {
    }

    /**
     * Every error goes to the failed function, which owns all failure handling.
     */
    override fun onError(e: Exception) {
        failed(e)
    }

    /**
     * Replaces the hint on a view that is already initialized. Grayed images keep the hint set at
     * init (case 5). Each call decodes a new bitmap.
     */
    fun applyHintShadow(paintColorView: PaintColorView) {
        if (imgEntity.isIs_grayed) {
            return
        }
        paintColorView.changeHintShadow(createHintBitmap())
    }
}
