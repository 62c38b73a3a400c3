package ru.zenrenix.www.standout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.Locale;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.R;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;

/**
 * Opens and closes the floating windows that keep the driver informed while the app is in the
 * background: system messages, a colleague's alarm, a new order, and the running taximeter. Nothing
 * is shown while the app may not draw over other apps.
 */
public final class StandOutWrapper {

    private static final int MESSAGE_ID = 1;
    private static final int NEW_ORDER_ID = 2;
    private static final int ALARM_ID = 3;
    private static final int TAXIMETER_ID = 4;
    private static final int AT_PLACE_ID = 5;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static BroadcastReceiver atPlaceReceiver;

    /**
     * While the taximeter window is open, its sum, time and distance are refreshed every second.
     */
    private static final Runnable taximeterUpdater = new Runnable() {
        @Override
        public void run() {
            updateTaximeter();
            handler.postDelayed(this, 1000);
        }
    };

    private StandOutWrapper() {
    }

    public static void showMessage(String title, String msg, int timeOut) {
        Context context = getContext();
        if (context == null) return;
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("text", msg);
        data.putInt("delay", timeOut);
        StandOutWindow.show(context, StandOutMessage.class, MESSAGE_ID);
        StandOutWindow.sendData(context, StandOutMessage.class, MESSAGE_ID, 0, data, null, 0);
    }

    public static void showDriverAlarm(Bundle bundle) {
        Context context = getContext();
        if (context == null) return;
        StandOutWindow.show(context, StandOutDriverAlarm.class, ALARM_ID);
        StandOutWindow.sendData(context, StandOutDriverAlarm.class, ALARM_ID, 0, bundle, null, 0);
    }

    /**
     * isQueue tells an order put in the driver's queue from an offered one.
     */
    public static void showNewOrder(boolean isQueue) {
        Context context = getContext();
        if (context == null) return;
        Bundle data = new Bundle();
        data.putString("title", context.getString(R.string.new_order));
        data.putString("text", context.getString(isQueue ? R.string.s_new_order_in_queue : R.string.s_new_order_offered));
        StandOutWindow.show(context, StandOutMessage.class, NEW_ORDER_ID);
        StandOutWindow.sendData(context, StandOutMessage.class, NEW_ORDER_ID, 0, data, null, 0);
    }

    public static void closeNewOrder() {
        Context context = Core.getApplication();
        if (context != null) StandOutWindow.close(context, StandOutMessage.class, NEW_ORDER_ID);
    }

    /**
     * Shown only when the driver chose the floating taximeter, the app is in the background and
     * the taximeter is counting an order.
     */
    public static void showTaximeterAct() {
        Context context = getContext();
        if (context == null || !Preferences.getAlwaysUseStandoutTaximeter() || !Core.isApplicationBroughtToBackground()
                || !Core.isTaximeterNotNull() || !Core.getTaximeterData().isNeedShowStandOutTaximeter()) {
            return;
        }
        StandOutWindow.show(context, StandOutTaximeter.class, TAXIMETER_ID);
        handler.removeCallbacks(taximeterUpdater);
        handler.post(taximeterUpdater);
    }

    public static void closeTaximeterAct() {
        handler.removeCallbacks(taximeterUpdater);
        Context context = Core.getApplication();
        if (context != null) StandOutWindow.close(context, StandOutTaximeter.class, TAXIMETER_ID);
    }

    /**
     * Listens, for the life of the process, to the main screen saying whether the driver is near
     * the pickup point (STANDOUT_ON_AT_PLACE_ACTION). While the app is in the background and an
     * accepted order waits for the driver, the "at place" window then appears, active when he is
     * near. It is shown only where the driver chose it (standoutAtPlace setting).
     */
    public static void startAtPlaceWatch(Context context) {
        if (atPlaceReceiver != null) return;
        atPlaceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onAtPlaceEnabled(intent.getBooleanExtra(StandOutAtPlace.STANDOUT_ON_AT_PLACE_ENABLED_ARGUMENT, false));
            }
        };
        ContextCompat.registerReceiver(context.getApplicationContext(), atPlaceReceiver,
                new IntentFilter(StandOutAtPlace.STANDOUT_ON_AT_PLACE_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private static void onAtPlaceEnabled(boolean isEnabled) {
        Context context = getContext();
        if (context == null || !Preferences.getStandoutAtPlace() || !Core.isApplicationBroughtToBackground()
                || !Core.isTaximeterNotNull()) {
            return;
        }
        TaximeterOrderState state = Core.getTaximeterData().getOrderState();
        if (state.compareTo(TaximeterOrderState.Confirmed) < 0 || state.compareTo(TaximeterOrderState.AtPlace) >= 0) {
            return;
        }
        Bundle data = new Bundle();
        data.putBoolean("enabled", isEnabled);
        StandOutWindow.show(context, StandOutAtPlace.class, AT_PLACE_ID);
        StandOutWindow.sendData(context, StandOutAtPlace.class, AT_PLACE_ID, 0, data, null, 0);
    }

    public static void closeAtPlaceView() {
        Context context = Core.getApplication();
        if (context != null) StandOutWindow.close(context, StandOutAtPlace.class, AT_PLACE_ID);
    }

    public static void closeAll() {
        handler.removeCallbacks(taximeterUpdater);
        Context context = Core.getApplication();
        if (context == null) return;
        StandOutWindow.closeAll(context, StandOutMessage.class);
        StandOutWindow.closeAll(context, StandOutDriverAlarm.class);
        StandOutWindow.closeAll(context, StandOutTaximeter.class);
        StandOutWindow.closeAll(context, StandOutAtPlace.class);
    }

    private static void updateTaximeter() {
        Context context = Core.getApplication();
        if (context == null || !Core.isTaximeterNotNull()) return;
        TaximeterDataSource taximeter = Core.getTaximeterData();
        Bundle data = new Bundle();
        data.putString("text_sum", taximeter.getSumStr());
        data.putString("text_duration", taximeter.getTripTimeSecInStr());
        data.putString("text_km", String.format(Locale.US, "%.1f", taximeter.getTripDistance()));
        StandOutTaximeter.TaximeterStateWindowEnum windowState = taximeter.getState().isStarted()
                ? StandOutTaximeter.TaximeterStateWindowEnum.start
                : StandOutTaximeter.TaximeterStateWindowEnum.stop;
        StandOutWindow.sendData(context, StandOutTaximeter.class, TAXIMETER_ID, windowState.getNumber(), data, null, 0);
    }

    /**
     * The application context when floating windows may be drawn, else null.
     */
    private static Context getContext() {
        Context context = Core.getApplication();
        if (context == null) return null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) return null;
        return context;
    }
}
