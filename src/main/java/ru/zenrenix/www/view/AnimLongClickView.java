package ru.zenrenix.www.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Overlay over the screen that shows how long a button must still be held: the bar fills in the
 * long-press time and hides when the button is released.
 */
public class AnimLongClickView extends FrameLayout {

    private final ProgressBar progressBar;
    private ObjectAnimator animator;

    public AnimLongClickView(Context context) {
        this(context, null);
    }

    public AnimLongClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void startAnim() {
        stopAnim();
        setVisibility(VISIBLE);
        animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        animator.setDuration(ViewConfiguration.getLongPressTimeout());
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progressBar.setProgress(0);
        setVisibility(GONE);
    }
}
