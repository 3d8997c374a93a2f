package tablayout;

import android.widget.TextView;

/**
 * Callbacks of SlidingTabLayout: a tab tapped (or its page selected), a tab tapped again, and the
 * styling of a tab's title each time its selected state is applied.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabStyle(boolean selected, TextView titleView);

    void onTabReselect(int position);
}
