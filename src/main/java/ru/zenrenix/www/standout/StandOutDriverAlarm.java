/*
 * Reuses the message window to show a driver alarm. It has its own layout, a header and text from
 * a DriverAlarmInfo built from the received bundle, and a button that calls the driver's phone.
 * The countdown and close handling come from StandOutMessage.
 */
package ru.zenrenix.www.standout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.R;
import ru.zenrenix.www.misc.TMDriverClasses;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

public class StandOutDriverAlarm extends StandOutMessage {

    @Override
    public void createView(int id, FrameLayout frame) {
        LayoutInflater inflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
        // The theme is applied to the inflater's context before inflating so the layout resolves
        // themed attributes.
        inflater.getContext().setTheme(Preferences.getTheme());
        inflater.inflate(R.layout.stand_out_driver_alarm, frame, true);
    }

    @Override
    public void onReceiveData(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
        // The base call runs first: it reads text, title and delay and may start the countdown.
        // Each tick of that countdown rewrites the title view with the base class's title, not the
        // alarm header.
        super.onReceiveData(id, requestCode, data, fromCls, fromId);

        Window window = getWindow(id);
        if (data != null && window != null) {
            try {
                final TMDriverClasses.DriverAlarmInfo info = new TMDriverClasses.DriverAlarmInfo(data);
                setMessage(window, getString(R.string.s_header_alarm), info.getText(this));
                setCallDriverButton(id, window, info.driverPhone);
                configureButtons(id, window);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    private void setCallDriverButton(final int id, Window window, final String phone) {
        // Hidden when the phone is empty; a tap dials it and closes the window.
        window.findViewById(R.id.btn_call_driver).setVisibility(Utils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        window.findViewById(R.id.btn_call_driver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Core.call(phone);
                close(id);
            }
        });
    }
}
