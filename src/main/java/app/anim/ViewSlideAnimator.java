/*
 * Slides a view vertically by animating its Y coordinate: slideOut moves it up by its own height
 * until it sits fully above Y 0, and slideIn brings it back to Y 0.
 */
package app.anim;

import android.animation.ValueAnimator;
import android.view.View;

public class ViewSlideAnimator extends SlideAnimator {

    public ViewSlideAnimator(View theView) {
        this.view = theView;
    }

    private View view;

    private ValueAnimator currentAnimator;

    @Override
    public void slideOut() {
        // Starts from the current Y, so a reversal mid-slide continues from where the view is; for
        // example, a view of height 200 at Y 0 animates from 0 to -200.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(view.getY(), -view.getHeight());
        valueAnimator.setDuration(getDuration());
        valueAnimator.setInterpolator(getInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                view.setY(value);
            }
        });
        // Cancelling the previous animator stops two animators from writing Y at once when slides
        // are triggered in quick succession.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        currentAnimator = valueAnimator;
        valueAnimator.start();
    }

    @Override
    public void slideIn() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(view.getY(), 0f);
        valueAnimator.setDuration(getDuration());
        valueAnimator.setInterpolator(getInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                view.setY(value);
            }
        });

        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        currentAnimator = valueAnimator;
        valueAnimator.start();
    }
}
