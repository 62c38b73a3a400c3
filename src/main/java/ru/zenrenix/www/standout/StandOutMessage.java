/*
 * Shows a floating message window with a title, a text and two buttons, and can close itself after
 * a countdown. onReceiveData stores the window, title and delay, and starts an EverySecTimer when
 * delay is positive. Each tick counts down, refreshes the title with the remaining seconds and
 * closes the window once delay drops below zero. onShow records the window id and wires the
 * buttons, and onClose stops the timer. The fields hold a single window, which the timer uses.
 */
package ru.zenrenix.www.standout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.EverySecTimer;
import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.R;
import ru.zenrenix.www.consts.StandOutFlags;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

public class StandOutMessage extends StandOutWindow {
    /**
     * Set by onReceiveData and read by each timer tick; onShow sets windowId separately.
     */
    private Window window;
    private int windowId;
    private int delay = 0;
    private String title = "";

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public void createView(int id, FrameLayout frame) {
        LayoutInflater inflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
        inflater.getContext().setTheme(Preferences.getTheme());
        inflater.inflate(R.layout.stand_out_message, frame, true);
    }

    @Override
    public StandOutLayoutParams getParams(int id, Window window) {
        return new StandOutLayoutParams(id, StandOutLayoutParams.WRAP_CONTENT,
                StandOutLayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getFlags(int id) {
        return super.getFlags(id)
                | StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE
                | StandOutFlags.FLAG_WINDOW_NOTIFICATION_DISABLE;
    }

    @Override
    public int getAppIcon() {
        return R.drawable.icon;
    }

    @Override
    public void onReceiveData(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
        super.onReceiveData(id, requestCode, data, fromCls, fromId);

        window = getWindow(id);
        if (data != null && window != null) {
            String text = data.getString("text");
            title = data.containsKey("title") ? data.getString("title") : "";
            // Worked example: title T with delay 3 shows "T (3)". The ticks show "T (2)", "T (1)",
            // then plain "T" at 0; the fourth tick makes delay -1 and closes the window, about
            // four seconds after the data arrived.
            delay = data.getInt("delay", 0);
            if (delay > 0)
                timer.start();

            setMessage(window, getTitle(), text);
        }
    }

    @Override
    public boolean onShow(final int id, Window window) {
        windowId = id;
        configureButtons(id, window);
        return false;
    }

    @Override
    public boolean onClose(int id, Window window) {
        // Stopping here keeps ticks from running on after the window is gone.
        timer.stop();
        return super.onClose(id, window);
    }

    private EverySecTimer timer = new EverySecTimer() {
        @Override
        public void onTick() {
            delay--;
            setTextInView((TextView) window.findViewById(R.id.tv_title), getTitle());
            if (delay < 0)
                close(windowId);
        }
    };

    /**
     * Protected so subclasses can fill the same two views with their own strings.
     */
    protected void setMessage(Window window, final String title, final String text) {
        setTextInView((TextView) window.findViewById(R.id.tv_title), title);
        setTextInView((TextView) window.findViewById(R.id.tv_text), text);
    }

    private String getTitle() {
        return title + (delay > 0 ? " (" + delay + ")" : "");
    }

    private void setTextInView(TextView tv, final String text) {
        if (tv != null) {
            // setText is skipped when the text already matches; a null or empty text hides the
            // view.
            if (!tv.getText().equals(text))
                tv.setText(text);

            tv.setVisibility(Utils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * If btn_tmdriver is missing, the exception is logged before btn_close gets its listener.
     */
    protected void configureButtons(final int id, Window window) {
        try {
            window.findViewById(R.id.btn_tmdriver).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Core.showTMDriver();
                    close(id);
                }
            });

            window.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close(id);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
