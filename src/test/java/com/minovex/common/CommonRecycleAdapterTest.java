/*
 * Exercises CommonRecycleAdapter with hand-built ItemType rows. Rows of different classes get
 * different view types even under the same NORMAL type, while rows of one class share a view type.
 * Each row creates its own holder class, and binding copies a row's clickable flag onto the item
 * view. A bound row sees its current list position, and onEvent reaches only rows that enabled
 * events.
 */
package com.minovex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.minovex.base.AbstractViewHolder;
import com.minovex.base.BaseEvent;
import com.minovex.base.ListItem;
import com.minovex.common.base.ItemType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Rows of one list create and bind their own holders; events reach the rows that enabled them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonRecycleAdapterTest {

    /**
     * Empty holder subclasses let the test tell, by instanceof, which row class created a holder.
     */
    static class TextHolder extends AbstractViewHolder {
        TextHolder(View v) {
            super(v);
        }
    }

    static class OtherHolder extends AbstractViewHolder {
        OtherHolder(View v) {
            super(v);
        }
    }

    /**
     * This row records what binding saw as data@position and counts the events it receives.
     */
    static class TextRow extends ItemType<String, TextHolder> {
        String bound;
        int events;

        TextRow(String data) {
            super(data, ItemType.NORMAL);
        }

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected TextHolder createViewHolder(View view) {
            return new TextHolder(view);
        }

        @Override
        public void bindViewHolder(TextHolder holder, boolean payload) {
            // getPosition is read at bind time, so after a removal the same row reports its new
            // index.
            bound = getData() + "@" + getPosition();
        }

        @Override
        public boolean onEvent(BaseEvent event) {
            events++;
            return true;
        }
    }

    /** Another row class under the same item type. */
    static class OtherRow extends ItemType<String, OtherHolder> {
        OtherRow() {
            super(null, ItemType.NORMAL);
            // The row is made non-clickable, and the test expects binding to carry that onto the
            // item view.
            setClickable(false);
        }

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_2;
        }

        @Override
        protected OtherHolder createViewHolder(View view) {
            return new OtherHolder(view);
        }

        @Override
        public void bindViewHolder(OtherHolder holder, boolean payload) {
        }
    }

    @Test
    public void rowsOfOneTypeKeepTheirOwnHolders() {
        List<ListItem> rows = new ArrayList<>();
        TextRow first = new TextRow("a");
        rows.add(first);
        rows.add(new OtherRow());
        TextRow third = new TextRow("c");
        rows.add(third);
        CommonRecycleAdapter<ListItem> adapter =
                new CommonRecycleAdapter<>(ApplicationProvider.getApplicationContext(), rows, null);
        FrameLayout parent = new FrameLayout(ApplicationProvider.getApplicationContext());

        // View type follows the row class, not the NORMAL constant. Both TextRows match, while
        // OtherRow differs even though all three pass NORMAL.
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(2));
        assertTrue(adapter.getItemViewType(0) != adapter.getItemViewType(1));
        // The view type alone is enough to create the right holder class for row 1.
        AbstractViewHolder other = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        assertTrue(other instanceof OtherHolder);
        adapter.onBindViewHolder(other, 1);
        assertFalse(other.itemView.isClickable());

        AbstractViewHolder text = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        assertTrue(text instanceof TextHolder);
        adapter.onBindViewHolder(text, 2);
        // The third row, bound at index 2, records c@2.
        assertEquals("c@2", third.bound);
        // the position follows the list
        adapter.removeItem(0);
        adapter.onBindViewHolder(text, 1);
        assertEquals("c@1", third.bound);
    }

    @Test
    public void eventsReachOnlyRowsThatEnabledThem() {
        List<ListItem> rows = new ArrayList<>();
        TextRow quiet = new TextRow("q");
        TextRow listening = new TextRow("l");
        // Only this row opts in; quiet keeps the default, which the test expects to exclude it
        // from events.
        listening.setEventEnabled(true);
        rows.add(quiet);
        rows.add(listening);
        CommonRecycleAdapter<ListItem> adapter =
                new CommonRecycleAdapter<>(ApplicationProvider.getApplicationContext(), rows, null);

        // One event sent to the adapter is counted once on listening and never on quiet.
        adapter.onEvent(new BaseEvent());

        assertEquals(0, quiet.events);
        assertEquals(1, listening.events);
    }
}
