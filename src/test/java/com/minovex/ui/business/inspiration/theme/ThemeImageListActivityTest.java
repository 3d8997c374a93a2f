package com.minovex.ui.business.inspiration.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.minovex.App;
import com.minovex.common.CommonRecycleAdapter;
import com.minovex.ui.business.inspiration.InspirationFragmentTest;
import com.minovex.ui.business.inspiration.theme.activity.ThemeImageListActivity;
import com.minovex.ui.business.inspiration.theme.item.ThemeImageItem;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.server.ContentServer;

/** A theme pack opened from the inspiration tab lists its pictures; the paid one shows its lock. */
@RunWith(RobolectricTestRunner.class)
public class ThemeImageListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.startForApp();
    }

    @Test
    public void themeListsItsPicturesWithThePaidOneLocked() throws Exception {
        // as after the splash: screens other than the splash start only on an initialised app
        App.markInitialized();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ThemeImageListActivity.class)
                .putExtra(ThemeImageListActivity.KEY_THEME_ID, "th_animals");
        ThemeImageListActivity activity = Robolectric.buildActivity(ThemeImageListActivity.class, intent).setup().get();
        RecyclerView list = findList(activity.getWindow().getDecorView());
        InspirationFragmentTest.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        CommonRecycleAdapter<?> adapter = (CommonRecycleAdapter<?>) list.getAdapter();
        assertEquals("p_lamb", ((ThemeImageItem) adapter.getItem(0)).getEntity().getId());
        assertEquals("p_rose", ((ThemeImageItem) adapter.getItem(1)).getEntity().getId());
        assertFalse(list.getChildAt(0).findViewById(R.id.img_lock).getVisibility() == View.VISIBLE);
        assertTrue(list.getChildAt(1).findViewById(R.id.img_lock).getVisibility() == View.VISIBLE);
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
