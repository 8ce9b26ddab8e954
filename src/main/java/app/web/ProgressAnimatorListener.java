/*
 * Animation end listener that finishes the progress display for a page load. When the animated
 * value has reached 100, it hides the bar and resets lastProgress to 0, so the next load animates
 * from zero.
 */
package app.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

public final class ProgressAnimatorListener extends AnimatorListenerAdapter {
    public final int type;
    public final WebViewConfigurator configurator;

    public ProgressAnimatorListener(int type, WebViewConfigurator configurator) {
        this.type = type;
        this.configurator = configurator;
    }

    // A cancelled animation ends where it stopped; only one that reached 100 ends the page load
    @Override
    public final void onAnimationEnd(Animator animation) {
        if ((Integer) ((ValueAnimator) animation).getAnimatedValue() == 100) {
            configurator.progressBar.setVisibility(View.GONE);
            configurator.lastProgress = 0;
        }
    }
}
