/*
 * Base for slide-out and slide-in animations, holding the duration (400 ms by default) and
 * interpolator (LinearOutSlowIn by default) that subclasses read each time an animation starts.
 */
package app.anim;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class SlideAnimator {
    public abstract void slideOut();
    public abstract void slideIn();

    public int duration = 400;

    public int getDuration() {
        return duration;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public Interpolator interpolator = new LinearOutSlowInInterpolator();
}
