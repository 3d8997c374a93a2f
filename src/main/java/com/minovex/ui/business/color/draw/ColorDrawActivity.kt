/*
 * Runs the colouring screen for one picture, from loading through to handing off to the finish
 * screen. initView reads the launch extras and opens a PaintSession, then shows a loading view
 * whose progress is simulated until the LoadListener registered with LoadListenerHub receives the
 * picture. initSketch then builds ColorDrawHintController, ColorDrawMediator and
 * ColorDrawSourceHelper, in that order. The mediator's callback runs initSuccess, which fades out
 * the loading view, slides in the colour panel and reveals the paint view. Fill progress and
 * completion come back through the ColorDrawListener overrides, and completion saves a thumbnail
 * before moving to ColorFinishActivity with a shared-element transition. The companion's launch
 * helpers refuse launches that come less than a second apart.
 */
package com.minovex.ui.business.color.draw

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout

import androidx.annotation.MainThread
import androidx.core.util.Consumer
import androidx.databinding.DataBindingUtil

import com.minovex.AppConfig
import com.minovex.base.BaseEvent
import com.minovex.common.analyze.AnalyticsHelper
import com.minovex.common.analyze.AnalyticsHub
import com.minovex.common.analyze.MarketingFinishPrompts
import com.minovex.common.analyze.PaintAnalytics
import com.minovex.common.analyze.UserReportManager
import com.minovex.common.base.BaseActivity
import com.minovex.common.utils.AsyncUtil
import com.minovex.common.utils.TrendingLoader
import com.minovex.data.db.entities.ImgEntity
import com.minovex.databinding.ActivityColorDrawBinding
import com.minovex.library.base.MainThreadHandler
import com.minovex.library.base.MmkvStore
import com.minovex.paintcolor.view.PaintColorView
import com.minovex.ui.business.ads.AdManager
import com.minovex.ui.business.category.event.AchievementUpdateEvent
import com.minovex.ui.business.category.event.ColorDrawFinishEvent
import com.minovex.ui.business.category.event.CongratsDialogEvent
import com.minovex.ui.business.category.event.JigsawFillCompleteEvent
import com.minovex.ui.business.category.event.ShowDailyReddotEvent
import com.minovex.ui.business.color.ImageRecordData
import com.minovex.ui.business.color.dialog.dailytask.DailyTaskRewardManager
import com.minovex.ui.business.color.finish.ColorFinishActivity
import com.minovex.ui.business.color.guide.ShowFacebookDialogEvent
import com.minovex.ui.business.inspiration.challenge.ChallengeState
import com.minovex.ui.business.inspiration.challenge.LetterOfThanksActivity
import com.minovex.ui.business.puzzle.CollectPiecesHelper
import com.minovex.ui.business.setting.activity.SelectHintColorActivity
import com.minovex.ui.business.setting.activity.subs.SubscriptionActivity
import com.minovex.ui.business.setting.bean.SelectHintColorEvent
import com.minovex.ui.business.story.bean.ScrollToStoryImageEvent
import com.minovex.ui.business.sysevent.HomekeyListener
import com.minovex.ui.widget.PressColorFilterListener
import com.minovex.ui.widget.dialog.AdvertHintDialog
import com.minovex.ui.widget.dialog.HidePicTipDialog

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R

import app.meta.AppInfo

import java.util.HashMap
import java.util.Locale

import app.ui.VerseCardController

import achievement2.PaintDataHelper
import achievement2.StoryUnlockManager

import app.download.LoadListener
import app.download.LoadListenerHub
import app.download.LoadResult

import lottie.LottieProvider

import log.LogUtil

import app.imageevent.ImageEventManager

import app.files.FilePaths
import app.files.ImgCacheManager

import stats.PaintStats

import toast.NetworkErrorToast
import toast.ToastUtils

import app.abtest.AbTestConfig

import ui.feedback.FeedbackDialog

import app.billing.PurchaseManager2

import app.achievement.AchievementManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The overrides tipSuccessAction, tipFailedAction, onAreaFillProgress, fillComplete and
 * switchPanel are this activity's side of these two listener interfaces; the controller and
 * mediator receive this activity as the listener when initSketch builds them.
 */
