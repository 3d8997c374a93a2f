package com.minovex.ui.business.color.draw

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.Manifest
import android.content.pm.PackageManager
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import achievement2.AppDatabaseHolder
import achievement2.ImageListRepository
import app.download.ImageLoader
import app.imageevent.ImageEventManager
import app.meta.AppInfo
import app.download.LoadListener
import app.download.LoadListenerHub
import app.download.LoadResult
import app.network.ApiManager
import app.billing.PurchaseManager2
import app.server.ContentServer
import app.ui.dialog.UnlockVideoDialog
import com.google.gson.Gson
import com.learnings.analyze.Analyze
import com.minovex.App
import com.minovex.common.analyze.AnalyticsHub
import com.minovex.data.db.entities.ImgEntity
import com.minovex.library.base.MmkvStore
import com.minovex.paintcolor.config.HintSelectType
import com.minovex.paintcolor.view.EditView
import com.minovex.paintcolor.entity.RegionInfo
import com.minovex.paintcolor.view.PaintColorView
import com.minovex.ui.business.ads.AdInitHelper
import com.minovex.ui.business.ads.AdManager
import com.minovex.ui.business.color.finish.ColorFinishActivity
import com.minovex.ui.business.pay.TipManager
import com.minovex.ui.widget.dialog.AdvertHintDialog
import com.minovex.ui.activity.MainActivity
import com.minovex.ui.widget.dialog.HidePicTipDialog
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.time.Duration
import ui.feedback.FeedbackDialog
import cytalix.PicEventListener

