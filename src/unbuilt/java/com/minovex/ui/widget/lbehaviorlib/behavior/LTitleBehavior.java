/*
 * A CoordinatorLayout behavior that accepts only nested scrolls with a vertical component. On the
 * first pre-scroll it creates a ViewSlideAnimator for its child, then leaves the scroll handling
 * to CommonBehavior.
 */
package com.minovex.ui.widget.lbehaviorlib.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import app.anim.ViewSlideAnimator;

public class LTitleBehavior extends CommonBehavior {

    public LTitleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed) {


        // The animator needs the child view, which is only available in the callbacks, so it is
        // created on the first pre-scroll; clearing isInit stops it being created again.
        if (isInit && null == mCommonAnim) {
            // 初始化
            mCommonAnim = new ViewSlideAnimator(child);
            isInit = false;
        }
        // Runs after the animator exists, so the parent class can use it on this first event too.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes) {
        // A scroll with both axes set still counts, since only the vertical bit is tested.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return super.onDependentViewChanged(parent, child, dependency);
    }

}
