/*
 * Drives piece collecting through the CollectPiecesHelper singleton and PiecesPuzzleActivity.
 * setUp resets the store, the helper and the saved puzzle file, then writes a two-puzzle server
 * list whose first finish picture is served by the local ContentServer. Each test feeds colour
 * completions through completeColorNum, which add up to pieces. It then checks reward counts, the
 * received and coloured pieces of the entities initData returns, the saved JSON, the hint reward
 * and the unlocking of the second puzzle. The activity test also drags pieces onto the drop target
 * and reads pixels to see them drawn.
 */
package com.minovex.ui.business.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.App;
import com.minovex.common.CommonRecycleAdapter;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.debug.DebugActivity;
import com.minovex.ui.business.pay.TipManager;
import com.minovex.ui.permission.StoragePermissionHelper;
import com.minovex.ui.business.puzzle.entity.PiecesPuzzleEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.files.FilePaths;
import app.server.ContentServer;
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/** Colouring collects jigsaw pieces; a piece dropped on the puzzle fills it and is counted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PiecesPuzzleTest {

    @Before
    public void setUp() throws Exception {
        // what the splash does before any screen opens
        App.markInitialized();
        // The helper is reached through its INSTANCE field and keeps state across tests, so the
        // store, the helper and the saved file are all reset before the remote list is written.
        MmkvStore.clearAll();
        CollectPiecesHelper.INSTANCE.onDestroy();
        FilePaths.getPiecesPuzzleFile().delete();
        // the server list names the finished picture (the lamb's, a brown square) by its address on the server
        String list = "{\"content\":[{\"id\":\"pz1\",\"name\":\"Lamb\",\"type\":\"9\",\"hints_count\":3,"
                + "\"finish_pic\":\"" + ContentServer.startForApp().getUrl() + "/files/p_lamb.png\",\"medal_pic\":\"\"},"
                + "{\"id\":\"pz2\",\"name\":\"Dove\",\"type\":\"9\",\"hints_count\":3,\"finish_pic\":\"\",\"medal_pic\":\"\"}]}";
        // The list is on disk before any test reads it. Its hints_count of 3 is the rise in free
        // tips that the completion tests expect, and only the first puzzle has a finish picture to
        // draw.
        Files.write(FilePaths.getRemotePiecesPuzzleFile().toPath(), list.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each piece takes PIECES_GET_COUNT_COLOR_NUM colour completions. With N completions per
     * piece, collectPieces(9) calls completeColorNum 9 × N times.
     */
    private static void collectPieces(int count) {
        for (int i = 0; i < count * CollectPiecesHelper.PIECES_GET_COUNT_COLOR_NUM; i++) {
            CollectPiecesHelper.INSTANCE.completeColorNum();
        }
    }

    /**
     * Polls at most 200 times, idling the main looper and then sleeping 50 ms, so it waits about
     * ten seconds for work that posts back to the main thread. The closing assert fails the test
     * if the condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The middle of piece 1 (the top-left ninth) as the page draws it. */
    private static int pixelOfFirstPiece(View picture) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(shot));
        // Both coordinates use width / 6, which is the centre of the top-left cell of a 3×3 grid
        // only while the view is square. A 600-pixel view samples (100, 100).
        return shot.getPixel(picture.getWidth() / 6, picture.getWidth() / 6);
    }

    /** Long-presses the first piece of the list and drops it on the puzzle. */
    private static void dropFirstPiece(RecyclerView piecesList, View target) {
        // The long press starts the drag the list sets up for a piece, so the view holder at
        // position 0 must already be bound; this is why callers wait for it.
        piecesList.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // DragEvent has no public way to build one, so the hidden obtain method and the mAction
        // field are reached by reflection. The event carries only the ACTION_DROP action.
        DragEvent drop = ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain");
        ReflectionHelpers.setField(drop, "mAction", DragEvent.ACTION_DROP);
        target.dispatchDragEvent(drop);
    }

    @Test
    public void droppedPiecesFillAndCompleteThePuzzleWhichIsSaved() throws Exception {
        // Granting storage up front lets the download at the end save directly instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StoragePermissionHelper.Companion.getPermissionName());
        collectPieces(9);
        assertEquals(9, CollectPiecesHelper.INSTANCE.getReceivedNotPuzzlePieces());
        int tips = TipManager.getFreeTipCount();

        PiecesPuzzleActivity activity = Robolectric.buildActivity(PiecesPuzzleActivity.class).setup().get();
        RecyclerView piecesList = activity.findViewById(R.id.pieces_list);
        // The adapter and its nine items arrive asynchronously, so the test waits for all nine and
        // for the first row to be bound.
        waitFor(() -> piecesList.getAdapter() != null && piecesList.getAdapter().getItemCount() == 9
                && piecesList.findViewHolderForAdapterPosition(0) != null);
        List<?> pieces = ((CommonRecycleAdapter<?>) piecesList.getAdapter()).getListData();
        // The first listed piece is number 1, so dropping it should fill the top-left ninth that
        // pixelOfFirstPiece samples.
        assertEquals(1, ((PiecesItem) pieces.get(0)).getData().num);

        View picture = activity.findViewById(R.id.puzzle_fill_view);
        // Before any drop, that cell is fully transparent, with a pixel value of 0.
        assertEquals(0, pixelOfFirstPiece(picture));

        // a long press picks the piece up, the drop target takes it
        View target = activity.findViewById(R.id.view1);
        dropFirstPiece(piecesList, target);

        // After the drop, the cell shows the opaque colour of the served finish picture. The list
        // and the helper's count each lose one piece, and the saved JSON lists piece 1 as
        // coloured.
        assertEquals(0xFF8D6E63, pixelOfFirstPiece(picture));
        assertEquals(8, piecesList.getAdapter().getItemCount());
        assertEquals(8, CollectPiecesHelper.INSTANCE.getReceivedNotPuzzlePieces());
        String saved = new String(Files.readAllBytes(FilePaths.getPiecesPuzzleFile().toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("\"coloredPiece\":[1]"));

        // the other eight complete the puzzle, which gives its hints
        for (int left = 8; left > 0; left--) {
            waitFor(() -> piecesList.findViewHolderForAdapterPosition(0) != null);
            dropFirstPiece(piecesList, target);
        }
        waitFor(() -> activity.findViewById(R.id.complete_view).getVisibility() == View.VISIBLE);
        // Completion adds the list's hints_count of 3 to the free tips.
        assertEquals(tips + 3, TipManager.getFreeTipCount());

        // the finished puzzle is saved to the gallery
        activity.findViewById(R.id.download).performClick();
        // The toast with the saved-image text is the only sign the gallery save succeeded.
        waitFor(() -> activity.getString(R.string.pbn_toast_img_saved).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void piecesComeOneRoundOfColoursAtATime() {
        // This gives one completion fewer than a piece needs, so no reward is pending yet.
        for (int i = 1; i < CollectPiecesHelper.PIECES_GET_COUNT_COLOR_NUM; i++) {
            CollectPiecesHelper.INSTANCE.completeColorNum();
        }
        assertEquals(0, CollectPiecesHelper.INSTANCE.checkRewardPieces());
        CollectPiecesHelper.INSTANCE.completeColorNum();
        // The completion that finishes a round yields a piece and resets the coloured count to 0.
        assertEquals(0, CollectPiecesHelper.INSTANCE.getColoredNum());
        collectPieces(1);
        // the reward dialog tells each piece once; the pieces are the lowest numbers missing
        assertEquals(2, CollectPiecesHelper.INSTANCE.checkRewardPieces());
        assertEquals(0, CollectPiecesHelper.INSTANCE.checkRewardPieces());
        PiecesPuzzleEntity first = CollectPiecesHelper.INSTANCE.initData().get(0);
        // The two pieces given are the lowest missing numbers of the first puzzle, 1 and then 2.
        assertEquals(List.of(1, 2), first.getReceivedPiece());
    }

    @Test
    public void withTheDebugSwitchOnEachColourGivesAPiece() {
        // The debug screen's showPuzzleHint switch makes a single colour completion give a whole
        // piece.
        Robolectric.buildActivity(DebugActivity.class).setup().get().findViewById(R.id.showPuzzleHint).performClick();
        CollectPiecesHelper.INSTANCE.completeColorNum();
        assertEquals(1, CollectPiecesHelper.INSTANCE.checkRewardPieces());
        assertEquals(List.of(1), CollectPiecesHelper.INSTANCE.initData().get(0).getReceivedPiece());
    }

    @Test
    public void completedPuzzleRewardsOnceAndOpensTheNext() {
        collectPieces(9);
        List<PiecesPuzzleEntity> list = CollectPiecesHelper.INSTANCE.initData();
        PiecesPuzzleEntity first = list.get(0);
        // Nine collected pieces fill the first puzzle while the second is still locked.
        assertEquals(9, first.getReceivedPiecesCnt());
        assertEquals(PiecesPuzzleEntity.PUZZLE_STATUS_LOCK, list.get(1).getStatus());
        int tips = TipManager.getFreeTipCount();
        // The puzzle is marked fully coloured and complete directly on the entity, without the UI.
        for (int num = 1; num <= 9; num++) {
            first.addColoredPiece(num);
        }
        first.setStatus(PiecesPuzzleEntity.PUZZLE_STATUS_COMPLETE);
        // fillPiecesNum runs twice, yet the tips rise by 3 only once, and the second puzzle
        // becomes ongoing.
        CollectPiecesHelper.INSTANCE.fillPiecesNum();
        CollectPiecesHelper.INSTANCE.fillPiecesNum();
        assertEquals(tips + 3, TipManager.getFreeTipCount());
        assertEquals(PiecesPuzzleEntity.PUZZLE_STATUS_ONGOING, list.get(1).getStatus());
        // the next colours go to the next puzzle
        collectPieces(1);
        // list is the object initData returned earlier, so this check relies on the helper
        // updating those same entities when the next piece goes to the second puzzle.
        assertEquals(1, list.get(1).getReceivedPiecesCnt());
    }
}
