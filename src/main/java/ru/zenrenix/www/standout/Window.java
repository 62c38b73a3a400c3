/*
 * Wraps one floating window's content in a frame that turns touches into either a drag of the
 * whole window or a tap. The owning StandOutWindow supplies the flags, builds the child views in
 * createView and returns the layout params. The frame then changes those params in place while
 * dragging and hands them back through updateViewLayout. Each gesture starts from a down event,
 * whichever of the two touch handlers sees it first, and offsets are measured from where the
 * finger and the window stood at that moment.
 */
package ru.zenrenix.www.standout;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import ru.zenrenix.www.consts.StandOutFlags;

/**
 * One floating window: the frame its StandOutWindow fills, its layout params and the handling of
 * drags (moving the window, when the flags allow) and taps.
 */
@SuppressLint("ViewConstructor")
public class Window extends FrameLayout {

    public final int id;
    public final StandOutWindow.StandOutLayoutParams originalParams;
    private final StandOutWindow context;
    private final int flags;
    private final int touchSlop;

    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;
    private boolean isMoved;

    public Window(StandOutWindow context, int id) {
        super(context);
        this.context = context;
        this.id = id;
        // Flags are read once here, so a later change to what getFlags returns does not affect
        // this window.
        this.flags = context.getFlags(id);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // createView runs before getParams, so getParams already receives the frame holding its
        // children.
        context.createView(id, this);
        this.originalParams = context.getParams(id, this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Drags are taken from the children so the whole window moves; taps still reach buttons.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startTouch(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Returning true takes the rest of the gesture away from the child, which gets a
            // cancel, and later moves arrive in onTouchEvent. A gesture that stays within the slop
            // is never intercepted, so a tap on a child button reaches that button, not onTap.
            return isBodyMoveEnabled() && isDrag(event);
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once isMoved is set, the slop test is skipped, so the window keeps following
                // even if the finger comes back near where it started.
                if (isBodyMoveEnabled() && (isMoved || isDrag(event))) {
                    isMoved = true;
                    // Example: down at raw x 100 with the window at x 40, then a move to raw x 130
                    // gives x = 40 + 30 = 70.
                    originalParams.x = downX + (int) (event.getRawX() - downRawX);
                    originalParams.y = downY + (int) (event.getRawY() - downRawY);
                    context.updateViewLayout(this);
                }
                break;
            case MotionEvent.ACTION_UP:
                // An up that ends a drag is not reported as a tap.
                if (!isMoved) {
                    context.onTap(id, this, this, event);
                }
                break;
        }
        // Claiming every event, the down included, makes the moves and the up of the same gesture
        // come here.
        return true;
    }

    private void startTouch(MotionEvent event) {
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downX = originalParams.x;
        downY = originalParams.y;
        isMoved = false;
    }

    private boolean isDrag(MotionEvent event) {
        return Math.abs(event.getRawX() - downRawX) > touchSlop || Math.abs(event.getRawY() - downRawY) > touchSlop;
    }

    private boolean isBodyMoveEnabled() {
        return (flags & StandOutFlags.FLAG_BODY_MOVE_ENABLE) != 0;
    }
}
