package app.award;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.network.api.bean.ColorImages;
import com.minovex.library.base.MmkvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import achievement2.AppDatabaseHolder;
import achievement2.ImageListRepository;
import app.abtest.AbTestConfig;
import app.glide.AppConfig2;
import app.network.ApiManager;
import app.network.CommonResponse;
import app.ui.dialog.ImageAwardDialog;
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * The free-picture gift: its pool is seeded from the bundled all_paint_list.json; once the 3 h
 * countdown started by the gift has ended, the claim dialog grants the pictures, and the gallery's
 * trending list shows them first.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftAwardTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int t = 0; t < 250 && !done.getAsBoolean(); t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void giftPicturesAreGrantedWhenTheCountdownEndsAndLeadTheGallery() throws Exception {
        // the splash sets up the A/B config before home (its "feature_pic" picks AwardManager2)
        AbTestConfig.getInstance().init(ApplicationProvider.getApplicationContext(), 2);
        AwardManager.getInstance().refresh();
        await(() -> AwardManager.getInstance().hasEnoughAwardImages());
        assertEquals(10, AwardManager.getInstance().getImageCount());
        // the next launch offers the same batch: the first pick took every bundled record
        ReflectionHelpers.setStaticField(AwardManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AwardManager2.class, "instance", null);
        AwardManager.getInstance().refresh();
        await(() -> AwardManager.getInstance().hasEnoughAwardImages());
        assertEquals(10, AwardManager.getInstance().getImageCount());

        // the gift was tapped and its countdown is running: nothing to claim yet
        MmkvStore.putBoolean("key_is_click_gift", true);
        MmkvStore.putLong("key_award_count_start_date", System.currentTimeMillis() - 60_000L);
        assertFalse(AwardManager.getInstance().isReadyToClaim());
        // the 3 h are up
        MmkvStore.putLong("key_award_count_start_date", System.currentTimeMillis() - 10_800_000L - 1_000L);
        assertTrue(AwardManager.getInstance().isReadyToClaim());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageAwardDialog dialog = new ImageAwardDialog(activity, "new_image_award_dialog");
        dialog.show();
        dialog.findViewById(R.id.layout_claim).performClick();
        await(() -> AwardManager2.getInstance().getAwardImages().size() == 10);
        assertEquals(10, AwardManager2.getInstance().getAwardImages().size());

        List<CommonResponse<ColorImages>> pages = new ArrayList<>();
        new ImageListRepository(AppDatabaseHolder.getInstance().getDatabase().getImgDao(), ApiManager.getPaintApi())
                .getColorImages("trending", true).subscribe(pages::add);
        await(() -> !pages.isEmpty());
        List<ImgEntity> trending = pages.get(0).getData().paintList;
        for (int i = 0; i < 10; i++) {
            assertTrue(trending.get(i).getId().startsWith("g_"));
            // its thumbnail comes from the content server
            assertEquals(AppConfig2.baseUrl + "/files/" + trending.get(i).getId() + ".png", trending.get(i).getThumbnail());
        }
        assertEquals(13, trending.size());
    }
}
