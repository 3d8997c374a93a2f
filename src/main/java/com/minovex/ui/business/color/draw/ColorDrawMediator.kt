/*
 * Connects a paint view's callbacks to the coloring screen's color list, progress bar, thumbnail
 * saving and onboarding guides. The paint view delivers its palette through setColors, which calls
 * setPanels to build the ColorItem list and can auto-select the first color. Each fill arrives
 * through paintRegion and goes to onAreaFilled, which updates counters, analytics and item states.
 * setProgress drives updateProgress, which calls autoUpdateThumb. Shared fields such as progress,
 * fullyFilled, lastSavedProgress and lastThumbTime decide when a thumbnail is written. While the
 * zoom guide is shown, the tips button, the more button and touch on the color list are disabled
 * until hideZoomGuide runs.
 */
package com.minovex.ui.business.color.draw

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import achievement2.AppDatabaseHolder
import achievement2.ImageListRepository
import app.abtest.AbTestConfig
import app.files.FilePaths
import app.files.ImgCacheManager
import app.imageevent.ImageEventManager
import app.network.ApiManager
import app.network.ObserverNoDataCheck
import com.minovex.AppConfig
import com.minovex.common.analyze.AnalyticsHelper
import com.minovex.common.analyze.AnalyticsHub
import com.minovex.common.analyze.PaintAnalytics
import com.minovex.common.analyze.UserReportManager
import com.minovex.common.utils.AsyncUtil
import com.minovex.data.db.entities.ImgEntity
import com.minovex.databinding.ActivityColorDrawBinding
import com.minovex.library.base.MmkvStore
import com.minovex.paintcolor.PaintController
import com.minovex.paintcolor.config.HintSelectType
import com.minovex.paintcolor.config.TransformAction
import com.minovex.paintcolor.entity.ColorOfPanel
import com.minovex.paintcolor.pdf.view.PdfHintView
import com.minovex.paintcolor.view.CanvasInfo
import com.minovex.ui.business.color.widget.ColorItem
import com.minovex.ui.business.category.event.ColorImageChangeEvent
import com.minovex.ui.business.dailybonus.DailyBonusManager
import com.minovex.ui.business.puzzle.CollectPiecesHelper
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import log.LogUtil
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.Locale

/**
 * Holds no paint logic itself: the host activity owns the binding and listener, and onSuccess is
 * invoked each time a non-null palette has been applied.
 */