class ColorDrawActivity : BaseActivity(), ColorDrawHintController.TipActionListener,
    ColorDrawMediator.ColorDrawListener {
    /**
     * The launch source, compared against the FROM_* constants. It selects the analytics source
     * name in analyze, the story unlock steps, the report calls in actFinish and fillComplete, and
     * the result of isPlayNext.
     */
    private var from: String? = null
    private var categoryId: String? = null
    /**
     * Comes from the KEY_IS_TEST_PIC extra and is passed unchanged to ColorFinishActivity.
     */
    private var paintUpdateType: String? = null
    private var imgEntity: ImgEntity? = null
    /**
     * Looked up from ColorDrawHelper by id during parseIntentData; null makes isPlayNext return
     * false.
     */
    private var nextEntry: ImgEntity? = null
    private var alreadyCount = 0
    private var notThisCount = 0
    private var noNumberCount = 0
    /**
     * Main-looper handler for revealTask and the delayed first-colour update; onDestroy clears
     * both with removeCallbacksAndMessages(null).
     */
    private val mHandler by lazy { Handler(Looper.getMainLooper()) }
    private var isPlayGuideAnim = false
    /**
     * loadStartTime is set in loadStart and startTotalTime in showLoadingView, a few calls apart;
     * initSuccess reports time elapsed from each.
     */
    private var loadStartTime: Long = 0
    private var startTotalTime = 0L
    private var isAnimEndCalled = false

    /**
     * Must be non-null after parseIntentData, or the activity finishes. It keys the session, the
     * load listener, thumbnails, saves and every analytics event here.
     */
    @JvmField
    var id: String? = null

    /**
     * Kept so that onDestroy removes the same listener instance that was added; it stays null when
     * initView finished early.
     */
    private var observer: LoadListener? = null
    /**
     * Set by startFinishPage; from then on onBackPressed returns right after the pieces reset.
     */
    private var isToFinishing = false
    private var isNeedSave = false
    /**
     * Set in handleColorImageInitComplete. Tip actions are ignored and the back and stop paths
     * skip saving until it is true.
     */
    private var initComplete = false
    /**
     * Compared with the days since first launch in finishPageAnalyze; it is -1 when neither an
     * entity nor a day extra was given.
     */
    private var day = 0
    private var mCateName: String? = null
    /**
     * Set only in fillComplete; actFinish runs the completion reports only when it is true.
     */
    private var isFillComplete = false
    /**
     * imageLoaded and colorPanelReady are set by different steps (initSuccess and the end of the
     * panel slide-in); checkShowBanner needs both.
     */
    private var imageLoaded = false
    private var colorPanelReady = false
    private var fillColorImageView: PaintColorView? = null
    /**
     * Makes switchPanel start the hint-bubble timer at most once per activity.
     */
    private var isTipsStart = false
    private var mTipsController: ColorDrawHintController? = null
    /**
     * Time of the first switchPanel call; tipsRunnable compares against it to wait 10 seconds.
     */
    private var colorTime: Long = 0
    /**
     * Opened in initView and held in the foreground until onDestroy. It also carries the colour
     * data and the retained finish bitmap to the finish step.
     */
    private var mColorTransaction: PaintSession? = null
    /**
     * Public flag from the KEY_AGAIN_PIC extra; together with the entity's isAgainNew it triggers
     * the renew_finish_rate events.
     */
    var mIsAgainPic = false

    private var mColorDrawMediator: ColorDrawMediator? = null

    private var mColorDrawSourceHelper: ColorDrawSourceHelper? = null

    private var colorLottieProvider: LottieProvider? = null
    /**
     * Kept so onDestroy can cancel a reveal that is still running.
     */
    private var mRevealAnim: Animator? = null
    /**
     * verseContent and verseFrom come from extras and are written into the entity by putVerse only
     * when both are non-empty.
     */
    private var verseContent: String? = null
    private var verseFrom: String? = null
    /**
     * Simulated loading animator, cancelled by initSketch once the picture arrives and again in
     * onDestroy.
     */
    private var simulateAnimator: ValueAnimator? = null
    private var isShowingExitAd = false
    /**
     * Read once in onCreate; when true, both the back path and onDestroy reset the current colour
     * count.
     */
    private var isRecordPieces = false
    /**
     * Shared by both tip-failure toasts, so the 2-second limit applies across the two kinds
     * together.
     */
    private var lastShowToastTime: Long = 0
    /**
     * Holds the first colour's count while the panel slides in; see resetFirstItemProgress.
     */
    private var mFirstItemProgress = 0
    private var simulateEnd = false
    private var mUseDetailInfo = false
    /**
     * One-shot guard so the daily reward images refresh once per activity.
     */
    private var mPreloadedDaily = false
    var binding: ActivityColorDrawBinding? = null

    /**
     * True only for the exact value "test_2"; null, empty or any other value gives false.
     */
    val isTestPic: Boolean
        get() = !TextUtils.isEmpty(paintUpdateType) && "test_2" == paintUpdateType

    //分析
    private fun analyze(isFinish: Boolean) {
        // Maps the launch source to an analytics name. For example, FROM_ACTIVITY with categoryId
        // "42" gives "inspiration_42", and a null categoryId gives "inspiration_null" through
        // string concatenation. Unknown sources fall back to "gallery_" plus the lower-cased
        // category name.
        val source: String =
            if (FROM_MY_WORK == from) {
                "mywork"
            } else if (FROM_DAILY == from) {
                "daily"
            } else if (FROM_GALLERY_FEATURE == from) {
                "gallery_feature"
            } else if (FROM_ACTIVITY == from || FROM_THEME == from) {
                "inspiration_" + categoryId
            } else if (FROM_BIBLE_STORY == from) {
                "inspiration_" + categoryId
            } else if (FROM_PLAY_NEXT == from) {
                // from equals the constant here, so it is non-null and is used as-is, giving
                // "play_next".
                from!!
            } else {
                // A null or empty name is replaced with "" so the non-null assertion below holds;
                // the result is then "gallery_".
                if (TextUtils.isEmpty(mCateName)) {
                    mCateName = ""
                }
                "gallery_" + mCateName!!.lowercase(Locale.getDefault())
            }
        // fillComplete calls this with true; handleColorImageInitComplete calls it with false once
        // the picture is shown.
        if (isFinish) {
            AnalyticsHelper.ColoringAnalytics.logColoringFinish(source)
        } else {
            AnalyticsHelper.ColoringAnalytics.logShowFrom(source)
        }
    }

    /**
     * Held in a field so registerHomekeyReceiver(false) in onDestroy removes the same instance
     * that initView added.
     */
    private val mHomeKeyEventReceiver = Consumer<Void> { _ ->
        AnalyticsHelper.PicAttrAnalytics.logPicEventNoEdit(
            "scr_paint_result", "click_phone_home",
            id, imgEntity
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before super.onCreate sets up content. This one
        // enables the scene transitions that startTransition and startWallPaperTransition use.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        super.onCreate(savedInstanceState)
        // Read once here; later changes to the pieces mode do not affect this screen.
        isRecordPieces = CollectPiecesHelper.isCollectPieces()
    }

    override fun inflateContentLayout(layoutInflater: LayoutInflater, containerParent: ViewGroup?): View {
        // Inflated with attachToParent false; the root is returned to the base class, and the
        // binding stays non-null for the rest of the activity's life.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_color_draw, containerParent, false)
        return binding!!.root
    }

    /**
     * The order matters: the intent is parsed and the session opened before any listener or view
     * state is set up. Either failure finishes the activity before the loader is registered.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // parse intent data.
        if (!parseIntentData()) {
            finish()
            return
        }
        // A null session ends the screen; the rest of the activity relies on it only through
        // nullable calls.
        mColorTransaction = PaintSession.open(id)
        if (mColorTransaction == null) {
            finish()
            return
        }
        // Starts the load timers and the loading UI before the listener is registered, so the
        // measured time covers the whole wait.
        showLoadingView()

        // load image.
        registerSourceLoadObserver()

        // analytics
        PaintAnalytics.getInstance().recordClickedImage(id)
        registerHomekeyReceiver(true)
        initImgMoreView()
        // HintTipController is paused in onPause, restarted in onResume, and released both when
        // the finish page starts and in onDestroy.
        binding?.let {
            HintTipController.getInstance()
                .init(it.tipsView, it.imgvHintTips, it.unlimitRemindView, it.icBubbleAngle, id)
        }
        // Paired with unholdForeground in onDestroy.
        mColorTransaction?.holdForeground()
    }

    /**
     * Called from initSuccess, from the end of the panel slide-in and from onResume; whichever
     * call comes once both flags are true shows the banner.
     */
    private fun checkShowBanner() {
        if (colorPanelReady && imageLoaded) {
            AdManager.showBanner("paintDetailBanner", binding!!.bannerContainer)
        }
    }

    /**
     * The exit button is wired up during loading so the user can leave early; before initComplete,
     * onBackPressed finishes without saving.
     */
    private fun showLoadingView() {
        startTotalTime = System.currentTimeMillis()
        binding?.let {
            it.btnExit.visibility = View.VISIBLE
            it.btnExit.setOnClickListener {
                // The value joins the id and the paint view's pixel width, for example "abc_1080";
                // the width is 0 if the view has not been laid out.
                AnalyticsHub.logEventWithKeyValue(
                    "scr_paint_detail",
                    "click_back",
                    id + "_" + binding!!.paintView.width
                )
                onBackPressed()
            }
            it.colorPanel.visibility = View.INVISIBLE
            it.loadingProgressBar.startAnim()
            loadStart()
            AdvertHintDialog.showHint(it.bonusHintView)
            // Only the container is made visible here; the banner itself is shown later by
            // checkShowBanner.
            if (!PurchaseManager2.isAdFree()) {
                it.bannerContainer.visibility = View.VISIBLE
            }
        }
    }

    private fun loadStart() {
        binding?.loadingContainer?.visibility = View.VISIBLE
        loadStartTime = System.currentTimeMillis()
        AnalyticsHub.logEventWithKeyValue("scr_paint_loading", "show", id)
    }

    /**
     * Does nothing until initSketch has created the controller. The lambda given to attach cancels
     * the pending hint bubble and marks the tips as shown. It returns true only when no colour
     * region is selected (selectHintNum below zero), after showing the already-completed toast.
     */
    private fun setupTipsController() {
        if (mTipsController != null) {
            mTipsController!!.attach(this) {
                MainThreadHandler.cancelTask(tipsRunnable)
                // Once stored, this flag also stops switchPanel from scheduling the bubble in
                // later sessions.
                if (!MmkvStore.getBoolean("key_is_has_show_hint_tips", false)) {
                    MmkvStore.putBoolean("key_is_has_show_hint_tips", true)
                }
                if (binding?.imgvHintTips?.visibility == View.VISIBLE) {
                    binding!!.imgvHintTips.visibility = View.GONE
                    binding!!.icBubbleAngle.visibility = View.GONE
                }
                // fillColorImageView was assigned in initSketch, which runs before initSuccess
                // calls setupTipsController.
                if (fillColorImageView!!.selectHintNum < 0) {
                    ToastUtils.showShortToast(R.string.pbn_draw_hint_block_already_completed)
                    return@attach true
                } else {
                    return@attach false
                }
            }
        }
    }

    private fun registerHomekeyReceiver(register: Boolean) {
        if (register) {
            HomekeyListener.INSTANCE.addListener(mHomeKeyEventReceiver)
        } else {
            HomekeyListener.INSTANCE.removeListener(mHomeKeyEventReceiver)
        }
    }

    /**
     * Both result callbacks check isDestroyed and isFinishing, so a result that arrives after the
     * user has left is dropped. getId reports this activity's id to the hub.
     */
    private fun registerSourceLoadObserver() {
        simulateProgress()
        val listener = object : LoadListener {
            override fun onError(e: Throwable?, downloadInfo: LoadResult) {
                if (!isDestroyed && !isFinishing) {
                    handleColorImageInitError()
                }
            }

            override fun onLoaded(downloadInfo: LoadResult) {
                if (!isDestroyed && !isFinishing) {
                    // The loaded entity replaces any entity parsed from the intent; a null entity
                    // is handled as a load error.
                    imgEntity = downloadInfo.entity
                    if (imgEntity == null) {
                        handleColorImageInitError()
                        return
                    }
                    // putVerse runs before initSketch so the verse is on the entity before the
                    // mediator and helper receive it.
                    putVerse()
                    initSketch(downloadInfo.entity)
                }
            }

            override fun onProgress(progress: Int) {}

            override fun onStart() {}

            override fun getId(): String? {
                return this@ColorDrawActivity.id
            }
        }
        observer = listener
        LoadListenerHub.getInstance().addListener(listener)
    }

    private fun unregisterSourceLoadObserver() {
        // Does nothing when no listener was registered, as when initView finished early.
        observer?.also {
            LoadListenerHub.getInstance().removeListener(it)
        }

    }

    /**
     * Animates the bar from 0 to 900 over 8 seconds. It stops short of the 1000 that initSketch
     * sets, so the bar only looks full once the picture has actually arrived.
     */
    private fun simulateProgress() {
        val animator = ValueAnimator.ofInt(0, SIMULATE_PROGRESS)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            val value = valueAnimator.animatedValue as Int
            changeLoadingProgress(value)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                simulateEnd = true
            }
        })
        animator.duration = 8000L
        animator.start()
        simulateAnimator = animator
    }

    /**
     * Sets a two-entry verse map on the in-memory entity. A background task then writes it into
     * the cached entity only when that entity has no verse, so a stored verse is kept. Exceptions
     * in the task are printed and dropped.
     */
    private fun putVerse() {
        if (imgEntity != null && !TextUtils.isEmpty(verseContent) && !TextUtils.isEmpty(verseFrom)) {
            val map: MutableMap<String, Any?> = HashMap(2)
            map["content"] = verseContent
            map["from"] = verseFrom
            imgEntity?.verse = map
            AsyncUtil.runAsync {
                try {
                    val entity = ImgCacheManager.loadEntity(id)
                    val verse = entity?.verse
                    if (verse == null || verse.isEmpty()) {
                        entity?.verse = imgEntity?.verse
                        ImgCacheManager.saveEntity(entity)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Logs the four click counters joined by underscores, for example "5_0_0_0", on every call
     * after the activity is marked finishing.
     */
    override fun finish() {
        super.finish()
        AnalyticsHub.logEventWithKeyValue(
            "v_image_click_count",
            "id_" + id,
            fillRightCount.toString() + "_" + notThisCount + "_" + alreadyCount + "_" + noNumberCount
        )
    }

    /**
     * Runs on the main thread after the hint colour is changed, for example from
     * SelectHintColorActivity opened through the more menu. Before the source helper exists, only
     * the icon is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: SelectHintColorEvent?) {
        binding?.let {
            mColorDrawSourceHelper?.applyHintShadow(it.paintView)
            HintIconHelper.applyHintIcon(imgEntity, it.imgHintIcon)
        }
    }

    /**
     * Called with false only from initSuccess, when debugging is enabled and TrendingLoader is
     * loading.
     */
    fun fillAllAreaAuto(isFindError: Boolean) {
        if (isFindError) {
            binding!!.paintView.zoomTo(1)
        } else {
            binding!!.paintView.zoomTo()
        }
    }

    /**
     * Counts onAreaFillProgress calls in this activity; onResume needs at least one before it
     * restarts image-event recording.
     */
    private var fillRightCount = 0

    private fun changeLoadingProgress(progress: Int) {
        // Does nothing when the binding is null.
        val bar = binding?.loadProgress
        if (bar != null) {
            bar.progress = progress
        }
    }

    /**
     * Cancels the simulated animator first so its updates cannot overwrite the 1000 set next. The
     * controller, mediator and helper are created in dependency order: the mediator needs the
     * controller, and the helper needs the mediator. initColorDrawSource then starts drawing, with
     * handleColorImageInitError as the helper's failure callback.
     */
    private fun initSketch(entry: ImgEntity) {
        simulateAnimator?.cancel()
        simulateAnimator = null
        entry.isWallPaper = entry.isWallPaper
        changeLoadingProgress(1000)
        AnalyticsHelper.ColoringAnalytics.logShowPicType(!entry.isColorType)
        // Shows the daily red dot once, after at least 2 completed pictures; fillComplete
        // increments that counter.
        if (!MmkvStore.getBoolean("key_show_daily_red_dot_mark", false)
            && MmkvStore.getInt("key_fill_finish_img_count", 0) >= 2
        ) {
            MmkvStore.putBoolean("key_show_daily_red_dot_mark", true)
            EventBus.getDefault().post(ShowDailyReddotEvent())
        }
        binding?.let {
            it.imgvHintTips.setOnClickListener {
                binding?.imgvHintTips?.visibility = View.GONE
                binding?.icBubbleAngle?.visibility = View.GONE
            }
            // revealTask returns early until this is set.
            fillColorImageView = it.paintView
            it.colorPanel.visibility = View.INVISIBLE
            // The panel and paint view stay invisible until the slide-in and the circular reveal
            // in handleColorImageInitComplete.
            it.paintView.visibility = View.INVISIBLE
            it.cardZoomBack.visibility = View.GONE
            it.cardZoomBack.setOnClickListener {
                AnalyticsHub.logEventWithDefaultValue("scr_paint_detail", "click_center")
                mColorDrawMediator?.resetPaint()
            }
            it.cardZoomBack.setOnTouchListener(PressColorFilterListener(it.cardZoomBack))
            // init TipsController
            mTipsController =
                ColorDrawHintController(this@ColorDrawActivity, it.tipsView, it.rootLayout, id, entry)

            // The trailing lambda runs initSuccess; initSuccess itself is not called anywhere else
            // here.
            val mediator = ColorDrawMediator(
                this@ColorDrawActivity, id!!, entry, it, mTipsController!!, this@ColorDrawActivity
            ) { initSuccess() }
            mColorDrawMediator = mediator
            val helper = ColorDrawSourceHelper(
                this@ColorDrawActivity, mediator, entry
            ) { handleColorImageInitError() }
            mColorDrawSourceHelper = helper
            helper.initColorDrawSource(it.paintView)
        }

    }

    /**
     * Ends loading: sets the bar to its maximum, fades out the loading container and attaches the
     * tips controller. Timings are logged off the main thread, imageLoaded is set, the banner is
     * checked, and handleColorImageInitComplete continues setting up the screen.
     */
    private fun initSuccess() {
        LogUtil.debug("[color] onImageLoaded callback begin...........")
        val isColorType: Boolean
        if (imgEntity != null && imgEntity!!.isColorType) {
            isColorType = true
        } else {
            isColorType = false

        }
        binding?.let {
            changeLoadingProgress(it.loadProgress.max)
            it.loadingProgressBar.stopAnim()
            it.loadingProgressBar.visibility = View.GONE
            removeLoadingContainerWithAnimation(it.loadingContainer)
        }
        setupTipsController()
        mTipsController?.scheduleReload()
        if (AppConfig.isDebugEnable() && TrendingLoader.isLoading()) {
            fillAllAreaAuto(false)
        }
        // startTime is the companion's time of the last launch request, so logEnterLocalCalc
        // measures from the launch request, not from onCreate.
        AsyncUtil.runAsync {
            AnalyticsHelper.ColoringLoadAnalytics.logEnterLocalCalc(
                isColorType, System.currentTimeMillis() - startTime
            )
            AnalyticsHub.logEventWithDefaultValue("act_paint_real_show", "success")
            AnalyticsHub.logEventWithDefaultValue(
                "act_paint_real_show_time",
                "time_" + (System.currentTimeMillis() - loadStartTime).toInt() / 1000
            )
            PaintDataHelper.deletePaintRecord(id)
            AnalyticsHelper.ColoringLoadAnalytics.logEnterTotal(
                isColorType, System.currentTimeMillis() - startTotalTime
            )
        }
        LogUtil.debug("[color] onImageLoaded callback finish!")
        // The panel may still be sliding in, so checkShowBanner may show nothing yet; the slide-in
        // end calls it again.
        imageLoaded = true
        checkShowBanner()
        handleColorImageInitComplete()
    }

    /**
     * Returns when the view is already detached. Otherwise it removes the view from its parent at
     * the end of a 300 ms linear fade; the as? cast skips removal if the view has no ViewGroup
     * parent by then.
     */
    private fun removeLoadingContainerWithAnimation(view: View) {
        if (view.parent == null) {
            return
        }
        val animation = AnimationUtils.loadAnimation(this, R.anim.splash_fade_out)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                (view.parent as? ViewGroup)?.removeView(view)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        animation.interpolator = LinearInterpolator()
        animation.duration = 300L
        view.startAnimation(animation)
    }

    /**
     * Reached from the load listener and from the source helper's failure callback. It deletes the
     * cached image for this id, sets RESULT_DOWNLOAD_ERR for the caller and finishes.
     */
    fun handleColorImageInitError() {
        ToastUtils.showShortToast(
            getString(R.string.pbn_err_msg_img_load_err)
        )
        ImgCacheManager.deleteImage(id)
        setResult(RESULT_DOWNLOAD_ERR)
        finish()
    }

    /**
     * Wires the more-menu entries, each of which hides the menu before acting. It then sets
     * initComplete, logs the show events, starts the panel slide-in and posts the reveal.
     */
    private fun handleColorImageInitComplete() {
        binding?.imgMore?.setOnClickListener {
            if (binding?.layoutMore?.visibility != View.VISIBLE) {
                binding?.layoutMore?.visibility = View.VISIBLE
            }
        }
        val viewBinding = binding ?: return
        viewBinding.layoutShadingEffects.setOnClickListener {
            binding!!.layoutMore.visibility = View.GONE
            SelectHintColorActivity.open(this@ColorDrawActivity, "from_setting")
        }
        viewBinding.layoutSubs.setOnClickListener {
            binding!!.layoutMore.visibility = View.GONE
            SubscriptionActivity.start(this@ColorDrawActivity, 4)
        }
        viewBinding.layoutReport.setOnClickListener {
            AnalyticsHub.logEventWithDefaultValue(
                "v_paint_more",
                "feedback_click"
            )
            binding!!.layoutMore.visibility = View.GONE
            FeedbackDialog(this, id).show()
        }
        // The unselectHintColor view is shown only for grayed entities.
        if (imgEntity != null && imgEntity!!.isIs_grayed) {
            viewBinding.unselectHintColor.visibility = View.VISIBLE
        }
        initComplete = true
        analyze(false)
        // A picture that already has coloured regions but no external thumbnail file is saved at
        // once with SAVE_FOR_SYNC.
        val coloredRegions = viewBinding.paintView.coloredRegions
        if (coloredRegions != null && coloredRegions.isNotEmpty()) {
            val file = FilePaths.getExternalThumbFile(id)
            if (!file.exists()) {
                // have filled but do not have thumb , save immediately.
                scheduleSave(SAVE_FOR_SYNC)
            }
        }
        // "show_first_time" is logged only when nothing has been coloured yet.
        val coloredRegions1 = viewBinding.paintView.coloredRegions
        if (coloredRegions1 == null || coloredRegions1.isEmpty()) {
            AnalyticsHelper.PicAttrAnalytics.logPicEventNoEdit(
                "scr_paint_detail", "show_first_time",
                id + "_" + fillColorImageView!!.width, imgEntity
            )
        }
        PaintAnalytics.getInstance().onImageLoaded(id)
        AnalyticsHelper.PicAttrAnalytics.logPicEventNoEdit(
            "scr_paint_detail", "show",
            id + "_" + fillColorImageView!!.width, imgEntity
        )
        // The slide-in lasts 1 second. Its start hides the first colour's count and its end
        // restores it and sets colorPanelReady.
        val slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_from_bottom)
        slideInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                resetFirstItemProgress()
                binding!!.colorPanel.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                doAnimateDefaultSelect()
                colorPanelReady = true
                checkShowBanner()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        slideInAnimation.interpolator = LinearInterpolator()
        slideInAnimation.duration = 1000L
        viewBinding.colorPanel.startAnimation(slideInAnimation)
        // Posted rather than run inline, so the reveal starts after this method returns.
        mHandler.post(revealTask)
        viewBinding.btnExit.setOnTouchListener(PressColorFilterListener(viewBinding.btnExit))
        VibrationHelper.getInstance().reloadConfig()
    }

    // Clears the first colour's progress before the panel slides in; doAnimateDefaultSelect restores it.
    private fun resetFirstItemProgress() {
        // The item is always data[0]; its on-screen position comes from the adapter by item.index.
        // The count is saved in mFirstItemProgress before being zeroed.
        val data = binding?.colorSelectionView?.data
        if (data != null && data.isNotEmpty()) {
            val item = data[0]
            val position = binding!!.colorSelectionView.adapter.getDisplayPosition(item.index)
            mFirstItemProgress = item.total
            item.total = 0
            binding?.colorSelectionView?.replaceItem(position, item)
        }
    }

    private fun doAnimateDefaultSelect() {
        // With no displayed items, or no binding, the saved count is not written back.
        val num = binding?.colorSelectionView?.adapter?.displayCount ?: 0
        if (num > 0) {
            val item = binding?.colorSelectionView?.data?.get(0) ?: return
            val position = binding!!.colorSelectionView.adapter.getDisplayPosition(item.index)
            item.total = mFirstItemProgress
            // Restores the count cleared in resetFirstItemProgress. The first colour is then
            // hidden 800 ms later, unless its count is zero or banSwitch is "2", when the count is
            // shown at once. position is captured now and reused in the delayed task.
            if (item.total != 0 && AbTestConfig.getInstance().banSwitch != "2") {
                mHandler.postDelayed({
                    item.hidden = true
                    binding?.colorSelectionView?.replaceItem(position, item)
                }, 800)
            } else {
                binding?.colorSelectionView?.replaceItem(position, item)
            }
        }
    }

    /**
     * Reveals the paint view from its centre. The final radius is the full diagonal, for example
     * 1800 for a 1080 by 1440 view.
     */
    private val revealTask = Runnable {
        if (fillColorImageView == null) {
            return@Runnable
        }
        binding?.paintView?.visibility = View.VISIBLE
        val finalRadius = Math.hypot(
            fillColorImageView!!.width.toDouble(),
            fillColorImageView!!.height.toDouble()
        ).toInt()
        val animator = ViewAnimationUtils.createCircularReveal(
            fillColorImageView!!,
            fillColorImageView!!.width / 2,
            fillColorImageView!!.height / 2,
            0f, finalRadius.toFloat()
        )
        mRevealAnim = animator
        animator?.start()
    }

    /**
     * Shows the more button and moves the tips view in by the s63 margin. It applies the hint
     * icon, and the entity may still be null here when the screen was launched by id.
     */
    private fun initImgMoreView() {
        val viewBinding = binding ?: return
        viewBinding.imgMore.visibility = View.VISIBLE
        val tipsLayoutParams: RelativeLayout.LayoutParams =
            viewBinding.tipsView.layoutParams as RelativeLayout.LayoutParams
        tipsLayoutParams.rightMargin =
            resources.getDimension(R.dimen.s63).toInt()
        viewBinding.tipsView.layoutParams = tipsLayoutParams
        HintIconHelper.applyHintIcon(imgEntity, viewBinding.imgHintIcon)
    }

    /**
     * Ignored before initComplete. A negative selectHintNum, or -1 when there is no view, means no
     * colour is selected. The callback shows the already-completed toast when the request fails,
     * and otherwise logs the hint and fades the hint views.
     */
    override fun tipSuccessAction() {
        if (!initComplete) {
            return
        }
        if ((fillColorImageView?.selectHintNum ?: -1) < 0) {
            ToastUtils.showShortToast(R.string.pbn_guide_choose_number)
            return
        }
        fillColorImageView?.maxNextSelectRegion { requestSuccess: Boolean, num: Int, _: Int ->
            if (!requestSuccess) {
                ToastUtils.showShortToast(R.string.pbn_draw_hint_block_already_completed)
            } else {
                val bundle = Bundle()
                bundle.putString("click_hint_hint", id)
                bundle.putString("click_hint_num", num.toString())
                AnalyticsHub.logEvent("scr_paint_detail", bundle)
                mColorDrawMediator?.fadeHintViews()
            }
        }
    }

    /**
     * showToast false suppresses every outcome. Code 5 is shown as a network error and 7 as
     * reward-ad-not-ready; any other code shows the ad-loading toast.
     */
    override fun tipFailedAction(code: Int, showToast: Boolean) {
        if (!showToast) {
            return
        }
        when (code) {
            5 -> processTipAdsNetworkErr()
            7 -> ToastUtils.showShortToast(resources.getString(R.string.pbn_reward_ad_not_ready))
            else -> processTipAdsNotReady()
        }
    }

    /**
     * Returns before initComplete. With the shared timestamp, a network toast at 0 ms suppresses a
     * loading toast at 1500 ms, and a toast at 2001 ms is shown.
     */
    private fun processTipAdsNetworkErr() {
        if (!initComplete) {
            return
        }
        val time = System.currentTimeMillis()
        if (time - lastShowToastTime > 2000) {
            NetworkErrorToast.show()
            lastShowToastTime = time
        }
    }

    private fun processTipAdsNotReady() {
        if (!initComplete) {
            return
        }
        val time = System.currentTimeMillis()
        if (time - lastShowToastTime > 2000) {
            ToastUtils.showShortToast(R.string.pbn_reward_ad_loading)
            lastShowToastTime = time
        }
    }

    /**
     * Returns false only when there is no intent or no id. It also looks up nextEntry and, for
     * story launches, runs the unlock steps as a side effect.
     */
    private fun parseIntentData(): Boolean {
        val intent = intent ?: return false
        // A parcelled entity takes precedence. When it is present, id, day and category come from
        // the entity, and the separate id, day and category-name extras are not read.
        // Without it, a missing day extra becomes -1.
        val entity: ImgEntity? = intent.getParcelableExtra(KEY_IMG_ENTRY)
        imgEntity = entity
        paintUpdateType = intent.getStringExtra(KEY_IS_TEST_PIC)
        if (entity != null) {
            id = entity.id
            day = entity.day
            mCateName = entity.category
        } else {
            id = intent.getStringExtra(KEY_INTENT_ID)
            day = intent.getIntExtra(KEY_DAY, -1)
            mCateName = intent.getStringExtra(KEY_INTENT_CATE_NAME)
        }
        mUseDetailInfo = intent.getBooleanExtra(KEY_USE_DETAIL, false)
        from = intent.getStringExtra(KEY_FROM_WHERE)
        mIsAgainPic = intent.getBooleanExtra(KEY_AGAIN_PIC, false)
        categoryId = intent.getStringExtra(KEY_CATEGORY_ID)
        nextEntry = ColorDrawHelper.INSTANCE.getNextEntry(id)
        // On entry from a story, schedules the unlock check and posts the scroll event unless
        // AppConfig.isNewUserFrom173() is true; the id is stored as the last entered image in
        // either case.
        if (FROM_BIBLE_STORY == from) {
            if (!AppConfig.isNewUserFrom173()) {
                StoryUnlockManager.scheduleUnlockCheck(id)
                EventBus.getDefault().post(ScrollToStoryImageEvent(id))
            }
            MmkvStore.putString("key_last_enter_image_id", id)
        }
        verseContent = intent.getStringExtra(KEY_VERSE_CONTENT)
        verseFrom = intent.getStringExtra(KEY_VERSE_FROM)
        return id != null
    }

    /**
     * Touches while the menu is hidden, and touches inside the menu, pass through normally. Only
     * the closing event is consumed; later events of the same gesture see the menu hidden and go
     * through.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (binding?.layoutMore?.visibility == View.VISIBLE) {
            // a touch outside the "more" menu only closes it
            if (!isTouchPointInView(binding?.layoutMore, ev.rawX.toInt(), ev.rawY.toInt())) {
                binding?.layoutMore?.visibility = View.GONE
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Never calls super; leaving always goes through actFinish. The pieces reset comes before the
     * isToFinishing check, so it runs even while the finish page is starting. Colour touch is
     * disabled first. Before initComplete it finishes without saving; afterwards actFinish waits
     * for the SAVE_FOR_EXIT save callback.
     */
    override fun onBackPressed() {
        if (isRecordPieces) {
            CollectPiecesHelper.resetCurrentColorNum()
        }
        if (isToFinishing) {
            return
        }
        LogUtil.debug("[color] exitColorDraw......")
        if (isPlayGuideAnim) {
            AnalyticsHub.logEventWithKeyValue(
                "zoom_in_guide",
                "act_fail",
                "click_back"
            )
            isPlayGuideAnim = false
        }
        AnalyticsHelper.PicAttrAnalytics.logPicEventNoEdit(
            "scr_paint_result",
            "click_phone_back",
            id,
            imgEntity
        )
        MmkvStore.putLong(
                "key_back_press_time",
                System.currentTimeMillis()
            )
        binding?.colorSelectionView?.setEnableTouch(false)
        if (!initComplete) {
            AnalyticsHub.logEventWithKeyValue(
                "scr_paint_loading",
                "click_back",
                id
            )
            actFinish()
            return
        }
        scheduleSave(SAVE_FOR_EXIT) { actFinish() }
    }

    /**
     * When the mediator is null, no save happens and the callback never runs. Callers reach here
     * only after initSketch created it, and id is non-null after parseIntentData.
     */
    private fun scheduleSave(type: Int, callback: ((Bitmap?) -> Unit)? = null) {
        mColorDrawMediator?.saveThumb(type, callback)
        PaintDataHelper.deleteRecommendAsync(id!!)
    }

    /**
     * Removes listeners and hides every control before the finish transition, so nothing can be
     * tapped while it runs. The banner is hidden only for users who are not ad-free.
     */
    private fun hiddenView() {
        binding?.let {
            it.colorSelectionView.setOnColorClickListener(null)
            it.cardZoomBack.visibility = View.GONE
            it.cardZoomBack.setOnClickListener(null)
            it.colorPanel.visibility = View.INVISIBLE
            it.btnExit.visibility = View.GONE
            it.tipsView.visibility = View.GONE
            it.imgMore.visibility = View.GONE
            it.imgvHintTips.visibility = View.GONE
            it.icBubbleAngle.visibility = View.GONE
            if (!PurchaseManager2.isAdFree()) {
                AdManager.hideBanner("paintDetailBanner")
                it.bannerContainer.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Polls once a second until more than 10 seconds have passed since colorTime. For example,
     * with the first run 1 s after colorTime, the bubble appears on the poll at about 11 s. It
     * then marks the tips shown and hides them 5 seconds later.
     */
    private val tipsRunnable: Runnable = object : Runnable {
        override fun run() {
            if (System.currentTimeMillis() - colorTime > 10000) {
                binding?.imgvHintTips?.visibility = View.VISIBLE
                binding?.icBubbleAngle?.visibility = View.VISIBLE
                MmkvStore.putBoolean("key_is_has_show_hint_tips", true)
                postDelayed(hideTipsRunnable, 5000L)
            } else {
                postDelayed(this, 1000L)
            }
        }
    }

    private val hideTipsRunnable = Runnable {
        binding?.imgvHintTips?.visibility = View.GONE
        binding?.icBubbleAngle?.visibility = View.GONE
    }

    //point 是否触碰在view上
    private fun isTouchPointInView(view: View?, x: Int, y: Int): Boolean {
        if (view == null) {
            return false
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return y in top..bottom && x in left..right
    }

    private fun actFinish() {
        // The cached verse-card bitmap is cleared on every exit, completed or not.
        VerseCardController.cachedBitmap = null
        // The completion reports below run only after fillComplete; an exit without completing
        // skips them.
        if (isFillComplete) {
            if (FROM_BIBLE_STORY == from) {
                StoryUnlockManager.scheduleUnlockCheck(id)
                EventBus.getDefault().post(ScrollToStoryImageEvent(id))
                StoryUnlockManager.unlockPending = true
                UserReportManager.getInstance().reportInstallStoryFinish()
                UserReportManager.getInstance().report3DayStoryFinish()
            }
            if (FROM_DAILY == from) {
                UserReportManager.getInstance().report3DayDailyFinish()
            } else if (FROM_GALLERY_BONUS == from) {
                UserReportManager.getInstance().report3DayBonusFinish()
            } else if (FROM_GALLERY_VERSE == from) {
                UserReportManager.getInstance().reportInstallVerseFinish()
            }
            // The Facebook guide event needs at least 2 completed images in
            // key_has_complete_image_count and no earlier showing.
            if (!MmkvStore.getBoolean(
                    "key_has_show_fb_guide_dialog",
                    false
                ) && MmkvStore.getInt("key_has_complete_image_count", 0) >= 2
            ) {
                EventBus.getDefault().post(ShowFacebookDialogEvent())
            }
            // A jigsaw completion event is posted only for jigsaw pictures without a theme that
            // were not opened from the activity, theme or story sources.
            if (imgEntity!!.isJigsaw
                && imgEntity!!.themeId == null && !TextUtils.equals(from, FROM_ACTIVITY)
                && !TextUtils.equals(from, FROM_THEME) && !TextUtils.equals(from, FROM_BIBLE_STORY)
            ) {
                EventBus.getDefault().post(JigsawFillCompleteEvent(id))
            }
        }
        // An unlocked medal opens the thank-you screen and clears the flag, so it is shown only
        // once.
        if (ChallengeState.medalUnlocked) {
            LetterOfThanksActivity.start(
                this, ChallengeState.thankPic,
                ChallengeState.thankContent
            )
            ChallengeState.medalUnlocked = false
            finish()
        } else {
            isShowingExitAd = false
            if (TextUtils.equals(
                    from,
                    FROM_GALLERY
                ) || TextUtils.equals(from, FROM_GALLERY_FEATURE)
            ) {
                HidePicTipDialog.verifyOffState()
            }
            finish()
        }
    }

    /**
     * Hint timers and the banner pause here and resume in onResume.
     */
    override fun onPause() {
        super.onPause()
        mTipsController?.onPause()
        AdManager.hideBanner("paintDetailBanner")
        HintTipController.getInstance().stopHint()
    }

    override fun onResume() {
        super.onResume()
        mTipsController?.onResume()

        // Restarts image-event recording only when onStop has set mIsNeedStartTime and at least
        // one correct fill has happened in this activity.
        if (fillRightCount >= 1 && mIsNeedStartTime) {
            ImageEventManager.getInstance().startRecord(id)
            mIsNeedStartTime = false
        }
        PaintAnalytics.getInstance().startPlaySession(id)
        HintTipController.getInstance().restartHint()
        checkShowBanner()
    }

    /**
     * Returns early when the binding was never inflated. Otherwise it removes every listener,
     * animator and pending task, releases the tips controllers and lets the session leave the
     * foreground.
     */
    override fun onDestroy() {
        LogUtil.error("[color] onDestroy............")
        super.onDestroy()
        if (binding == null) {
            return
        }
        unregisterSourceLoadObserver()
        binding?.loadingProgressBar?.destroy()
        if (isRecordPieces) {
            CollectPiecesHelper.resetCurrentColorNum()
        }
        AnalyticsHelper.ColorRecordAnalytics.saveColorNum()
        simulateAnimator?.cancel()
        simulateAnimator = null
        AdManager.hideBanner("paintDetailBanner")
        mHandler.removeCallbacks(revealTask)
        mHandler.removeCallbacksAndMessages(null)
        mTipsController?.release()
        mRevealAnim?.cancel()
        MainThreadHandler.cancelTask(hideTipsRunnable)
        MainThreadHandler.cancelTask(tipsRunnable)
        registerHomekeyReceiver(false)
        HintTipController.getInstance().release()
        // The total is stored only when at least one correct fill was counted.
        if (mTotalFillRightCounts > 0) {
            MmkvStore.putLong(
                    "key_record_figure_right_time",
                    mTotalFillRightCounts
                )
        }
        mColorTransaction?.unholdForeground()
        mColorDrawMediator?.updatePaintZoomMode()
        // tempView drops its reference before the retained finish bitmap is released.
        binding?.tempView?.setImageBitmap(null)
        mColorTransaction?.finishBitmap?.release()
        LogUtil.error("[color] onDestroy OK!")
    }

    override fun isUseDefaultRoot(): Boolean = false

    /**
     * A ColorDrawFinishEvent closes the screen at once, without saving.
     */
    override fun onEvent(e: BaseEvent) {
        super.onEvent(e)
        if (e is ColorDrawFinishEvent) {
            finish()
        }
    }

    /**
     * Saves with SAVE_FOR_ON_STOP only when init is complete and the activity is not finishing,
     * since the exit path saves on its own. It flushes image-event data and sets mIsNeedStartTime
     * so onResume can restart recording.
     */
    override fun onStop() {
        super.onStop()
        if (isPlayGuideAnim) {
            AnalyticsHub.logEventWithKeyValue(
                "zoom_in_guide",
                "act_fail",
                "act_home"
            )
        }
        mTipsController?.reportFailures()
        if (!isDestroyed && !isFinishing && initComplete) {
            scheduleSave(SAVE_FOR_ON_STOP)
        }
        if (!mIsNeedStartTime && imgEntity != null) {
            ImageEventManager.getInstance().saveIfNeeded(id)
            mIsNeedStartTime = true
        }
        PaintAnalytics.getInstance().endPlaySession(id)
    }

    /**
     * Starts false, so the first onResume does not start recording; onStop sets it once an entity
     * exists, and onResume clears it after starting.
     */
    private var mIsNeedStartTime = false
    private var mTotalFillRightCounts: Long = 0
    /**
     * Counts each fill and copies the mediator's running total, keeping the old total when the
     * mediator is null. The first call at or above 0.6 progress (for example 0.61) refreshes the
     * daily reward images; later calls skip it.
     */
    override fun onAreaFillProgress() {
        fillRightCount++
        mTotalFillRightCounts = mColorDrawMediator?.rightFillCount ?: mTotalFillRightCounts
        val progress = mColorDrawMediator?.progress ?: 0f
        if (progress >= 0.6f && !mPreloadedDaily) {
            mPreloadedDaily = true
            DailyTaskRewardManager.refreshRewardImgs()
        }
    }

    /**
     * Sets the result and the completion flags and updates the local counters and reports. The
     * save is scheduled last because its callback can run at once; the picture's finish events are
     * sent first.
     */
    override fun fillComplete(bitmap: Bitmap?) {
        isNeedSave = true
        isFillComplete = true
        setResult(RESULT_DONE)
        analyze(true)
        MainThreadHandler.cancelTask(tipsRunnable)
        updateFinishPics()

        //记录完成图片
        MmkvStore.putInt(
            "key_fill_finish_img_count",
            MmkvStore.getInt(
                "key_fill_finish_img_count", 0
            ) + 1
        )
        // Story pictures count only toward the story counter; other pictures with a monthDate
        // count toward the daily counter.
        if ("bible_story" == imgEntity?.category) {
            MmkvStore.putInt(
                "key_fill_finish_img_count_story",
                MmkvStore.getInt(
                    "key_fill_finish_img_count_story", 0
                ) + 1
            )
        } else if (!TextUtils.isEmpty(
                imgEntity?.monthDate
            )
        ) {
            MmkvStore.putInt(
                "key_fill_finish_img_count_daily",
                MmkvStore.getInt(
                    "key_fill_finish_img_count_daily", 0
                ) + 1
            )
        }
        ImageEventManager.getInstance().reportEvent("pic_finish", "end_coloring", id)
        if (isTestPic) {
            ImageEventManager.getInstance().reportEvent("pic_test2_finish", "end_coloring", id)
        }
        // Read as (entity present and isAgainNew) or mIsAgainPic, because && binds tighter than
        // ||.
        if (imgEntity != null && imgEntity!!.isAgainNew || mIsAgainPic) {
            ImageEventManager.getInstance()
                .reportEvent("renew_finish_rate", "end_coloring", id)
        }
        ImageEventManager.getInstance().saveIfNeeded(id)
        ImageEventManager.getInstance().reportEvent("pic_cost_time", id, null)
        PaintAnalytics.getInstance().endPlaySession(id)
        PaintAnalytics.getInstance().onImageCompleted(id)

        ImageRecordData.INSTANCE.onCompleteImage()
        PaintStats.update()
        UserReportManager.reportCount++

        //完成图片计数上报
        UserReportManager.getInstance().reportFinishAll()
        if (FROM_ACTIVITY == from || FROM_THEME == from) {
            UserReportManager.getInstance().reportInspirationPic1Day()
            UserReportManager.getInstance().reportInspirationPic3d()
        }
        if (FROM_DAILY == from) {
            UserReportManager.getInstance().reportDailyPic3d()
        }
        UserReportManager.getInstance().asyncReportFinish10Pic3d(id)
        AnalyticsHelper.ColoringAnalytics.logFinishPicType(imgEntity != null && !imgEntity!!.isColorType)
        MarketingFinishPrompts.onImageFinished()
        // The finish page opens only from the save callback, so it always sees the saved result;
        // scheduled last, as the callback can run at once and the picture's finish events come first.
        scheduleSave(SAVE_FOR_COMPLETE) { startFinishPage(bitmap) }
    }

    /**
     * Sends the finish-page events for this picture. The new-tag event needs day to equal the
     * current days since first launch.
     */
    private fun finishPageAnalyze() {
        ImageEventManager.getInstance().reportEvent("pic_finish", "finish", id)
        if (isTestPic) {
            ImageEventManager.getInstance().reportEvent("pic_test2_finish", "finish", id)
        }
        if (imgEntity != null && imgEntity!!.isAgainNew || mIsAgainPic) {
            ImageEventManager.getInstance().reportEvent("renew_finish_rate", "finish", id)
        }
        AnalyticsHelper.PicAttrAnalytics.logPicEventNoEdit(
            "scr_paint_result", "show_id_pos",
            id + "_" + mCateName, imgEntity
        )
        AnalyticsHelper.PicAttrAnalytics.logPicEventNoEdit(
            "scr_paint_result", "show",
            id, imgEntity
        )
        if (day == AppInfo.getDaysSinceFirstLaunch()) {
            AnalyticsHub.logEventWithKeyValue("scr_gallery","finish_new_tag_picture",id)
        }
        if (imgEntity != null && imgEntity!!.isJigsaw) {
            AnalyticsHub.logEventWithParams("jigsaw_pic_finished")
        }
        AnalyticsHelper.HintCostAnalytics.logPicCostHintAsync(id, imgEntity)
    }

    /**
     * Counts completions per day. If the last completion day was 3 with a count of 2, a completion
     * on day 3 stores 3, and one on day 4 stores 1. The day is then stored.
     */
    private fun updateFinishPics() {
        val current = AppInfo.getDaysSinceFirstLaunch()
        var currentCompleteCount = 0
        val lastCompleteDay = MmkvStore.getInt(
            SP_LAST_DAY_COMPLETE_PIC, 0
        )
        if (current == lastCompleteDay) {
            currentCompleteCount = MmkvStore.getInt(
                SP_CURRENT_DAY_COMPLETE_PIC,
                0
            )
            currentCompleteCount++
        } else {
            currentCompleteCount = 1
        }
        MmkvStore.putInt(
            SP_CURRENT_DAY_COMPLETE_PIC,
            currentCompleteCount
        )
        MmkvStore.putInt(
            SP_LAST_DAY_COMPLETE_PIC, current
        )
    }

    /**
     * Reloads the tips on every call. The bubble timer starts only on the first call, and only if
     * the tips were never shown; firstHintDone is reset each time.
     */
    override fun switchPanel() {
        mTipsController?.scheduleReload()
        if (!isTipsStart) {
            isTipsStart = true
            if (!MmkvStore.getBoolean("key_is_has_show_hint_tips", false)) {
                colorTime = System.currentTimeMillis()
                postDelayed(tipsRunnable, 1000L)
            }
        }
        mTipsController?.firstHintDone = false
    }

    private fun startFinishPage(bitmap: Bitmap?) {
        // Set before the state check, so back presses are ignored even when the method returns
        // early.
        isToFinishing = true
        if (isFinishing || isDestroyed) {
            return
        }
        finishPageAnalyze()
        DailyTaskRewardManager.updateRewardFlag()
        HintTipController.getInstance().release()
        hiddenView()
        // The navigation is posted, so recordAchieve below runs before it.
        post { toFinishPage(bitmap) }
        recordAchieve()
    }

    /**
     * Runs five achievement checks; each one's callback posts a congrats event with the source and
     * an update event.
     */
    @MainThread
    private fun recordAchieve() {
        AchievementManager.getInstance().checkFinishAchievement(id!!) { entity, _ ->
            EventBus.getDefault().post(CongratsDialogEvent(from, entity))
            EventBus.getDefault().post(AchievementUpdateEvent())
        }
        AchievementManager.getInstance().checkEasterAchievement(id) { entity, _ ->
            EventBus.getDefault().post(CongratsDialogEvent(from, entity))
            EventBus.getDefault().post(AchievementUpdateEvent())
        }
        AchievementManager.getInstance().checkDailyAchievement(id) { entity, _ ->
            EventBus.getDefault().post(CongratsDialogEvent(from, entity))
            EventBus.getDefault().post(AchievementUpdateEvent())
        }
        AchievementManager.getInstance().checkPentecostAchievement(id) { entity, _ ->
            EventBus.getDefault().post(CongratsDialogEvent(from, entity))
            EventBus.getDefault().post(AchievementUpdateEvent())
        }
        AchievementManager.getInstance().checkFallEventAchievement(id) { entity, _ ->
            EventBus.getDefault().post(CongratsDialogEvent(from, entity))
            EventBus.getDefault().post(AchievementUpdateEvent())
        }
    }

    /**
     * Marks the session persistent, then waits for the paint view to return to its default
     * position before reallyToFinish runs.
     */
    private fun toFinishPage(bitmap: Bitmap?) {
        if (mColorTransaction != null) {
            mColorTransaction!!.markPersistent()
        }
        binding?.paintView?.resetDefaultPos { reallyToFinish(bitmap) }
    }

    /**
     * Copies the paint view's colour data into the session before leaving; wallpaper pictures, or
     * a missing entity, take the transition without a bitmap.
     */
    private fun reallyToFinish(bitmap: Bitmap? = null) {
        isAnimEndCalled = true
        if (isFinishing || isDestroyed) return
        if (mColorTransaction != null) {
            mColorTransaction!!.colorData =
                binding?.paintView?.colorData
        }
        if (imgEntity != null && !imgEntity!!.isWallPaper) {
            startTransition(bitmap)
        } else {
            startWallPaperTransition()
        }
    }

    /**
     * 完成动画,启动ColorFinishActivity
     */
    private fun startTransition(bitmap: Bitmap?) {
        // The bitmap is retained for the finish transition and released in onDestroy through
        // finishBitmap.
        mColorTransaction?.finishBitmap = ReferencedBitmap(bitmap)
        mColorTransaction?.finishBitmap?.retain()
        // tempView shows the finished bitmap and is the shared element named "color_finish";
        // hiding paintView in the posted task leaves tempView visible on its own.
        binding?.tempView?.setImageBitmap(bitmap)
        post {
            if (isFinishing || isDestroyed) return@post
            binding?.paintView?.visibility = View.GONE
            val viewBinding = binding ?: return@post
            val opts = ActivityOptions.makeSceneTransitionAnimation(
                this@ColorDrawActivity,
                viewBinding.tempView, "color_finish"
            )
            val bundle = opts.toBundle()
            ColorFinishActivity.start(
                this@ColorDrawActivity,
                bundle,
                imgEntity,
                paintUpdateType,
                mCateName,
                isPlayNext(),
                nextEntry
            )
            // finish is delayed 2 seconds so this activity stays in place while the transition
            // into ColorFinishActivity runs.
            postDelayed({ finish() }, 2000L)
        }
    }

    /**
     * Free next entry: true unless the current picture is a wallpaper or came from a story. Paid
     * next entry: also needs the "paintHint" ad to be ready, so with no ad ready the result is
     * false.
     */
    private fun isPlayNext(): Boolean {
        if (nextEntry == null) return false
        if (nextEntry!!.isFree) {
            if (imgEntity!!.isWallPaper || FROM_BIBLE_STORY == from) {
                return false
            }
        } else {
            if (!AdManager.isAdReady("paintHint", "pic")) {
                return false
            }
            if (imgEntity!!.isWallPaper || FROM_BIBLE_STORY == from) {
                return false
            }
        }
        return true
    }

    /**
     * 壁纸完成动画,启动ColorFinishActivity
     */
    private fun startWallPaperTransition() {
        // Starts the same transition without setting a bitmap on tempView, and likewise finishes 2
        // seconds later.
        val viewBinding = binding ?: return
        val opts = ActivityOptions.makeSceneTransitionAnimation(
            this@ColorDrawActivity,
            viewBinding.tempView, "color_finish"
        )
        val bundle = opts.toBundle()
        ColorFinishActivity.start(
            this, bundle, imgEntity,
            paintUpdateType, mCateName, isPlayNext(), nextEntry
        )
        postDelayed({ finish() }, 2000L)
    }

    companion object {
        /**
         * Shared by all launches. isTooFrequent updates it and initSuccess reads it as the launch
         * time.
         */
        var startTime: Long = 0

        // Refuses a launch that comes less than a second after the previous one.
        private val isTooFrequent: Boolean
            get() {
                // Every read moves startTime to now, including reads that refuse. Taps at 0, 500
                // and 1200 ms refuse the last two, since 1200 is only 700 after 500.
                val last = startTime
                startTime = System.currentTimeMillis()
                if (startTime - last < 1000) {
                    LogUtil.info("[color] create instance too frequently!")
                    return true
                }
                return false
            }

        /**
         * Launches by id without a result; no day extra is sent, so day becomes -1.
         */
        fun startWithId(
            context: Context?,
            id: String?,
            cateName: String?,
            fromWhere: String?,
            useDetailInfo: Boolean,
            againPic: Boolean
        ) {
            if (context == null || isTooFrequent) return
            val intent = Intent(context, ColorDrawActivity::class.java)
            intent.putExtra(KEY_INTENT_ID, id)
            intent.putExtra(KEY_INTENT_CATE_NAME, cateName)
            intent.putExtra(KEY_FROM_WHERE, fromWhere)
            intent.putExtra(KEY_USE_DETAIL, useDetailInfo)
            intent.putExtra(KEY_AGAIN_PIC, againPic)
            startActivityLogged(context, intent)
        }

        /**
         * The entity is parcelled, so parseIntentData takes id, day and category from it; abId is
         * stored as the category id.
         */
        fun startFromImgEntry(
            context: Context?,
            imgEntry: ImgEntity?,
            fromWhere: String?,
            abId: String?,
            againPic: Boolean
        ) {
            if (context == null || isTooFrequent) return
            val intent = Intent(context, ColorDrawActivity::class.java)
            intent.putExtra(KEY_IMG_ENTRY, imgEntry)
            intent.putExtra(KEY_FROM_WHERE, fromWhere)
            intent.putExtra(KEY_AGAIN_PIC, againPic)
            intent.putExtra(KEY_CATEGORY_ID, abId)
            startActivityLogged(context, intent)
        }

        /**
         * Launches by id for a result; no category name is sent, so analyze falls back to
         * "gallery_".
         */
        fun startForResult(
            activity: Activity?,
            id: String?,
            requestCode: Int,
            fromWhere: String?,
            useDetailInfo: Boolean,
            againPic: Boolean
        ) {
            if (activity == null || isTooFrequent) return
            val intent = Intent(activity, ColorDrawActivity::class.java)
            intent.putExtra(KEY_INTENT_ID, id)
            intent.putExtra(KEY_FROM_WHERE, fromWhere)
            intent.putExtra(KEY_USE_DETAIL, useDetailInfo)
            intent.putExtra(KEY_AGAIN_PIC, againPic)
            startActivityForResultLogged(
                activity,
                intent,
                requestCode
            )
        }

        fun startForResultWithCateName(
            activity: Activity?,
            id: String?,
            cateName: String?,
            requestCode: Int,
            useDetailInfo: Boolean,
            againPic: Boolean
        ) {
            if (activity == null || isTooFrequent) return
            val intent = Intent(activity, ColorDrawActivity::class.java)
            intent.putExtra(KEY_INTENT_ID, id)
            intent.putExtra(KEY_INTENT_CATE_NAME, cateName)
            intent.putExtra(KEY_USE_DETAIL, useDetailInfo)
            intent.putExtra(KEY_AGAIN_PIC, againPic)
            startActivityForResultLogged(
                activity,
                intent,
                requestCode
            )
        }

        /**
         * Sends both an id and the entity; because the entity is non-null, parseIntentData takes
         * id, day and category from it. The again flag is true if any of the entity's three flags
         * is set. Verse parts are sent as text only when present.
         */
        fun startForResultWithImage(
            activity: Activity?,
            categoryId: String?,
            imgEntry: ImgEntity,
            id: String?,
            day: Int,
            zipNewDownloadUrl: String?,
            testPicType: String?,
            cateName: String?,
            requestCode: Int,
            fromWhere: String?,
            verse: Map<String, Any>?
        ) {
            if (activity == null || isTooFrequent) return
            val intent = Intent(activity, ColorDrawActivity::class.java)
            intent.putExtra(KEY_INTENT_ID, id)
            intent.putExtra(KEY_DAY, day)
            intent.putExtra(KEY_ZIP, zipNewDownloadUrl)
            intent.putExtra(KEY_IS_TEST_PIC, testPicType)
            intent.putExtra(KEY_INTENT_CATE_NAME, cateName)
            intent.putExtra(KEY_IMG_ENTRY, imgEntry)
            intent.putExtra(KEY_FROM_WHERE, fromWhere)
            intent.putExtra(KEY_CATEGORY_ID, categoryId)
            intent.putExtra(KEY_AGAIN_PIC, imgEntry.isAgainNew || imgEntry.isFeature || imgEntry.isAwardPic)
            if (verse != null && verse.isNotEmpty()) {
                if (verse["content"] != null) {
                    intent.putExtra(KEY_VERSE_CONTENT, verse["content"].toString())
                }
                if (verse["from"] != null) {
                    intent.putExtra(KEY_VERSE_FROM, verse["from"].toString())
                }
            }
            startActivityForResultLogged(
                activity,
                intent,
                requestCode
            )
        }

        /**
         * Logs the call, then starts the activity for a result; a null intent does nothing.
         */
        fun startActivityForResultLogged(
            activity: Activity,
            intent: Intent?,
            requestCode: Int
        ) {
            LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Logs the call, then starts the activity; a null intent does nothing.
         */
        fun startActivityLogged(
            context: Context,
            intent: Intent?
        ) {
            LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }

        /**
         * The FROM_* values are compared with the from_where extra throughout the activity.
         */
        const val KEY_FROM_WHERE = "from_where"
        const val KEY_INTENT_ID = "id"
        const val KEY_IMG_ENTRY = "img_entry"
        const val FROM_ACTIVITY = "activity"
        const val FROM_GALLERY = "from_gallery"
        const val FROM_GALLERY_FEATURE = "from_gallery_feature"
        const val FROM_DAILY = "from_daily"
        const val FROM_BANNER = "from_banner"
        const val FROM_THEME = "from_theme"
        const val FROM_MY_WORK = "from_my_work"
        const val FROM_SERVER_PUSH = "from_server_push"
        const val FROM_GALLERY_BONUS = "bonus"
        const val FROM_GALLERY_VERSE = "verse"
        const val FROM_PLAY_NEXT = "play_next"
        const val FROM_BIBLE_STORY = "from_bible_story"
        private const val KEY_ZIP = "key_zip"
        const val KEY_IS_TEST_PIC = "is_test_pic"
        const val KEY_INTENT_CATE_NAME = "cate_name"
        const val KEY_DAY = "day"
        const val KEY_AGAIN_PIC = "key_again_pic"
        const val KEY_CATEGORY_ID = "category_id"

        /**
         * fillComplete sets RESULT_DONE and handleColorImageInitError sets RESULT_DOWNLOAD_ERR.
         */
        const val RESULT_DONE = 12
        const val RESULT_EMPTY = 13
        const val RESULT_NOT_CHANGED = 14
        const val RESULT_CHANGED = 15
        const val RESULT_DOWNLOAD_ERR = 16

        /**
         * Passed to the mediator's saveThumb as the save type; this activity sends ON_STOP,
         * COMPLETE, EXIT and SYNC.
         */
        const val SAVE_FOR_TIMING = 1
        const val SAVE_FOR_ON_STOP = 2
        const val SAVE_FOR_COMPLETE = 3
        const val SAVE_FOR_EXIT = 4
        const val SAVE_FOR_SYNC = 5
        /**
         * The end value of the simulated progress, against the 1000 set on load.
         */
        private const val SIMULATE_PROGRESS = 900
        const val KEY_USE_DETAIL = "key_use_detail"
        private const val KEY_VERSE_CONTENT = "key_verse_content"
        private const val KEY_VERSE_FROM = "key_verse_from"
        /**
         * The per-day completion count and the day it belongs to, both written by
         * updateFinishPics.
         */
        const val SP_CURRENT_DAY_COMPLETE_PIC = "current_day_complete_pic_count"
        const val SP_LAST_DAY_COMPLETE_PIC = "last_complete_pic_day"
        const val UN_FINISH_NEW_USER = 5
        const val UN_FINISH_OLD_USER = 2
    }
}
