/*
 * Container that lays its children out horizontally at positions proportional to phase values
 * loaded from PhaseManager when it is constructed. Each phase contributes one value, its region
 * width. Child i is centred at the layout width times value i divided by the last value, so a
 * child at the last phase is centred on the right edge. Children are matched to phases by index
 * and all sit at the top.
 */
package com.minovex.ui.business.award.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.layout.Region;
import mission.PhaseManager;

import java.util.List;

public class PhaseTagLayout extends ViewGroup {
    /**
     * One entry per phase, in list order; stays null when the phase list is empty.
     */
    private float[] phasePositions;
    private float maxPosition;

    public PhaseTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadPhases();
    }

    public PhaseTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadPhases();
    }

    private void loadPhases() {
        // Refreshes before reading so the positions reflect the phase list as of construction.
        PhaseManager.getInstance().refreshPhases();
        List<Region> phases = PhaseManager.getInstance().getPhases();
        if (phases.isEmpty()) {
            return;
        }
        phasePositions = new float[phases.size()];
        for (int i = 0; i < phases.size(); i++) {
            phasePositions[i] = phases.get(i).getWidth();
        }
        // The last value is the scale for every position: with values 10, 20 and 40 and a 400 px
        // wide layout, children centre at 100, 200 and 400.
        maxPosition = phasePositions[phases.size() - 1];
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int parentWidth = getWidth();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // For example, value 20 of a maximum 40 in a 400 px layout gives centre 200, so a 60
            // px wide child spans 170 to 230.
            int positionX = (int) (parentWidth * (phasePositions[i] / maxPosition));
            int left = positionX - w / 2;
            child.layout(left, 0, left + w, h);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // The first child's measured height sizes the layout when the height spec is not EXACTLY,
        // so at least one child is expected here.
        final View view = getChildAt(0);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Width comes out as 0 for any width spec other than EXACTLY, while height falls back to
        // the first child's measured height.
        int childHeight = view.getMeasuredHeight();
        //设置自定义的控件宽高
        setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? parentWidth : 0,
                (heightMode == MeasureSpec.EXACTLY) ? parentHeight : childHeight);
    }
}
