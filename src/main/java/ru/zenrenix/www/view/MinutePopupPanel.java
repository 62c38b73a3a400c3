package ru.zenrenix.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

/**
 * Popup panel with rows of minute buttons (time to arrive at the client).
 */
public class MinutePopupPanel extends TableLayout {

    public MinutePopupPanel(Context context) {
        super(context);
    }

    public MinutePopupPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
