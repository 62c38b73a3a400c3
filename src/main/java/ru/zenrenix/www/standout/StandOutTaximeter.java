/*
 * Shows a draggable floating meter with the current fare, duration and distance. onReceiveData
 * treats requestCode as the meter state, paints a rounded background in that state's colour and
 * copies three strings from the bundle into the text views. A tap either opens the current order
 * inside the foreground app and broadcasts the tap, or brings the main app forward; the window
 * stays open in both cases. Its position is kept in Preferences under its own keys, read by
 * getParams and written by onClose.
 */
package ru.zenrenix.www.standout;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.R;
import ru.zenrenix.www.consts.StandOutFlags;
import ru.zenrenix.www.utils.Logger;

public class StandOutTaximeter extends StandOutWindow {
    public static final String BROADCAST_TAP_ARGUMENT = "BROADCAST_TAP_ARGUMENT";
    public static final String BROADCAST_TAP_TAXIMETER = "BROADCAST_TAP_TAXIMETER";

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public void createView(int id, FrameLayout frame) {
        LayoutInflater inflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
        if (inflater != null) {
            inflater.inflate(R.layout.stand_out_taximeter, frame, true);

        }
    }

    @Override
    public StandOutLayoutParams getParams(int id, Window window) {
        // Same scheme as the at-place window but with separate keys, so each window keeps its own
        // position; Integer.MIN_VALUE and 0 are used when nothing is saved.
        return new StandOutLayoutParams(id, StandOutLayoutParams.WRAP_CONTENT,
                StandOutLayoutParams.WRAP_CONTENT, Preferences.getInt("StandOutTaximeter.x", Integer.MIN_VALUE), Preferences.getInt("StandOutTaximeter.y", 0));
    }

    @Override
    public int getFlags(int id) {
        return super.getFlags(id)
                | StandOutFlags.FLAG_BODY_MOVE_ENABLE
                | StandOutFlags.FLAG_ADD_FUNCTIONALITY_DROP_DOWN_DISABLE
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

        Window window = getWindow(id);
        if (data != null && window != null) {
            // requestCode is matched against the enum numbers: 0 selects start, 1 stop, 2 pause,
            // and any other value, say 5, falls back to start.
            setLayoutDrawable(window, TaximeterStateWindowEnum.parseOf(requestCode).getColor());

            TextView tvTextSum = (TextView) window.findViewById(R.id.tv_text_sum);
            if (tvTextSum != null)
                tvTextSum.setText(data.getString("text_sum"));

            TextView tvTextDuration = (TextView) window.findViewById(R.id.tv_text_duration);
            if (tvTextDuration != null)
                tvTextDuration.setText(data.getString("text_duration"));

            TextView tvTextKm = (TextView) window.findViewById(R.id.tv_text_km);
            if (tvTextKm != null)
                tvTextKm.setText(data.getString("text_km"));
        }
    }

    @Override
    public void onTap(int id, Window window, View view, MotionEvent event) {
        // The in-app path needs both the app in the foreground and the always-use preference; if
        // either check fails, the main app is shown instead.
        if (!(Core.isApplicationBroughtToBackground()) && Preferences.getAlwaysUseStandoutTaximeter()) {
            Core.showCurrentOrder();
            Core.updateMainActivity(true);

            Intent intentReceived = new Intent("BROADCAST_STANDOUT_WINDOW_ACTION");
            intentReceived.putExtra("BROADCAST_TAP_ON_TAXIMETER_ARGUMENT", true);
            intentReceived.setPackage(getPackageName());
            // The ordered broadcast is limited to this app's package.
            sendOrderedBroadcast(intentReceived, null);
        } else {
            Core.showTMDriver();
        }
    }

    @Override
    public boolean onClose(int id, Window window) {
        try {
            Preferences.setValue("StandOutTaximeter.x", window.originalParams.x);
            Preferences.setValue("StandOutTaximeter.y", window.originalParams.y);
        }
        catch (Exception e) {
            // Logged so super.onClose still runs when the position cannot be read.
            Logger.error(e);
        }

        return super.onClose(id, window);
    }

    /**
     * Pairs a state number with a colour resource id; getNumber and getColor read them back.
     */
    public enum TaximeterStateWindowEnum {
        start(0, R.color.c_translucent_green),
        stop(1, R.color.c_translucent_yelloo),
        pause(2, R.color.c_translucent_red);

        private int number;
        private int color;

        TaximeterStateWindowEnum(int _number, int _color) {
            number = _number;
            color = _color;
        }

        public int getNumber() {
            return number;
        }

        public int getColor() {
            return color;
        }

        public static TaximeterStateWindowEnum parseOf(int value) {
            for (TaximeterStateWindowEnum everyEnum : values()) {
                if (everyEnum.number == value)
                    return everyEnum;
            }

            return start;
        }
    }

    /**
     * screenState is a colour resource id, resolved through getResources. Radius 50 and stroke
     * width 3 are in pixels, and every data delivery replaces layoutTaximeter's background with a
     * new drawable.
     */
    private void setLayoutDrawable(Window window, int screenState) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(50);
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(getResources().getColor(screenState));
        shape.setStroke(3, getResources().getColor(R.color.white)); //при желании задаётся также цвет обводки
        window.findViewById(R.id.layoutTaximeter).setBackground(shape);
    }
}
