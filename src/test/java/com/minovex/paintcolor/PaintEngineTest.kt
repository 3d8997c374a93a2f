/*
 * Drives PaintColorView and ReplayView on sample pictures inside a Robolectric activity with
 * native graphics, with Screen playing the app's controller. A test loads a picture with load,
 * which calls init and pumps the main looper until OperationCallback answers and the colour list
 * arrives. It then taps or selects through the view and checks the controller's records, the
 * view's state and pixels drawn into screenshots. setUp writes the SVG sample's encrypted region
 * file into a temporary folder, and vectorPicture builds the vector sample on demand. Most steps
 * wait through waitFor, which advances the main looper while polling.
 */
package com.minovex.paintcolor

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import com.minovex.color.crypt.DataLib
import com.minovex.paintcolor.config.BlockAnimationStyle
import com.minovex.paintcolor.config.HintAnimationStyle
import com.minovex.paintcolor.config.HintSelectType
import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.config.TransformAction
import com.minovex.paintcolor.entity.ColorOfPanel
import com.minovex.paintcolor.entity.ParamsData
import com.minovex.paintcolor.error.ColorInitError
import com.minovex.paintcolor.replay.ReplayConfig
import com.minovex.paintcolor.replay.ReplayView
import com.minovex.paintcolor.view.CanvasInfo
import com.minovex.paintcolor.view.PaintColorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import paintconfig.PaintConfig
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The paint engine on a sample SVG-mode picture (src/test/resources/paint/squares: four squares,
 * two colours, lines between them), encoded with DataLib as the app receives it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class PaintEngineTest {
    @get:Rule
    val temp = TemporaryFolder()

    private lateinit var activity: ComponentActivity
    private lateinit var dir: File

    /** What the engine tells its screen (ColorDrawMediator in the app). */
    private class Screen : PaintController {
        /**
         * Null until the engine calls setColors. load waits on it.
         */
        var panels: List<ColorOfPanel>? = null
        /**
         * Every progress value reported, in order. fill waits for this list to grow, and the
         * completion test counts how many entries equal 1.
         */
        val progress = ArrayList<Float>()
        /**
         * painted counts paintRegion calls and missed counts onRegionNotFound calls. The mis-tap
         * test waits on missed.
         */
        var painted = 0
        var missed = 0

        override fun setColors(list: List<ColorOfPanel>?) {
            panels = list
        }

        override fun onRegionFilled(number: Int, region: Int, filledCount: Int, regionsCount: Int) {}
        override fun selectColorNumber(number: Int) {}
        override fun paintRegion(number: Int, region: Int, filledCount: Int, regionsCount: Int, duration: Long, tapPoint: Point) {
            painted++
        }

        override fun setProgress(progress: Float) {
            this.progress.add(progress)
        }

        override fun onRegionNotFound() {
            missed++
        }

        override fun onNoColorSelected() {}
        override fun applyTransform(transformAction: TransformAction, canvasInfo: CanvasInfo?) {}
    }

    @Before
    fun setUp() {
        // setup drives the activity to resumed, so views set as content later get measured and
        // laid out.
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The last folder name, squares, becomes the picture name through dir.name in load.
        dir = temp.newFolder("paint", "squares")
        // The region data goes in a file named re. Deleting it is what makes the last test fail
        // the load.
        val plain = File(dir, "re")
        javaClass.getResourceAsStream("/paint/squares/re.json")!!.use { input ->
            plain.outputStream().use { input.copyTo(it) }
        }
        // Encrypts in place, reading and writing the same path, so the folder holds the encoded
        // form.
        DataLib.encryptFile(plain.path, plain.path)
    }

    /**
     * Advances the main looper's clock 10 ms per step, so posted and delayed work runs, and sleeps
     * 5 ms between polls. It fails after 10 seconds of wall time, naming what it waited for.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(5)
        }
        // One more idle runs whatever the last step posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Creates a 400 by 400 view and configures auto mode, no hint animation and the chosen block
     * animation. It then starts init with the picture folder and an optional list of already
     * coloured regions to resume from.
     */
    private fun load(
        screen: Screen, colored: ArrayList<Int>? = null, dir: File = this.dir,
        blocks: BlockAnimationStyle = BlockAnimationStyle.NONE
    ): PaintColorView {
        val view = PaintColorView(activity, null)
        // The tap coordinates in the tests assume this 400 px size.
        activity.setContentView(view, ViewGroup.LayoutParams(400, 400))
        shadowOf(Looper.getMainLooper()).idle()
        val config = PaintConfig(PaintMode.AUTO).apply {
            blockAnimationStyle = blocks
            hintAnimationStyle = HintAnimationStyle.NONE
            hintBitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.LTGRAY) }
        }
        var error: Exception? = null
        var loaded = false
        view.init(activity, config, ParamsData(dir.name, dir, colored), null, object : OperationCallback {
            override fun onError(e: Exception) {
                error = e
            }

            override fun onSuccess() {
                loaded = true
            }
        }, screen)
        // Waits for either outcome, then rethrows an onError exception so the test fails with the
        // engine's own error.
        waitFor("load") { loaded || error != null }
        error?.let { throw it }
        // Success alone is not enough: the colours must have reached the screen and the view must
        // have children before taps make sense.
        waitFor("colours") { screen.panels != null && view.childCount > 0 }
        return view
    }

    /** A tap in view pixels: the 200 px picture is fitted into 400 px, so twice its coordinates. */
    private fun tap(view: PaintColorView, x: Float, y: Float) {
        // A down and an up at the same point, 50 ms apart, form a tap. Idling then runs what the
        // view posted in response.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun fill(view: PaintColorView, screen: Screen, x: Float, y: Float) {
        // fill waits until the controller receives a new progress value, so a tap that fills
        // nothing makes it time out.
        val before = screen.progress.size
        tap(view, x, y)
        waitFor("fill") { screen.progress.size > before }
    }

    private fun select(view: PaintColorView, number: Int) {
        // The number is chosen through the hint path as a user selection. Waiting on selectHintNum
        // makes later taps see it.
        view.showHint(number, HintSelectType.USER_SELECT)
        waitFor("selection") { view.selectHintNum == number }
    }

    private fun screenshot(view: View, name: String): Bitmap {
        // Draws the view at its laid-out size into a new bitmap, writes it as PNG under
        // target/screens, and returns it for the pixel checks.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        FileOutputStream(File("target/screens", name)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }

    @Test
    fun loadsThePictureAndListsItsColours() {
        val screen = Screen()
        val view = load(screen)
        val colors = screen.panels!!
        // Two colours, the first being the red given, with two regions each.
        assertEquals(2, colors.size)
        assertEquals(Color.parseColor("#E53935"), colors[0].color)
        assertEquals(listOf(2, 2), colors.map { it.regionsCount })
        assertEquals(0f, view.progress)
        // lines between the squares are black, the squares white
        val shot = screenshot(view, "engine-loaded.png")
        // View point (200,100) is picture point (100,50), the middle of the top row, which lies on
        // the line between the upper squares.
        assertEquals(Color.BLACK, shot.getPixel(200, 100))
        // Setting all alpha bits before comparing means only the RGB must be white.
        assertEquals(Color.WHITE, shot.getPixel(100, 100) or 0xFF000000.toInt())
    }

    @Test
    fun tapFillsARegionOfTheSelectedNumberOnly() {
        val screen = Screen()
        val view = load(screen)
        select(view, 0)
        // square 1 has number 1: nothing is filled
        tap(view, 300f, 100f)
        // A miss reports onRegionNotFound rather than progress, so the wait is on missed and
        // progress stays 0.
        waitFor("miss") { screen.missed == 1 }
        assertEquals(0f, view.progress)
        // square 0 has number 0
        tap(view, 100f, 100f)
        waitFor("fill") { screen.progress.isNotEmpty() }
        // One of four regions is filled, so progress is 1/4 = 0.25.
        assertEquals(0.25f, screen.progress.last())
        assertEquals(1, screen.panels!![0].filledCount)
        // coloredRegions holds region ids in fill order, and the upper left square is region 0.
        assertEquals(listOf(0), view.coloredRegions)
        val shot = screenshot(view, "engine-half-filled.png")
        assertEquals(Color.parseColor("#E53935"), shot.getPixel(100, 100))
    }

    @Test
    fun fillingEveryRegionCompletesOnceSavesAndResumes() {
        val screen = Screen()
        // the ripple the app's screen uses on a device that is not low end
        val view = load(screen, blocks = BlockAnimationStyle.ANIMATION_RIPPLE)
        // Fills the number 0 squares (upper left, lower right), then the number 1 squares (upper
        // right, lower left). View 100 and 300 are the centres of the picture's halves.
        select(view, 0)
        fill(view, screen, 100f, 100f)
        fill(view, screen, 300f, 300f)
        select(view, 1)
        fill(view, screen, 300f, 100f)
        fill(view, screen, 100f, 300f)
        // Exactly one report equals 1 across four fills, so completion is signalled once.
        assertEquals(1, screen.progress.count { it == 1f })
        assertEquals(1f, view.progress)
        val shot = screenshot(view, "engine-complete.png")
        assertEquals(Color.parseColor("#1E88E5"), shot.getPixel(300, 100))

        // The thumb folder does not exist under the temporary root, so the length check shows that
        // saveImage created it and wrote the file.
        val thumb = File(temp.root, "thumb/squares.jpg")
        var saved: Bitmap? = null
        view.saveImage(thumb, false) { saved = it }
        waitFor("thumbnail") { saved != null }
        assertTrue(thumb.length() > 0)
        // Decoding the bytes shows the file is a readable image, not just non-empty.
        assertNotEquals(null, BitmapFactory.decodeByteArray(thumb.readBytes(), 0, thumb.length().toInt()))

        val order = ArrayList(view.coloredRegions!!)
        // Fill order by region id: 0 and 3 for the first number, then 1 (upper right) and 2 (lower
        // left) for the second.
        assertEquals(listOf(0, 3, 1, 2), order)
        // The view is released before loading again. The new load receives the saved order as
        // coloured regions and must report full progress.
        view.release(true)
        val resumed = load(Screen(), order)
        assertEquals(1f, resumed.progress)
    }

    @Test
    fun hintPointsAtAnUnfilledRegionOfTheSelectedNumber() {
        val screen = Screen()
        val view = load(screen)
        select(view, 1)
        var hinted: Int? = null
        // A true result means a hint is coming. The callback later gives the selected number 1 and
        // one of its regions, 1 or 2, and region 1 is expected.
        assertTrue(view.maxNextSelectRegion { _, number, region -> hinted = region; assertEquals(1, number) })
        waitFor("hint") { hinted != null }
        assertEquals(1, hinted)
        // the same region is not hinted twice until the canvas moves
        assertFalse(view.maxNextSelectRegion(null))
    }

    @Test
    fun replayFillsTheRegionsInOrderToTheFinishedPicture() {
        // At 200 px the replay view's pixels match picture coordinates: 50 is the upper left
        // square, 150 the upper right and 100 the line between them.
        val replay = ReplayView(activity)
        activity.setContentView(replay, ViewGroup.LayoutParams(200, 200))
        var loaded = false
        // The same folder and fill order as the completion test, with a default ReplayConfig.
        replay.init(activity, ReplayConfig(), ParamsData("squares", dir, arrayListOf(0, 3, 1, 2)), null,
            object : OperationCallback {
                override fun onError(e: Exception) = throw e

                override fun onSuccess() {
                    loaded = true
                }
            })
        waitFor("replay load") { loaded }
        // Before replay starts nothing is filled, so the upper left square is white.
        assertEquals(Color.WHITE, screenshot(replay, "engine-replay-start.png").getPixel(50, 50))

        var done = false
        replay.startReplay { done = true }
        // Replay advances with the main looper's clock, so this loop moves it 50 ms per step for
        // up to 10 s of wall time, and assertTrue reports a timeout.
        val end = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertTrue(done)
        val shot = screenshot(replay, "engine-replay-end.png")
        // The saved order colours the upper left square red (number 0) and the upper right blue
        // (number 1). The line between them stays black.
        assertEquals(Color.parseColor("#E53935"), shot.getPixel(50, 50))
        assertEquals(Color.parseColor("#1E88E5"), shot.getPixel(150, 50))
        assertEquals(Color.BLACK, shot.getPixel(100, 50))
    }

    /**
     * The vector mode: region bitmap "ri" (each pixel's RGB is its region id, white lines), detail
     * "de" (centres and the colour plan) and line art "v", as the PDF-family loaders read them.
     */
    private fun vectorPicture(): File {
        val dir = temp.newFolder("paint", "vsquares")
        // A 200 px region bitmap: a white background with four 85 px squares at offsets 10 and
        // 105, leaving 10 px white gaps between the squares and at the edges.
        val regions = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        regions.eraseColor(Color.WHITE)
        val canvas = Canvas(regions)
        val paint = android.graphics.Paint()
        listOf(10f to 10f, 105f to 10f, 10f to 105f, 105f to 105f).forEachIndexed { id, (x, y) ->
            paint.color = Color.rgb(0, 0, id)
            canvas.drawRect(x, y, x + 85f, y + 85f, paint)
        }
        // Lossless PNG at quality 100 keeps the small id values exact.
        FileOutputStream(File(dir, "ri")).use { regions.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The resources carry extensions, but the picture folder uses the bare names v and de,
        // hence substringBefore.
        for (name in listOf("v.xml", "de.json")) {
            javaClass.getResourceAsStream("/paint/vsquares/$name")!!.use { input ->
                File(dir, name.substringBefore('.')).outputStream().use { input.copyTo(it) }
            }
        }
        // ri and de are encrypted in place, while v is copied as it is.
        DataLib.encryptFile(File(dir, "ri").path, File(dir, "ri").path)
        DataLib.encryptFile(File(dir, "de").path, File(dir, "de").path)
        return dir
    }

    @Test
    fun vectorPictureLoadsAndFillsFromItsRegionBitmap() {
        val screen = Screen()
        val view = load(screen, dir = vectorPicture())
        // The mode comes from the files found, not from the AUTO mode that load configures.
        assertEquals(PaintMode.VECTOR, view.colorData!!.paintMode)
        assertEquals(listOf(2, 2), screen.panels!!.map { it.regionsCount })
        select(view, 0)
        fill(view, screen, 100f, 100f)
        // One region of four again, so 0.25.
        assertEquals(0.25f, view.progress)
        val shot = screenshot(view, "engine-vector-filled.png")
        assertEquals(Color.parseColor("#E53935"), shot.getPixel(100, 100))
        // The gap at the picture's middle column draws black, as in the SVG picture.
        assertEquals(Color.BLACK, shot.getPixel(200, 100))
    }

    @Test
    fun modeFollowsTheFilesAndAMissingRegionFileFailsTheLoad() {
        // Detection by the files present: re gives SVG, the ri/de/v set gives VECTOR, and an empty
        // folder gives PDF.
        assertEquals(PaintMode.SVG, PaintModeDetector.detectMode(dir))
        assertEquals(PaintMode.VECTOR, PaintModeDetector.detectMode(vectorPicture()))
        val empty = temp.newFolder("paint", "empty")
        assertEquals(PaintMode.PDF, PaintModeDetector.detectMode(empty))

        // With re deleted and SVG mode requested explicitly, init must fail on the missing region
        // file.
        File(dir, "re").delete()
        val view = PaintColorView(activity, null)
        activity.setContentView(view, ViewGroup.LayoutParams(400, 400))
        var error: Exception? = null
        view.init(activity, PaintConfig(PaintMode.SVG), ParamsData("squares", dir), null, object : OperationCallback {
            override fun onError(e: Exception) {
                error = e
            }

            override fun onSuccess() {}
        }, Screen())
        waitFor("error") { error != null }
        // The error message carries the MISS_REGION text, and the view is left disabled.
        assertTrue(error!!.message!!.contains(ColorInitError.MISS_REGION.MSG))
        assertFalse(view.isEnabled)
    }
}
