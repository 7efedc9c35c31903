package cn.brilelix.demolition.commoninterface;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener that does nothing, so callers override only what they need.
 */
public class AnimationListenerImpl implements Animation.AnimationListener {
    /**
     * All three callbacks are empty, so a subclass overrides only the one it needs.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