class ColorDrawMediator(
    private val activity: ColorDrawActivity,
    private val imgId: String,
    private val imgEntity: ImgEntity,
    private val binding: ActivityColorDrawBinding,
    private val tipsController: ColorDrawHintController,
    private val listener: ColorDrawListener?,
    private val onSuccess: () -> Unit,
) : PaintController {
    /**
     * Fill fraction from 0 to 1, set by setProgress and seeded from the paint view in setPanels;
     * completion is detected by comparing it exactly with 1f.
     */
    var progress = 0f
        private set

    /**
     * Counts fills seen by this instance; the first fill triggers the start report and the record
     * reset in onAreaFilled.
     */
    private var fillCount = 0
    private var hasColored = false

    private var currentItem: ColorItem? = null
    /**
     * Turns true once when progress reaches 1f, so the completion path in setProgress runs only
     * once; it also hides the progress bar and decides the argument to release.
     */
    private var fullyFilled = false
    private var interactionLocked = false
    private var colorSwitchReady = false
    /**
     * Stays false until the first changePanel call; until then, onNoColorSelected shows the
     * wrong-area toast.
     */
    private var panelChanged = false

    /**
     * Ensures the "enlarge" analytics event is logged at most once per mediator, on the first
     * animateZoomBack call.
     */
    private var enlargeLogged = false

    private var reportPending = false
    /**
     * Running count of correct fills, loaded lazily from MMKV under RECORD_FIGURE_RIGHT_TIME while
     * it is zero. For example, a stored 59 becomes 60 on the next fill, which logs "fill_right".
     */
    var rightFillCount = 0L
        private set
    private var autoUpdatePending = false
    /**
     * Progress at the last thumbnail save; a new save is allowed only when progress is above this
     * value, unless from is 5.
     */
    private var lastSavedProgress = 0f
    /**
     * Time of the last thumbnail save, used for the two-minute throttle on automatic saves.
     */
    private var lastThumbTime = 0L

    /**
     * Kept as one instance, so every 7000 ms hide posted by the switch-color tip targets the same
     * Runnable.
     */
    private val hideSwitchColorTask = Runnable { hideSwitchColorView() }
    /**
     * Evaluated once per mediator; when the banSwitch test value is "1", the first color is picked
     * on load and the next color is picked after one is removed.
     */
    private val autoSwitchColorLazy by lazy {
        AbTestConfig.getInstance().banSwitch == "1"
    }
    /**
     * Set back to true by resetPaint and cleared by the next applyTransform.
     */
    private var pendingFirstLayout = true

    /**
     * Callbacks to the host: a panel change, completion with the saved bitmap (or null), and
     * progress below 100%.
     */
    interface ColorDrawListener {
        fun switchPanel()
        fun fillComplete(bitmap: Bitmap?)
        fun onAreaFillProgress()
    }

    /**
     * Passes true to release while the picture is not yet fully filled.
     */
    fun updatePaintZoomMode() {
        binding.paintView.release(!fullyFilled)
    }

    /**
     * Returns the canvas to its default position, and animateZoomBack(1f, 0f) hides the zoom-back
     * card.
     */
    fun resetPaint() {
        pendingFirstLayout = true
        binding.paintView.resetDefaultPos()
        animateZoomBack(1f, 0f)
    }

    /**
     * A null palette is ignored, so onSuccess only fires after setPanels has built the list.
     */
    override fun setColors(colors: List<ColorOfPanel>?) {
        colors?.let {
            setPanels(it)
            onSuccess()
        }
    }

    /**
     * Long-press path: an unknown number returns quietly. fromZoomOut = true means changePanel
     * shows no hint for this color.
     */
    override fun selectColorNumber(number: Int) {
        val pair = binding.colorSelectionView.findColorItem(number)
        val item = pair?.first ?: return
        binding.colorSelectionView.scrollToPositionSmooth(pair.second)
        selectColor(item, true)
        AnalyticsHub.logEventWithKeyValue("scr_paint_detail", "long_press", "switch")
        // Shows the switch-color tip with timing "before" once, only while the unlimited-hint
        // reminder is showing. The flag is cleared so the tip never shows again, and it is hidden
        // after 7 seconds.
        if (MmkvStore.getBoolean(
                "key_show_switch_color",
                true
            ) && HintTipController.getInstance().isUnlimitRemindShowing
        ) {
            binding.mViewSwitchColor.apply {
                Bundle().apply {
                    putString("action", "show")
                    putString("show_timing", "before")
                    AnalyticsHub.logEvent("v_long_press", this)
                }
                MmkvStore.putBoolean("key_show_switch_color", false)
                setShowNormal(false)
                this.visibility = View.VISIBLE
                postDelayed(hideSwitchColorTask, 7000)
            }
        }
    }

    /**
     * Intentionally empty; fills are handled through paintRegion instead.
     */
    override fun onRegionFilled(number: Int, region: Int, filledCount: Int, regionsCount: Int) = Unit
    override fun paintRegion(
        paletteId: Int,
        region: Int,
        total: Int,
        filled: Int,
        now: Long,
        pos: Point
    ) {
        // The region index and touch point are not used; only the palette and its counts matter
        // here.
        onAreaFilled(paletteId, total, filled, now)
    }

    /**
     * Exactly 1f takes the completion path once, with a forced thumbnail save. It increments the
     * persisted completePicCount and hands the saved bitmap, or null if progress was already
     * saved, to fillComplete.
     */
    override fun setProgress(fillProgress: Float) {
        progress = fillProgress
        if (fillProgress == 1f) {
            if (!fullyFilled) {
                fullyFilled = true
                updateProgress(showAnimation = true) {
                    completePicCount++
                    listener?.fillComplete(it)
                }
            }
        } else {
            // Every value below 1f notifies the listener and refreshes the bar without forcing a
            // thumbnail.
            listener?.onAreaFillProgress()
            updateProgress()
        }
    }

    override fun onRegionNotFound() {
    }

    /**
     * The toast appears only before any color has been chosen; afterwards a miss is silent.
     */
    override fun onNoColorSelected() {
        if (!panelChanged) {
            ToastUtils.showShortToast(R.string.pbn_draw_hint_wrong_area)
        }
    }

    /**
     * Any transform makes the zoom-back card visible if it is hidden; through animateZoomBack, it
     * can also end the zoom guide.
     */
    override fun applyTransform(action: TransformAction, targetRect: CanvasInfo?) {
        autoUpdatePending = false
        if (pendingFirstLayout) {
            pendingFirstLayout = false
        }
        if (binding.cardZoomBack.visibility == View.GONE) {
            animateZoomBack(0f, 1f)
        }
    }

    private fun isAutoSwitchColor(): Boolean = autoSwitchColorLazy

    /**
     * Does nothing on an empty list. Touch is disabled while item 0 is selected, its panel is
     * changed with a hint and the list scrolls to it. Then exactly one onboarding path runs: the
     * zoom guide, the first hint, or the normal hint schedule.
     */
    private fun selectFirstItem() {
        if (binding.colorSelectionView.adapter.displayCount > 0) {
            binding.colorSelectionView.setEnableTouch(false)
            val item = binding.colorSelectionView.data[0]
            binding.colorSelectionView.setItemSelected(item.index)
            binding.colorSelectionView.refreshAsync()
            changePanel(item, false)
            val pos = binding.colorSelectionView.adapter.getDisplayPosition(item.index)
            binding.colorSelectionView.scrollToPositionSmooth(pos)
            binding.colorSelectionView.setEnableTouch(true)
            if (MmkvStore.getBoolean("key_show_color_draw_guid", true)) {
                val imgDao = AppDatabaseHolder.getInstance().database.imgDao

                val repository = ImageListRepository(imgDao, ApiManager.getPaintApi())
                // The zoom guide is only shown when the user has no works yet
                repository.getMyWork(false)
                    .subscribe(object : ObserverNoDataCheck<List<ImgEntity>>() {
                        // Only an empty works list starts the guide; otherwise no hint is
                        // scheduled from this branch.
                        override fun onNext(works: List<ImgEntity>) {
                            if (works.isEmpty()) {
                                startZoomGuide()
                            }
                        }
                    })
            } else if (MmkvStore.getBoolean("key_show_color_draw_hint_tip_for_first_coming", true)) {
                HintTipController.getInstance().scheduleFirstHint()
            } else {
                HintTipController.getInstance().scheduleShowHint()
            }
        }
    }

    /**
     * The paint view is disabled while the list is rebuilt, so no fill can arrive against a
     * half-built list.
     */
    private fun setPanels(colors: List<ColorOfPanel>) {
        binding.paintView.isEnabled = false
        val dataSet = ArrayList<ColorItem>()
        for ((index, panelColor) in colors.withIndex()) {
            // Each item's index doubles as its color number, and completed and total are copied
            // from regionsCount and filledCount as they stand.
            val item = ColorItem().apply {
                selected = false
                completed = panelColor.regionsCount
                panelColor.color?.let { group = it.toInt() }
                this.index = index
                colorNumber = index
                total = panelColor.filledCount
            }
            dataSet.add(item)
        }
        binding.colorSelectionView.updateData(dataSet, true)
        if (isAutoSwitchColor()) {
            selectFirstItem()
        }
        binding.colorSelectionView.setOnColorClickListener { position, item ->
            onColorClick(
                position,
                item
            )
        }
        binding.colorSelectionView.setItemRemoveListener { onItemRemoved(it) }
        binding.paintView.isEnabled = true
        // Seeding lastSavedProgress before updateProgress stops a resumed picture from rewriting
        // its thumbnail at once. With from = 1, the save needs progress above lastSavedProgress,
        // so 0.4 against 0.4 is skipped.
        progress = binding.paintView.progress
        if (progress > 0) {
            lastSavedProgress = progress
            updateProgress()
        }
    }

    /**
     * After selecting, this shows the switch-color tip once, if enough colors have regions.
     */
    private fun onColorClick(position: Int, item: ColorItem) {
        selectColor(item)
        if (!MmkvStore.getBoolean("key_show_switch_color", true)) return
        // Counts the palette entries whose total is above zero.
        fun getColorCountWhichHasRegion(): Int {
            val array = binding.colorSelectionView.data
            var count = 0
            for (i in array.indices) {
                val colorItem = array[i]
                if (colorItem.total > 0) {
                    count++
                }
            }
            return count
        }

        val colorCount = getColorCountWhichHasRegion()
        // New users need at least 5 such colors and others at least 2. For example, 3 colors show
        // the tip only to users who are not new.
        val needShowNewUser = AppConfig.isNewUserForSwitchColorTest() && colorCount >= 5
        val needShowOldUser = !AppConfig.isNewUserForSwitchColorTest() && colorCount >= 2
        if (needShowNewUser || needShowOldUser) {
            binding.mViewSwitchColor.apply {
                Bundle().apply {
                    putString("action", "show")
                    putString("show_timing", "normal") // before、normal
                    AnalyticsHub.logEvent("v_long_press", this)
                }
                MmkvStore.putBoolean("key_show_switch_color", false)
                setShowNormal(true)
                visibility = View.VISIBLE
                postDelayed(hideSwitchColorTask, 7000)
            }
        }
    }

    /**
     * Returns early if the activity is going away or another item is still selected, so a removal
     * never overrides a user's choice.
     */
    private fun onItemRemoved(position: Int) {
        colorSwitchReady = false
        if (activity.isDestroyed
            || binding.colorSelectionView.hasSelectedItem()
            || activity.isFinishing
        ) {
            return
        }
        if (binding.colorSelectionView.adapter.displayCount > 0) {
            // The next display position is used as an index into data, and anything past its end
            // stops here.
            val nextPos = binding.colorSelectionView.getNextDisplayPosition(position)
            if (nextPos >= binding.colorSelectionView.data.size) {
                return
            }
            val item = binding.colorSelectionView.data[nextPos]
            // Without auto-switch, the next item is not selected; the list is only refreshed and
            // scrolled to it.
            if (isAutoSwitchColor()) {
                binding.colorSelectionView.setItemSelected(item.index)
                changePanel(item, false)
            }
            binding.colorSelectionView.refreshAsync()
            val pos = binding.colorSelectionView.adapter.getDisplayPosition(item.index)
            // Any exception from the smooth scroll is printed, so the touch re-enable below still
            // runs.
            try {
                binding.colorSelectionView.recyclerView.smoothScrollToPosition(pos)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            binding.colorSelectionView.setEnableTouch(true)
        }
    }

    /**
     * Order matters here: the reports run first, then the counters, then the hint timers, and the
     * list item is updated last.
     */
    private fun onAreaFilled(paletteId: Int, total: Int, filled: Int, now: Long) {
        fillCount++
        if (fillCount == 1 || reportPending) {
            if (fillCount == 1) {
                UserReportManager.getInstance().asyncReportStart12Pic3d(imgId)
            }
            ImageEventManager.getInstance().resetRecord(imgId)
            reportPending = false
        }
        hasColored = true
        // When total equals filled, the color is complete; that triggers vibration, piece
        // collection, the daily-bonus area count and the finish analytics.
        if (total == filled) {
            VibrationHelper.getInstance().vibrate()
            if (CollectPiecesHelper.isCollectPieces()) {
                CollectPiecesHelper.completeColorNum()
            }
            DailyBonusManager.INSTANCE.refreshCompleteAreaCount(1)
            AnalyticsHelper.ColorRecordAnalytics.countColorFinish()
        }
        if (rightFillCount == 0L) {
            rightFillCount = MmkvStore.getLong(RECORD_FIGURE_RIGHT_TIME, 0L)
        }
        rightFillCount++
        if (rightFillCount > 0 && rightFillCount % 30 == 0L) {
            AnalyticsHelper.PicAttrAnalytics.logPicEventNoEdit(
                "scr_paint_detail",
                "fill_right",
                "none",
                imgEntity
            )
        }
        if (fillCount == 1 || reportPending) {
            ImageEventManager.getInstance().resetRecord(imgEntity.id)
            reportPending = false
        }
        // While progress still reads zero, the finish reports run on a background thread rather
        // than the UI thread.
        if (progress == 0f) {
            AsyncUtil.runAsync { reportPicFinished() }
        }
        // Every fill restarts the hint timers and counts as a click for the hint controller.
        tipsController.toggleResumeGuard(true)
        tipsController.scheduleReload()
        HintTipController.getInstance().restartHint()
        tipsController.clickCount++
        val pos = binding.colorSelectionView.adapter.getDisplayPosition(paletteId)
        try {
            val item = binding.colorSelectionView.data[pos]
            item.completed = filled
            item.total = total
            if (total == filled) {
                // Scroll the finished color into view first, then wait for the scroll before marking it
                val delay = if (binding.colorSelectionView.isPositionVisible(pos)) 0L else {
                    binding.colorSelectionView.scrollToPositionSmooth(pos)
                    200L
                }
                binding.colorSelectionView.postDelayed({ onItemFinished(item) }, delay)
            } else {
                // A partly filled color stays unlocked and takes finished = true under this item's
                // own flag meanings.
                item.locked = false
                item.finished = true
                binding.colorSelectionView.refreshAsync()
                tipsController.firstHintDone = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Locks and deselects the completed item. Because onItemRemoved returns early while any item
     * is selected, the deselection is what lets auto-advance proceed.
     */
    private fun onItemFinished(item: ColorItem) {
        colorSwitchReady = true
        item.locked = true
        item.finished = false
        item.selected = false
        binding.colorSelectionView.refreshAsync()
        tipsController.firstHintDone = false
    }

    /**
     * The base finish events are always sent; extra events follow for test pictures and for
     * renewed pictures.
     */
    private fun reportPicFinished() {
        PaintAnalytics.getInstance().onSessionResume(imgId)
        AnalyticsHub.logEventWithDefaultValue(
            "act_paint_right",
            "id_" + imgId
        )
        ImageEventManager.getInstance().reportEvent(
            "pic_finish",
            "start_coloring",
            imgId
        )
        if (activity.isTestPic) {
            ImageEventManager.getInstance().reportEvent(
                "pic_test2_finish",
                "start_coloring",
                imgId
            )
        }
        if (imgEntity.isAgainNew || activity.mIsAgainPic) {
            ImageEventManager.getInstance().reportEvent(
                "renew_finish_rate",
                "start_coloring",
                imgId
            )
        }
    }

    /**
     * The percentage is truncated, not rounded: 0.456 becomes 45 and shows "45%".
     */
    private fun updateProgress(
        showAnimation: Boolean = false,
        onSave: ((Bitmap?) -> Unit)? = null,
    ) {
        val percent = (progress * 100).toInt()
        binding.tvPercent.text = String.format(Locale.ENGLISH, "%d%%", percent)
        binding.pbPercent.progress = percent
        // The progress block fades in over one second only the first time, while its alpha is
        // still 0.
        if (binding.progressRoot.alpha == 0f) {
            ObjectAnimator.ofFloat(binding.progressRoot, "alpha", 0f, 1f).apply {
                duration = 1000
                start()
            }
        }
        if (fullyFilled) {
            binding.progressRoot.visibility = View.GONE
        }
        // Always passes from = 1, so no change event is posted and the lastSavedProgress rule
        // applies.
        autoUpdateThumb(showAnimation, 1, onSave)
    }

    private fun autoUpdateThumb(
        showAnimation: Boolean,
        from: Int,
        onSave: ((Bitmap?) -> Unit)?,
    ) {
        // Compares floats exactly, so only progress values whose percentage lands on a whole
        // multiple of 10 qualify. For example, 0.5 gives 50, which qualifies.
        val isTenPercentStep = progress * 100 % 10 == 0f

        // Thumbnails are refreshed on every 10% step at most once every two minutes, or when forced
        val autoUpdateAllowed = isTenPercentStep && (System.currentTimeMillis() - lastThumbTime) >= 2 * 60 * 1000
        // Forced saves still need new progress unless from is 5. For example, with
        // lastSavedProgress 0.5, progress 0.5 and from 1, no save happens and onSave gets null.
        if ((autoUpdateAllowed || showAnimation) && (lastSavedProgress < progress || from == 5)) {
            // This is updated before the coroutine starts, so repeated calls at the same progress
            // do not queue duplicate saves.
            lastSavedProgress = progress

            // The colored regions are copied on the calling thread, before the work moves to the
            // IO dispatcher.
            val coloredRegions: IntArray? = binding.paintView.coloredRegions?.toIntArray()
            activity.lifecycleScope.launch(Dispatchers.IO) {
                val file = FilePaths.getExternalThumbFile(imgId)
                lastThumbTime = System.currentTimeMillis()

                // Writes the cache entry, marked complete only at exactly 1f, and then the paint
                // view writes the thumbnail file and passes its bitmap to onSave.
                ImgCacheManager.saveImage(progress == 1f, coloredRegions, imgId, from)
                binding.paintView.saveImage(file, false, function = onSave)
            }
        } else {
            // Skipped saves still answer the callback with null, so callers waiting on it, such as
            // completion in setProgress, go on.
            if (onSave != null) {
                onSave(null)
            }
        }
    }

    /**
     * Forces a save. Any caller other than 1 also posts a ColorImageChangeEvent with the current
     * completion state before its own callback runs.
     */
    fun saveThumb(
        from: Int,
        onSuccess: ((Bitmap?) -> Unit)?,
    ) {
        autoUpdateThumb(true, from) {
            if (from != 1) {
                EventBus.getDefault().post(ColorImageChangeEvent(imgId, fullyFilled))
            }
            onSuccess?.invoke(it)
        }
    }

    /**
     * Logs the click, marks the item selected in the list and then switches the panel.
     */
    private fun selectColor(item: ColorItem, fromZoomOut: Boolean = false) {
        AnalyticsHelper.PicAttrAnalytics.logPicEventNoEdit(
            "scr_paint_detail",
            "click_color_num",
            imgId,
            imgEntity
        )
        binding.colorSelectionView.setItemSelected(item.index)
        binding.colorSelectionView.refreshAsync()
        changePanel(item, fromZoomOut)
    }

    private fun changePanel(item: ColorItem, fromZoomOut: Boolean) {
        // The check is by identity, so picking the current item again does nothing, including no
        // hint and no listener call.
        if (currentItem === item) return
        panelChanged = true
        currentItem = item
        autoUpdatePending = false
        listener?.switchPanel()
        LogUtil.debug("ColorDrawMediator", "changePanelBlock mCurrentItem", currentItem)
        if (!fromZoomOut) {
            binding.paintView.showHint(item.colorNumber, HintSelectType.USER_SELECT)
        }
    }

    /**
     * Disables the tips button, the more button and the color list, then shows the guide after 500
     * ms.
     */
    private fun startZoomGuide() {
        interactionLocked = true
        binding.tipsView.isEnabled = false
        binding.imgMore.isEnabled = false
        binding.colorSelectionView.setEnableTouch(false)
        binding.paintView.postDelayed({ showZoomGuideAnimation() }, 500)
    }

    private fun showZoomGuideAnimation() {
        AnalyticsHub.logEventWithDefaultValue("zoom_in_guide", "show")
        // The flag is cleared when the guide is shown, so it appears at most once.
        MmkvStore.putBoolean("key_show_color_draw_guid", false)
        val animation = AlphaAnimation(0f, 1f)
        animation.setDuration(300)
        binding.mAnimationViewGuide.startAnimation(animation)
        binding.mAnimationViewGuide.visibility = View.VISIBLE
        binding.mTextZoomInGuide.startAnimation(animation)
        binding.mTextZoomInGuide.visibility = View.VISIBLE
        val width = binding.paintView.width
        val height = binding.paintView.height
        val horizontalCenter = width / 2
        val verticalCenter = height / 2

        // Picks the left, center or right animation, and its left margin, from where the
        // horizontal center falls relative to fifths of the width. For example, width 1000 gives a
        // center of 500, which picks the center animation with a margin of 500 minus s150.
        val marginStart = when {
            horizontalCenter <= width / 5 -> {
                binding.mAnimationViewGuide.setAnimation(R.raw.left_draw_color)
                (horizontalCenter * 1f).toInt() - activity.resources.getDimensionPixelSize(R.dimen.s25)
            }
            horizontalCenter < width * 4 / 5 -> {
                binding.mAnimationViewGuide.setAnimation(R.raw.center_draw_color)
                (horizontalCenter * 1f - activity.resources.getDimensionPixelSize(R.dimen.s150)).toInt()
            }
            else -> {
                binding.mAnimationViewGuide.setAnimation(R.raw.right_draw_color)
                (horizontalCenter * 1f).toInt() - activity.resources.getDimensionPixelSize(R.dimen.s275)
            }
        }
        val deltaY = verticalCenter * 1f - activity.resources.getDimensionPixelSize(R.dimen.s150)

        // Copies the guide's current size into a margin object, then wraps it as RelativeLayout
        // params so the margins take effect.
        val margin = ViewGroup.MarginLayoutParams(binding.mAnimationViewGuide.getLayoutParams())
        margin.setMargins(marginStart, deltaY.toInt(), 0, 0)
        val layoutParams = RelativeLayout.LayoutParams(margin)
        binding.mAnimationViewGuide.layoutParams = layoutParams
        binding.mAnimationViewGuide.playAnimation()
        // On natural end, the guide hides with the text kept for 2 more seconds; if a zoom already
        // hid it, the visibility check skips this.
        binding.mAnimationViewGuide.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (binding.mAnimationViewGuide.visibility == View.VISIBLE) {
                    hideZoomGuide(true)
                }
            }
        })
    }

    private fun hideSwitchColorView() {
        if (binding.mViewSwitchColor.visibility == View.VISIBLE) {
            binding.mViewSwitchColor.visibility = View.GONE
        }
    }

    /**
     * Only visibility changes: VISIBLE when toAlpha is 1, GONE otherwise; fromAlpha is only
     * logged.
     */
    private fun animateZoomBack(fromAlpha: Float, toAlpha: Float) {
        LogUtil.info("zoomBackAnima", "fromAlpha: $fromAlpha toAlpha : $toAlpha")
        binding.cardZoomBack.visibility = if (toAlpha == 1F) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (!enlargeLogged) {
            AnalyticsHelper.PicAttrAnalytics.logPicEventNoEdit(
                "scr_paint_detail",
                "enlarge",
                "none",
                imgEntity
            )
            enlargeLogged = true
        }
        // A zoom while the guide is visible counts as success, so the guide and its text are
        // hidden at once.
        if (binding.mAnimationViewGuide.visibility == View.VISIBLE) {
            AnalyticsHub.logEventWithDefaultValue(
                "zoom_in_guide",
                "zoom_in_right"
            )
            hideZoomGuide(false)
        }
    }

    /**
     * Re-enables the controls that startZoomGuide disabled. The same fade-out animation is reused
     * for the text, either now or after 2 seconds.
     */
    private fun hideZoomGuide(showHint: Boolean) {
        interactionLocked = false
        binding.tipsView.isEnabled = true
        binding.imgMore.isEnabled = true
        binding.colorSelectionView.setEnableTouch(true)
        val animation = AlphaAnimation(1f, 0f)
        animation.setDuration(300)
        binding.mAnimationViewGuide.startAnimation(animation)
        binding.mAnimationViewGuide.visibility = View.GONE
        if (showHint) {
            binding.mTextZoomInGuide.postDelayed({
                binding.mTextZoomInGuide.startAnimation(animation)
                binding.mTextZoomInGuide.visibility = View.GONE
            }, 2000)
        } else {
            binding.mTextZoomInGuide.startAnimation(animation)
            binding.mTextZoomInGuide.visibility = View.GONE
        }
        // Schedules the first hint only if the unlimited-hint reminder is not shown and the
        // first-visit flag is still set.
        if (!HintTipController.getInstance().showUnlimitRemind() && MmkvStore.getBoolean(
                "key_show_color_draw_hint_tip_for_first_coming",
                true
            )
        ) {
            HintTipController.getInstance().scheduleFirstHint()
        }
    }

    /**
     * Each PdfHintView child dips from alpha 1 to 0 and back to 1 over 800 ms; other children are
     * untouched.
     */
    fun fadeHintViews() {
        val total = binding.paintView.childCount
        for (i in 0..total) {
            val child = binding.paintView.getChildAt(i)
            if (child is PdfHintView) {
                ValueAnimator.ofFloat(1f, 0f, 1f).apply {
                    addUpdateListener {
                        applyHintAlpha(child, it)
                    }
                    duration = 800L
                    start()
                }
            }
        }
    }

    private fun applyHintAlpha(
        view: View,
        animator: ValueAnimator,
    ) {
        // The animator yields Float values, as set up by ofFloat in fadeHintViews.
        view.alpha = animator.animatedValue as Float
    }

    companion object {
        /**
         * MMKV key that rightFillCount is seeded from.
         */
        const val RECORD_FIGURE_RIGHT_TIME = "key_record_figure_right_time"

        /**
         * Backed by MMKV on every access, so completePicCount++ reads the stored value and writes
         * it back incremented.
         */
        var completePicCount: Int
            get() = MmkvStore.getInt("complete_pic_count", 0)
            set(value) {
                MmkvStore.putInt("complete_pic_count", value)
            }
    }
}
