/*
 * Shows Bluetooth and OBD status plus a table of command results reported by OBDManager, and lets
 * the user connect or disconnect. obdListener is registered on resume and removed on pause, so
 * updates reach only a visible screen. Each callback is moved to the UI thread. Status codes
 * update the labels and the connect button. Job results update or add a table row keyed by command
 * id, and a clear code empties the table. The search button stops live data when connected, or
 * else runs a Bluetooth device search and starts live data with the found device's address.
 */
package ru.zenrenix.www.ui;

import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.R;
import ru.zenrenix.www.bluetooth.BluetoothManager;
import ru.zenrenix.www.core.ResultListener;
import ru.zenrenix.www.core.presentation.navigation.RouterMediatorImpl;
import ru.zenrenix.www.obdii.OBDManager;
import ru.zenrenix.www.obdii.ObdCommandJob;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.view.ImgButton;

public class OnBoardAct extends CommonAct implements View.OnClickListener {

    /**
     * The payload is cast to a job for every code but is only read for OBD_JOB; view work is moved
     * onto the UI thread.
     */
    private ResultListener obdListener = new ResultListener() {
        @Override
        public void onResult(final int resultCode, Object data) {
            final ObdCommandJob job = (ObdCommandJob) data;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView btStatus = findViewById(R.id.bt_status);
                    TextView obdStatus = findViewById(R.id.obd_status);

                    // Bluetooth codes write to bt_status and OBD codes to obd_status. Each status
                    // case also refreshes the button text, since the connection state may have
                    // changed.
                    switch (resultCode) {
                        case OBDManager.STATUS_BLUETOOTH_CONNECTED:
                            updateConnectButton();
                            btStatus.setText(R.string.status_bluetooth_connected);
                            break;
                        case OBDManager.STATUS_BLUETOOTH_ERROR_CONNECTED:
                            btStatus.setText(getString(R.string.order_str_call_back_state_error).toLowerCase());
                            updateConnectButton();
                            break;
                        case OBDManager.STATUS_BLUETOOTH_OK:
                            updateConnectButton();
                            btStatus.setText(R.string.status_bluetooth_ok);
                            break;
                        case OBDManager.STATUS_BLUETOOTH_CONNECTING:
                            updateConnectButton();
                            btStatus.setText(R.string.status_bluetooth_connecting);
                            break;
                        case OBDManager.STATUS_BLUETOOTH_DISABLED:
                            updateConnectButton();
                            btStatus.setText(R.string.status_bluetooth_disabled);
                            break;
                        case OBDManager.STATUS_OBD_DATA:
                            updateConnectButton();
                            obdStatus.setText(R.string.status_obd_data);
                            break;
                        case OBDManager.STATUS_OBD_DISCONNECTED:
                            updateConnectButton();
                            obdStatus.setText(R.string.status_obd_disconnected);
                            break;
                        case OBDManager.OBD_JOB:
                            stateUpdate(job);
                            break;
                        case OBDManager.OBD_CLEAR:
                            clearData();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_board);

        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume; onPause unregisters it, so only one screen receives updates
        // at a time.
        OBDManager.getInstance().setObdListener(obdListener);
        updateConnectButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With no listener, status changes that happen while paused are not shown; onResume
        // re-reads only the connection state for the button.
        OBDManager.getInstance().setObdListener(null);
    }

    @Override
    public void finish() {
        super.finish();
        // When preferences say OBD is not in use, OBDManager is destroyed as this screen closes;
        // otherwise it keeps running.
        if (!Preferences.isUseOBD()) {
            OBDManager.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_search) {
            search();
        } else if (id == R.id.btn_setting) {
            RouterMediatorImpl.INSTANCE.navigateToPreferencesObd(this);
        }
    }

    private void search() {
        // The same button disconnects when connected and searches otherwise.
        if (OBDManager.isConnect()) {
            OBDManager.getInstance().stopLiveData();
        } else {
            BluetoothManager.getInstance().search(this, new ResultListener() {
                @Override
                public void onResult(int resultCode, Object data) {
                    switch (resultCode) {
                        // A found device starts live data with its address; no device gives an
                        // error toast. Both cases refresh the button label.
                        case BluetoothManager.RESULT_DEVICE:
                            BluetoothDevice device = (BluetoothDevice) data;
                            OBDManager.getInstance().startLiveData(getApplication(), device.getAddress());
                            updateConnectButton();
                            break;
                        case BluetoothManager.RESULT_NO_DEVICE:
                            Core.showToast(R.string.connection_error);
                            updateConnectButton();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void updateConnectButton() {
        // The label reflects the current connection state, not the last status code.
        int titleId = OBDManager.isConnect() ? R.string.disconnect : R.string.connect;
        ImgButton search = findViewById(R.id.btn_search);

        search.setText(titleId);
    }

    private void stateUpdate(final ObdCommandJob job) {
        final String cmdName = job.getCMDId();
        final Spannable cmdResult = job.getCommandDescription(this);

        View vehicleView = findViewById(R.id.vehicle_view);
        // Rows are found by a tag equal to the command id, so each command keeps one row that is
        // updated in place; an unseen id adds a new row.
        if (vehicleView.findViewWithTag(cmdName) != null) {
            TextView existingTv = vehicleView.findViewWithTag(cmdName);
            existingTv.setText(cmdResult);
        } else {
            addTableRow(cmdName, cmdResult);
        }
    }

    private void addTableRow(String cmdName, Spannable cmdResult) {
        TableLayout dataTable = (TableLayout) findViewById(R.id.data_table);

        TableRow tr = new TableRow(this);

        // The same 7-pixel-margin params are used for the row and for adding it to the table.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(7, 7, 7, 7);
        tr.setLayoutParams(params);

        TextView name_tv = new TextView(this);
        name_tv.setGravity(Gravity.START);
        name_tv.setText(cmdResult);
        // Only the result text is shown; the command id is kept as the tag that stateUpdate()
        // searches for.
        name_tv.setTag(cmdName);
        tr.addView(name_tv);

        dataTable.addView(tr, params);
    }

    private void clearData() {
        TableLayout dataTable = (TableLayout) findViewById(R.id.data_table);
        // Removes every row, so the next results for each command id are added as new rows.
        dataTable.removeAllViews();
    }

    /**
     * Starts the screen without a result; false only when the activity cannot be resolved.
     */
    public static boolean show(Context context) {
        try {
            Intent intent = new Intent(context, OnBoardAct.class);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
            return false;
        }
    }

}
