package ru.zenrenix.www.bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ru.zenrenix.www.R;
import ru.zenrenix.www.core.ResultListener;
import ru.zenrenix.www.utils.Logger;

/**
 * Picks a paired Bluetooth device (an OBD adapter or a printer) and opens its serial port.
 * search answers 0 with the chosen BluetoothDevice, 1 when Bluetooth is off and 2 when there is
 * no device to offer.
 */
@SuppressLint("MissingPermission")
public class BluetoothManager {

    public static final int RESULT_DEVICE = 0;
    public static final int RESULT_BLUETOOTH_OFF = 1;
    public static final int RESULT_NO_DEVICE = 2;

    /** The serial port profile that OBD adapters and printers offer. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static final BluetoothManager instance = new BluetoothManager();

    private AlertDialog dialog;

    public static BluetoothManager getInstance() {
        return instance;
    }

    public void search(Activity activity, ResultListener listener) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            listener.onResult(RESULT_BLUETOOTH_OFF, null);
            return;
        }
        final List<BluetoothDevice> devices = new ArrayList<>(adapter.getBondedDevices());
        if (devices.isEmpty()) {
            listener.onResult(RESULT_NO_DEVICE, null);
            return;
        }
        String[] names = new String[devices.size()];
        for (int i = 0; i < devices.size(); i++) {
            BluetoothDevice device = devices.get(i);
            names[i] = (device.getName() != null ? device.getName() : "") + "\n" + device.getAddress();
        }
        cancelPrinterDialog();
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.bluetooth_select_device)
                .setItems(names, (d, which) -> listener.onResult(RESULT_DEVICE, devices.get(which)))
                .create();
        dialog.show();
    }

    public void cancelPrinterDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** Opens the device's serial port; the socket is closed and the error thrown when that fails. */
    public static BluetoothSocket connect(BluetoothDevice device) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        try {
            socket.connect();
        } catch (IOException e) {
            Logger.error(e);
            try {
                socket.close();
            } catch (IOException closeError) {
                Logger.error(closeError);
            }
            throw e;
        }
        return socket;
    }
}
