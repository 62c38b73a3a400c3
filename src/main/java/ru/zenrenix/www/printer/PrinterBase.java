/*
 * Default printer behaviour over a Bluetooth socket. clickMore closes any current link and starts
 * a device search. A chosen BluetoothDevice goes to connect, which runs inside
 * PrinterManager.invokeHelper, opens a socket and reports the outcome by toast and the listener.
 * The print methods write prepared bytes to the socket's output stream, flush and return true;
 * they use the socket field directly, so a socket must already be connected. close shuts both
 * streams and the socket and nulls the field, which isConnected checks first.
 */
package ru.zenrenix.www.printer;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.R;
import ru.zenrenix.www.bluetooth.BluetoothManager;
import ru.zenrenix.www.core.ResultListener;
import ru.zenrenix.www.core.presentation.bill.Check;
import ru.zenrenix.www.core.presentation.printer.PrintLine;
import ru.zenrenix.www.interfaces.UpdateListener;
import ru.zenrenix.www.utils.Logger;

class PrinterBase implements IPrinter {

    /**
     * Null until connect creates a socket and again after close; package-visible so subclasses can
     * use it.
     */
    BluetoothSocket socket;
    private PrinterEnum printerEnum;

    PrinterBase(PrinterEnum printerEnum) {
        this.printerEnum = printerEnum;
    }

    @Override
    public PrinterEnum getEnum() {
        return printerEnum;
    }

    @Override
    public int getMoreText() {
        return R.string.s_print_search;
    }

    @Override
    public void clickMore(final Activity activity, final UpdateListener listener) throws IOException {
        close();
        BluetoothManager.getInstance().search(activity, new ResultListener() {
            @Override
            public void onResult(int resultCode, Object result) {
                // Other result codes or result types do nothing, leaving the printer unconnected.
                if (resultCode == BluetoothManager.RESULT_DEVICE && result instanceof BluetoothDevice) {
                    BluetoothDevice device = (BluetoothDevice) result;
                    PrinterBase.this.connect(activity, device, listener);
                }
            }
        });
    }

    @Override
    public boolean printCheck(Activity activity, Check check) throws IOException {
        byte[] bytes = check.getDataForPrinter();
        OutputStream out = socket.getOutputStream();
        out.write(bytes);
        out.flush();
        return true;
    }

    @Override
    public boolean printText(Activity activity, String text) throws IOException {
        // Trailing whitespace is trimmed and two newlines appended, so "Total 100  \n" becomes
        // "Total 100\n\n"; the bytes use the report encoding from Preferences.
        text = text.trim() + "\n\n";
        byte[] bytes = text.getBytes(Preferences.getEncodingForReports());
        OutputStream out = socket.getOutputStream();
        out.write(bytes);
        out.flush();
        return true;
    }

    @Override
    public boolean printTextLines(Activity activity, List<PrintLine> printLines, String charset) throws IOException {
        byte[] bytes = PrintMappersKt.toString(printLines).getBytes(charset);
        OutputStream out = socket.getOutputStream();
        out.write(bytes);
        out.flush();
        return true;
    }

    @Override
    public boolean isConnected(final Activity activity) {
        if (socket == null)
            return false;

        BluetoothDevice device = socket.getRemoteDevice();
        // Needs both a remote device and a connected socket.
        return (device != null) && socket.isConnected();
    }

    @Override
    public void close() throws IOException {
        // An IOException from either stream stops the remaining closes and leaves socket non-null.
        if (socket != null) {
            socket.getOutputStream().close();
            socket.getInputStream().close();
            socket.close();
            socket = null;
        }
    }

    @Override
    public void cancelPrinterDialog() {
        BluetoothManager.getInstance().cancelPrinterDialog();
    }

    public void connect(final Activity activity, final BluetoothDevice device, final UpdateListener listener) {
        PrinterManager.invokeHelper(activity, R.string.ptt_app_is_signing_in, new PrinterManager.MethodInvoker() {
            @Override
            public void invoke() throws IOException {
                // The previous socket is closed first, so at most one connection is held.
                PrinterBase.this.close();
                try {
                    socket = BluetoothManager.connect(device);
                    // A socket that exists but is not connected is kept in the field, and the
                    // listener is still notified.
                    if (socket.isConnected())
                        Core.showToast(R.string.connected);
                    else
                        Core.showToast(R.string.connecting_failed);

                    if (listener != null) {
                        // The update is posted with runOnUiThread, so it runs on the UI thread
                        // whatever thread invoke runs on.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.update();
                            }
                        });
                    }
                } catch (Exception e) {
                    Logger.error(e);
                    // Any failure shows the failure toast and closes again; an IOException from
                    // that close escapes invoke.
                    Core.showToast(R.string.connecting_failed);
                    PrinterBase.this.close();
                }
            }
        });
    }

}
