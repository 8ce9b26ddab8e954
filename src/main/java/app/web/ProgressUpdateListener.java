/*
 * Animator update listener that copies each animated value into the progress bar, so the bar moves
 * smoothly between reported values. The cast requires an int-valued animator.
 */
package app.web;

import android.animation.ValueAnimator;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final WebViewConfigurator configurator;

    public ProgressUpdateListener(int type, WebViewConfigurator configurator) {
        this.type = type;
        this.configurator = configurator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        configurator.progressBar.setProgress((Integer) animation.getAnimatedValue());
    }
}
