package app.anim;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose callbacks all do nothing; subclasses override the ones they need.
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
