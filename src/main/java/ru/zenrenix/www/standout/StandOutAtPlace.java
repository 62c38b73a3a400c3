/*
 * Shows a small floating window with one action for the current order: report that the driver is
 * moving to the source address, or report arrival at the place. createView picks the label once.
 * onReceiveData receives the enabled state, stores it in a static flag and switches the
 * background, and onTap reads that flag to decide whether to act or just close. getParams reads
 * the window position from Preferences and onClose saves it back under StandOutAtPlace.x and
 * StandOutAtPlace.y.
 */
package ru.zenrenix.www.standout;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.Orders;
import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.R;
import ru.zenrenix.www.ServerSettings;
import ru.zenrenix.www.consts.StandOutFlags;
import ru.zenrenix.www.utils.Logger;

public class StandOutAtPlace extends StandOutWindow {
    public static final String STANDOUT_ON_AT_PLACE_ACTION = "STANDOUT_ON_AT_PLACE_ACTION";
    public static final String STANDOUT_ON_AT_PLACE_ENABLED_ARGUMENT = "STANDOUT_ON_AT_PLACE_ENABLED_ARGUMENT";
    /**
     * Static, so every instance of this class in the process shares it. It stays false until a
     * data bundle with the enabled key sets it, and until then a tap in at-place mode only closes
     * the window.
     */
    private static boolean isAtPlaceEnabled;

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }
    @Override
    public void createView(int id, FrameLayout frame) {
        LayoutInflater inflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
        if (inflater != null) {
            inflater.inflate(R.layout.stand_out_in_place, frame, true);

            LinearLayout layout = (LinearLayout) frame.findViewById(R.id.layout);
            if (layout != null) {
                // Starts with the disabled background; onReceiveData switches it once the enabled
                // state arrives.
                layout.setBackgroundResource(R.drawable.taximeter_window_disabled);
            }

            TextView tvTextSum = (TextView) frame.findViewById(R.id.tv_text_sum);
            if (tvTextSum != null) {
                // The label is chosen only here, from the state at creation time.
                tvTextSum.setText(isShowBeforeMovingToSourceAddressState() ?
                        R.string.btn_moving_to_source_address :
                        R.string.s_im_here);
            }
        }
    }

    @Override
    public StandOutLayoutParams getParams(int id, Window window) {
        // Restores the position saved by onClose; with nothing saved, Integer.MIN_VALUE and 0 are
        // passed.
        return new StandOutLayoutParams(id, StandOutLayoutParams.WRAP_CONTENT, StandOutLayoutParams.WRAP_CONTENT,
                Preferences.getInt("StandOutAtPlace.x", Integer.MIN_VALUE), Preferences.getInt("StandOutAtPlace.y", 0));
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
    protected void onTap(int id, Window window, View view, MotionEvent event) {
        // Three cases. Moving-to-source mode reports the move for the current order, if there is
        // one, whatever the enabled flag. Otherwise an enabled flag reports arrival, and without
        // it the tap only closes. Both acting paths then bring the main app forward and close the
        // window.
        if (!(isShowBeforeMovingToSourceAddressState()) && !isAtPlaceEnabled) {
            close(id);
            return;
        }

        if (isShowBeforeMovingToSourceAddressState()) {
            if (Orders.getCurrentOrder() != null)
                Orders.onClickMovingToSourceAddress(Orders.getCurrentOrder());
        } else {
            Orders.atPlace(Core.getApplication());
        }

        Core.showTMDriver();
        close(id);
    }

    private boolean isShowBeforeMovingToSourceAddressState() {
        return ServerSettings.isCanSetMovingToSourceAddressState() && Core.getTaximeterData().isNotDriverMovingToSourceAddress();
    }

    @Override
    public void onReceiveData(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
        super.onReceiveData(id, requestCode, data, fromCls, fromId);

        // Sent on every data delivery, even with a null bundle, as an ordered broadcast limited to
        // this app's package.
        Intent intentReceived = new Intent("BROADCAST_STANDOUT_WINDOW_ACTION");
        intentReceived.putExtra("BROADCAST_ON_AT_PLACE_ENABLED_ARGUMENT", true);
        intentReceived.setPackage(getPackageName());
        sendOrderedBroadcast(intentReceived, null);

        if (data != null) {
            Window window = getWindow(id);
            if (window != null) {
                LinearLayout layout = (LinearLayout) window.findViewById(R.id.layout);
                if (layout != null) {
                    // Without the enabled key, the previous flag and background are kept.
                    if (data.containsKey("enabled")) {
                        isAtPlaceEnabled = data.getBoolean("enabled", false);
                        if (isAtPlaceEnabled)
                            layout.setBackgroundResource(R.drawable.taximeter_window);
                        else
                            layout.setBackgroundResource(R.drawable.taximeter_window_disabled);
                    }
                }
            }
        }
    }

    @Override
    public boolean onClose(int id, Window window) {
        // Failures while saving the position are logged so super.onClose still runs.
        try {
            Preferences.setValue("StandOutAtPlace.x", window.originalParams.x);
            Preferences.setValue("StandOutAtPlace.y", window.originalParams.y);
        }
        catch (Exception e) {
            Logger.error(e);
        }

        return super.onClose(id, window);
    }
}
