/*
 * Callback that receives an observable scroll view's new and previous scroll positions,
 * implemented by the achievement fragment.
 */
package com.minovex.ui.business.achievement;

import com.minovex.ui.business.achievement.view.ObservableScrollView;

public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldx, int oldy);

}