/**
 * Opening a picture and colouring it, from a list's tap to the finish page. The server stand-in
 * serves "p_lily" (free; its shipped zip is the engine's four-square vector sample) and "p_rose"
 * (locked, "video").
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ColorDrawActivityTest {

    companion object {
        private lateinit var server: ContentServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ContentServer.startForApp()
        }
    }

    private lateinit var host: FragmentActivity
    private var controller: ActivityController<ColorDrawActivity>? = null

    @Before
    fun setUp() {
        MmkvStore.clearAll()
        // what the splash does before any screen opens
        App.markInitialized()
        // a new process: no picture load, listener, paint session or launch time (the screen refuses a
        // launch within a second of the last) left by the screen of the test before
        ColorDrawActivity.startTime = 0L
        ReflectionHelpers.setStaticField(ImageLoader::class.java, "instance", null)
        ReflectionHelpers.setStaticField(LoadListenerHub::class.java, "instance", null)
        PaintSession.sessions.clear()
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(5)
        }
    }

    private fun entity(id: String): ImgEntity {
        var loaded: ImgEntity? = null
        LoadListenerHub.getInstance().addListener(object : LoadListener {
            override fun onStart() {}
            override fun onProgress(percent: Int) {}
            override fun onLoaded(result: LoadResult) { loaded = result.entity }
            override fun onError(throwable: Throwable?, result: LoadResult) {}
            override fun getId(): String = id
        })
        ImageLoader.getInstance().openById(id)
        waitFor("entity $id") { loaded != null }
        return loaded!!
    }

    /** Taps a list's free picture (the list goes on with [after]) and returns its colouring screen. */
    private fun open(picture: ImgEntity, vararg after: ImgEntity): ColorDrawActivity {
        var entered = false
        ColorDrawHelper.INSTANCE.toColorDrawPageWithItemList(host, picture, listOf(picture, *after), object : ColorDrawHelper.ResultCallback {
            override fun onComplete() {
                entered = true
                ColorDrawActivity.startFromImgEntry(host, picture, ColorDrawActivity.FROM_GALLERY, null, false)
            }

            override fun onClose() {}
        })
        // the once-a-day advert-hint offer, if an ad is ready: declined
        if (!entered) ShadowDialog.getShownDialogs().filterIsInstance<AdvertHintDialog>().forEach { it.dismiss() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(entered)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ColorDrawActivity::class.java.name, intent.component!!.className)
        controller = Robolectric.buildActivity(ColorDrawActivity::class.java, intent).setup()
        return controller!!.get()
    }

    /** Opens "p_lily" as [open] does, once the picture is loaded. */
    private fun openLily(vararg after: ImgEntity): ColorDrawActivity {
        val screen = open(entity("p_lily"), *after)
        waitFor("regions") { paintView(screen).colorData?.colorPanel != null }
        return screen
    }

    /** Starts the ad SDK (what the splash does) and waits until a rewarded "paintHint" ad is loaded. */
    private fun loadRewardedAd() {
        AdManager.bindActivity(host)
        AdManager.init(host.applicationContext)
        var started = false
        AdManager.whenReady { started = it }
        waitFor("ad SDK") { started }
        AdManager.load("paintHint", null)
        waitFor("rewarded ad") { AdManager.isAdReady("paintHint", "pic") }
    }

    /** The viewer watches the rewarded ad on screen to its end and closes it; the next one loads. */
    private fun watchAd() {
        shadowOf(Looper.getMainLooper()).idle()
        val found = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView
            .findViewsWithText(found, "Close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        found.single().performClick()
        // the closed ad is loaded again (before the test ends: the next test gets a new main looper)
        waitFor("next ad") { AdManager.isAdReady("paintHint", "pic") }
    }

    private fun paintView(screen: ColorDrawActivity): PaintColorView = screen.findViewById<PaintColorView>(R.id.paintView)!!

    /** Taps a point of the 200 px sample picture where the paint view shows it (its picture layer's matrix). */
    private fun tapPicture(view: PaintColorView, x: Float, y: Float) {
        val picture = (0 until view.childCount).map { view.getChildAt(it) }.first { it is EditView } as EditView
        val point = floatArrayOf(x * picture.sWidth / 200f, y * picture.sHeight / 200f)
        picture.mMatrix.mapPoints(point)
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, point[0], point[1], 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, point[0], point[1], 0))
    }

    private fun fill(view: PaintColorView, number: Int, x: Float, y: Float) {
        view.showHint(number, HintSelectType.USER_SELECT)
        waitFor("number $number") { view.selectHintNum == number }
        val before = view.coloredRegions?.size ?: 0
        tapPicture(view, x, y)
        waitFor("fill at $x,$y") { (view.coloredRegions?.size ?: 0) > before }
    }

    @Test
    fun freePictureOpensTheColourScreenWithItsPalette() {
        val data = paintView(openLily()).colorData!!
        assertEquals(2, data.colorPanel!!.size)
        assertEquals(4, data.allRegions.size)
    }

    @Test
    fun tapOnARegionOfTheSelectedNumberFillsItAndTheProgressIsKept() {
        val screen = openLily()
        fill(paintView(screen), 0, 52.5f, 52.5f)
        assertEquals(listOf(0), paintView(screen).coloredRegions)
        assertEquals(0.25f, paintView(screen).progress)
        // leave: back saves the progress, then the screen closes
        screen.onBackPressed()
        waitFor("exit save") { screen.isFinishing }
        controller!!.pause().stop().destroy()
        ColorDrawActivity.startTime = 0L
        val again = paintView(openLily())
        waitFor("progress back") { again.coloredRegions == listOf(0) }
        assertEquals(0.25f, again.progress)
        var works: List<ImgEntity>? = null
        ImageListRepository(AppDatabaseHolder.getInstance().database.imgDao, ApiManager.getPaintApi())
            .getMyWork(true).subscribe { works = it }
        waitFor("my works") { works != null }
        assertEquals(listOf("p_lily"), works!!.map { it.id })
    }

    @Test
    fun finishingANumberVibratesWhileTheSettingIsOn() {
        // the device grants VIBRATE (a normal permission) at install when the manifest asks for it
        val app = host.application
        ReflectionHelpers.setStaticField(VibrationHelper::class.java, "instance", null) // held the last test's App
        if (Manifest.permission.VIBRATE in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!) {
            shadowOf(app).grantPermissions(Manifest.permission.VIBRATE)
        }
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        val view = paintView(openLily())
        fill(view, 0, 52.5f, 52.5f)
        assertEquals(0L, vibrator.milliseconds)
        fill(view, 0, 147.5f, 147.5f)
        assertEquals(20L, vibrator.milliseconds)
    }

    @Test
    fun hintFromTheVideoWhenNoneIsLeftThenOneShowsARegionOfTheNumber() {
        repeat(2) { TipManager.useTip() }
        assertEquals(0, TipManager.getTipCount())
        loadRewardedAd()
        val screen = openLily()
        val view = paintView(screen)
        val hint = screen.findViewById<View>(R.id.tipsView)!!
        waitFor("hint button") { hint.hasOnClickListeners() }
        view.showHint(0, HintSelectType.USER_SELECT)
        waitFor("number 0") { view.selectHintNum == 0 }
        // none left: the rewarded ad plays and gives one
        hint.performClick()
        watchAd()
        assertEquals(1, TipManager.getTipCount())
        // one left: it points at a region of the selected number and is spent
        Thread.sleep(600) // the button drops a click within half a second of the last
        hint.performClick()
        waitFor("hinted region") { ReflectionHelpers.getField<RegionInfo?>(view.colorData!!, "lastTipRegion") != null }
        assertEquals(0, ReflectionHelpers.getField<RegionInfo>(view.colorData!!, "lastTipRegion").n)
        assertEquals(0, TipManager.getTipCount())
    }

    @Test
    fun reportRefusesAnEmptyChoiceAndSendsAChosenOneToTheServer() {
        val screen = openLily()
        val report = screen.findViewById<View>(R.id.layout_report)!!
        waitFor("more menu") { report.hasOnClickListeners() }
        // the "more" button opens its menu: the entries show, with room to tap
        screen.findViewById<View>(R.id.img_more)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        for (entry in listOf(R.id.layout_subs, R.id.layout_shading_effects, report.id)) {
            screen.findViewById<View>(entry)!!.let { assertTrue(it.isShown && it.height > 0) }
        }
        report.performClick()
        val dialog = ShadowDialog.getLatestDialog() as FeedbackDialog
        dialog.findViewById<View>(R.id.btn_submit)!!.performClick()
        assertEquals(screen.getString(R.string.please_choose), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        (dialog.findViewById<RadioGroup>(R.id.radio_group)!!.getChildAt(0) as RadioButton).isChecked = true
        dialog.findViewById<View>(R.id.btn_submit)!!.performClick()
        assertFalse(dialog.isShowing)
        waitFor("report at the server") { server.feedback.any { it.contains("\"paintId\":\"p_lily\"") } }
    }

    @Test
    fun fillingTheLastRegionOpensTheFinishPage() {
        // analytics («Analytics»): the privacy policy is agreed, four pictures were finished on the
        // install day, the picture funnel is started as the splash starts it
        MmkvStore.putBoolean("key_show_privacy_policy", false)
        AnalyticsHub.resetLogger()
        AppInfo.recordFirstLaunch()
        MmkvStore.putInt("key_fill_finish_img_count", 4)
        MmkvStore.putInt("anl_marketing_finished_count", 4)
        val funnel = ArrayList<String>()
        ImageEventManager.getInstance().init(host.application, object : PicEventListener {
            override fun onPicEvent(type: String, step: String, id: String) { funnel.add("$type/$step/$id") }
            override fun sendEvent(name: String, params: Bundle) {}
        })
        waitFor("picture events") { ReflectionHelpers.getField<Boolean>(ImageEventManager.getInstance(), "ready") }
        ShadowLog.clear()
        val screen = openLily(Gson().fromJson("{\"id\":\"p_dove\"}", ImgEntity::class.java))
        val view = paintView(screen)
        fill(view, 0, 52.5f, 52.5f)
        fill(view, 0, 147.5f, 147.5f)
        fill(view, 1, 147.5f, 52.5f)
        fill(view, 1, 52.5f, 147.5f)
        waitFor("finish page") {
            shadowOf(screen).peekNextStartedActivity()?.component?.className == ColorFinishActivity::class.java.name
        }
        // the finish page offers the list's next picture; the home screen is told it is finished
        val finishPage = shadowOf(screen).peekNextStartedActivity()
        assertTrue(finishPage.getBooleanExtra("play_next", false))
        assertEquals("p_dove", finishPage.getParcelableExtra<ImgEntity>("next_entity")!!.id)
        assertEquals(ColorDrawActivity.RESULT_DONE, shadowOf(screen).resultCode)
        // the finish page shows the picture's verse from the content server
        val pageController = Robolectric.buildActivity(ColorFinishActivity::class.java, finishPage).setup()
        val page = pageController.get()
        waitFor("verse") { page.findViewById<TextView>(R.id.verse_content)!!.text.isNotEmpty() }
        assertEquals("Matthew 6:28", page.findViewById<TextView>(R.id.verse_from)!!.text.toString())
        pageController.pause().stop().destroy()
        // the fifth picture's one-shot goals (pictures before days), each once and to the three
        // platforms they name; the funnel's steps of the colouring screen, each once and in order
        val events = ShadowLog.getLogsForTag(Analyze.TAG).map { it.msg }
        assertEquals(1, events.count { it == "grt_finish_5pic_3d platforms=[LEARNINGS, FIREBASE, FACEBOOK]" })
        assertEquals(1, events.count { it == "grt_finish_5pic_1d platforms=[LEARNINGS, FIREBASE, FACEBOOK]" })
        assertEquals(listOf("start_coloring", "end_coloring", "finish").map { "pic_finish/$it/p_lily" },
            funnel.filter { it.startsWith("pic_finish/") })
    }

    @Test
    fun pictureThatFailsToLoadClosesWithTheLoadErrorResult() {
        // a picture the server does not have
        val screen = open(Gson().fromJson("{\"id\":\"p_lost\"}", ImgEntity::class.java))
        waitFor("load error") { screen.isFinishing }
        assertEquals(ColorDrawActivity.RESULT_DOWNLOAD_ERR, shadowOf(screen).resultCode)
    }

    @Test
    fun leavingAGalleryPictureAfterAFinishedOneShowsTheHideTipOnHome() {
        MmkvStore.putInt("key_fill_finish_img_count", 1) // a picture was finished before
        val screen = openLily()
        screen.onBackPressed()
        waitFor("exit") { screen.isFinishing }
        // back on the home screen: the tip, its GIF decoded
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val tip = ShadowDialog.getShownDialogs().filterIsInstance<HidePicTipDialog>().single()
        val gif = tip.findViewById<GifImageView>(R.id.hide_pic_gif)!!.drawable as GifDrawable
        assertEquals(Color.parseColor("#FF8A3D"), gif.getPixel(0, 0))
    }

    @Test
    fun lockedPictureUnlocksWithTheVideoStaysUnlockedAndOpens() {
        loadRewardedAd()
        val rose = Gson().fromJson("{\"id\":\"p_rose\",\"purchase\":\"video\"}", ImgEntity::class.java)
        var entered = false
        ColorDrawHelper.INSTANCE.toColorDrawPage(host, rose, object : ColorDrawHelper.ResultCallback {
            override fun onComplete() {
                entered = true
                ColorDrawActivity.startFromImgEntry(host, rose, ColorDrawActivity.FROM_GALLERY, null, false)
            }

            override fun onClose() {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as UnlockVideoDialog).findViewById<View>(R.id.layout_watch)!!.performClick()
        watchAd()
        waitFor("unlocked") { entered }
        assertEquals(ColorDrawActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // a later list still shows it unlocked
        assertTrue(Gson().fromJson("{\"id\":\"p_rose\",\"purchase\":\"video\"}", ImgEntity::class.java).isFree)
    }

    @Test
    fun lockedPictureStaysLockedForAnUnpaidUserWithoutTheVideo() {
        val rose = Gson().fromJson("{\"id\":\"p_rose\",\"purchase\":\"video\"}", ImgEntity::class.java)
        var entered = false
        var closed = false
        ColorDrawHelper.INSTANCE.toColorDrawPage(host, rose, object : ColorDrawHelper.ResultCallback {
            override fun onComplete() { entered = true }
            override fun onClose() { closed = true }
        })
        shadowOf(Looper.getMainLooper()).idle()
        // the unlock dialog offers the video; the user closes it without watching
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        dialog!!.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(entered)
        assertFalse(rose.isFree)
        assertFalse(MmkvStore.getStringOrDefault("key_sync_unlock_ids", "").contains("p_rose"))
        assertTrue(closed)
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun bannerShowsUnderThePictureButNotForAnAdFreeUser() {
        // the ads as the splash starts them, with the purchases' ad-free check
        var started = false
        GlobalScope.launch(Dispatchers.Main) { started = AdInitHelper.initAD() }
        waitFor("ad SDK") { started }
        val screen = openLily()
        val banner = screen.findViewById<ViewGroup>(R.id.bannerContainer)!!
        waitFor("banner") { banner.childCount == 1 }
        assertEquals(View.VISIBLE, banner.visibility)
        screen.onBackPressed()
        waitFor("exit") { screen.isFinishing }
        controller!!.pause().stop().destroy()

        // a remove-ads award (the daily prize) makes the user ad-free
        PurchaseManager2.getInstance().awardRemoveAds(1)
        ColorDrawActivity.startTime = 0L
        val adFree = openLily().findViewById<ViewGroup>(R.id.bannerContainer)!!
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0, adFree.childCount)
        assertFalse(adFree.visibility == View.VISIBLE)
    }
}
