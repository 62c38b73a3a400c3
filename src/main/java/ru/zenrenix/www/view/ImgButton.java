package ru.zenrenix.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Button with an icon that can blink to draw the driver's eye.
 */
public class ImgButton extends SimpleButton {

    public ImgButton(Context context) {
        super(context);
    }

    public ImgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fades out and in the given number of times.
     */
    public void startBlink(int count) {
        AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
        blink.setDuration(150);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(count * 2 - 1);
        startAnimation(blink);
    }
}
