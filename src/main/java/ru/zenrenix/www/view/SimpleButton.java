/*
 * Extends the button so that, once an AnimLongClickView is attached, a press starts its progress
 * animation and a release or cancel stops it. The touch still goes on to normal click and
 * long-click handling.
 */
package ru.zenrenix.www.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that, given an AnimLongClickView, shows on it how long the press must last while the
 * driver holds the button.
 */
public class SimpleButton extends AppCompatButton {

    private AnimLongClickView animView;

    public SimpleButton(Context context) {
        super(context);
    }

    public SimpleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimView(AnimLongClickView animView) {
        this.animView = animView;
    }

    public void clearAnimView() {
        if (animView != null) {
            // Stops any running animation before dropping the view, so the overlay does not stay
            // visible.
            animView.stopAnim();
        }
        animView = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled buttons show no animation and moves are ignored; super always gets the event,
        // so listeners set elsewhere keep working.
        if (animView != null && isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    animView.startAnim();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    animView.stopAnim();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
