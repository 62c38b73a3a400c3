/*
 * Lazily creates one shared instance that holds the currently chosen IPrinter and sends every
 * print request to it. Its constructor registers a preferences listener that replaces the printer
 * when the selected printer kind changes, closing the old one first. Each print call first checks
 * the connection; invokeHelper then shows a progress dialog and runs commonPrint on a new thread.
 * commonPrint turns the printer's result or exception into a toast and a message on
 * afterPrintHandler: 1 on success, 0 on failure. more, cancel and the print calls assume a printer
 * has already been set.
 */
package ru.zenrenix.www.printer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.IllegalFormatCodePointException;
import java.util.List;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.R;
import ru.zenrenix.www.core.presentation.bill.Check;
import ru.zenrenix.www.core.presentation.printer.PrintLine;
import ru.zenrenix.www.interfaces.UpdateListener;
import ru.zenrenix.www.interfaces.UpdateValueListener;
import ru.zenrenix.www.ui.CommonAct;
import ru.zenrenix.www.utils.Logger;

public class PrinterManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private volatile static PrinterManager instance;
    /**
     * Gets empty message 1 after a successful print and 0 after any failure or missing connection.
     * setAfterPrintListener may replace it or set it to null, so every sender checks it first.
     */
    private static Handler afterPrintHandler = new Handler(Looper.getMainLooper());

    /**
     * Work that invokeHelper runs on a background thread.
     */
    public interface MethodInvoker {
        void invoke() throws IOException;
    }

    /**
     * Both fields are written only by the preference listener; printer stays null until a printer
     * kind is chosen.
     */
    private boolean fiscal;
    private IPrinter printer;

    private PrinterManager() {
        Preferences.setPrinterChangeListener(new UpdateValueListener<Object>() {
            @Override
            public void update(Object value) {
                // The preference value must be an Integer, otherwise the cast throws
                // ClassCastException.
                PrinterEnum printerEnum = PrinterEnum.parseOf((Integer) value);
                // If the same kind is selected again, the current printer and its connection are
                // kept.
                if (printer != null && printerEnum.equals(printer.getEnum()))
                    return;

                // The old printer is closed before the field is overwritten, so its connection is
                // released.
                close();
                printer = printerEnum.getIPrinter();
                fiscal = printerEnum.isFiscal();
            }
        });
    }

    private static PrinterManager getInstance() {
        // Copying to a local means the volatile field is read only once on the common path where
        // the instance already exists.
        PrinterManager localInstance = instance;
        if (localInstance == null) {
            synchronized (PrinterManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new PrinterManager();
                }
            }
        }
        return localInstance;
    }

    public static boolean isFiscal() {
        return getInstance().fiscal;
    }

    public static boolean isEnablePrint(final Activity activity) {
        // The short-circuit keeps isConnected from being called on a null printer.
        return isUsePrinter() && getInstance().printer.isConnected(activity);
    }

    public static int getMoreButtonText() {
        if (!isUsePrinter())
            return R.string.s_print_search;

        return getInstance().printer.getMoreText();
    }

    public static void setAfterPrintListener(Handler listener) {
        afterPrintHandler = listener;
    }

    public static String getPrinterName() {
        // The name comes from the stored preference value, not from the live printer object.
        return PrinterEnum.parseOf(Preferences.getPrinterValue()).getName(Core.getApplication());
    }

    public static boolean isUsePrinter() {
        return getInstance().printer != null;
    }

    public static void more(final Activity activity, final UpdateListener listener) {
        try {
            getInstance().printer.clickMore(activity, listener);
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    public static void cancel() {
        try {
            // An IOException here is swallowed without logging.
            getInstance().printer.cancelPrinterDialog();
        } catch (IOException e) {
        }
    }

    public static void printBill(final Activity activity, final Check check) {
        Logger.info("printBill checkBill = " + check.getBill());
        getInstance().print(activity, check);
    }

    public static void printText(final Activity activity, final String text) {
        Logger.info("printBill");
        getInstance().print(activity, text);
    }

    public static void printLines(final Activity activity, final List<PrintLine> lines,
                                  String charsetName) {
        Logger.info("printBill " + lines.size());
        getInstance().print(activity, lines, charsetName);
    }

    private void print(final Activity activity, final List<PrintLine> lines, String charsetName) {
        Logger.info("print manage " + lines.size());
        // isErrorConnectedToPrinter has already sent 0 and shown a toast, so the method just
        // returns.
        if (isErrorConnectedToPrinter(activity))
            return;

        // Wrapping the call in a CommonOperation lets commonPrint share the same result and
        // exception handling across all three print variants.
        final CommonOperation printCheck = new CommonOperation() {
            @Override
            public boolean execute() throws IOException {
                return printer.printTextLines(activity, lines, charsetName);
            }
        };
        invokeHelper(activity, R.string.bill_print, new MethodInvoker() {
            @Override
            public void invoke() throws IOException {
                commonPrint(printCheck);
            }
        });
    }

    interface CommonOperation{
        boolean execute() throws IOException;
    }

    private void print(final Activity activity, final Check check) {
        Logger.info("print manage " + check.lines.size());
        if (isErrorConnectedToPrinter(activity))
            return;

        final CommonOperation printCheck = new CommonOperation() {
            @Override
            public boolean execute() throws IOException {
                return printer.printCheck(activity, check);
            }
        };
        invokeHelper(activity, R.string.bill_print, new MethodInvoker() {
            @Override
            public void invoke() throws IOException {
                commonPrint(printCheck);
            }
        });
    }

    private void print(final Activity activity, final String text) {
        if (isErrorConnectedToPrinter(activity))
            return;

        final CommonOperation printText = new CommonOperation() {
            @Override
            public boolean execute() throws IOException {
                return printer.printText(activity, text);
            }
        };
        invokeHelper(activity, R.string.print, new MethodInvoker() {
            @Override
            public void invoke() throws IOException {
                commonPrint(printText);
            }
        });
    }

    /**
     * Unlike error, this leaves the printer open.
     */
    private void warning(Exception e, int idError) {
        if (afterPrintHandler != null)
            afterPrintHandler.sendEmptyMessage(0);

        Logger.error(e);
        Core.showToastLong(idError, 0);
    }

    private void error(Exception e, int idError) {
        if (afterPrintHandler != null)
            afterPrintHandler.sendEmptyMessage(0);

        close();
        Logger.error(e);
        Core.showToastLong(idError, 0);
    }

    private void error(Exception e, String errorString) {
        if (afterPrintHandler != null)
            afterPrintHandler.sendEmptyMessage(0);

        close();
        Logger.error(e);
        Core.showToastLong(errorString, 0);
    }

    /**
     * Returns true when the printer is not connected, after already sending 0 and showing the
     * no_connecting toast.
     */
    private boolean isErrorConnectedToPrinter(Activity activity) {
        boolean isRet = false;
        if (!printer.isConnected(activity)) {
            isRet = true;
            if (afterPrintHandler != null)
                afterPrintHandler.sendEmptyMessage(0);
            
            Logger.warning("setAfterPrintListener isErrorConnectedToPrinter ");
            Core.showToastLong(R.string.no_connecting, 0);
        }
        return isRet;
    }

    /**
     * Synchronized so that calls from the preference listener and from print threads do not close
     * the printer at the same time.
     */
    private synchronized void close() {
        try {
            if (printer != null)
                printer.close();
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    static void invokeHelper(final Activity activity, final int idString, final MethodInvoker invoker) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(idString) + "\n" + activity.getString(R.string.waitMessage));
        dialog.setCancelable(true);
        // The listener consumes every key, so the back key cannot dismiss the dialog while
        // printing runs.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        dialog.show();
        if (activity instanceof CommonAct) {
            CommonAct common = (CommonAct) activity;
            common.setAlertDialog(dialog);
        }
        // Any exception thrown by the invoker is only logged; the finally block always dismisses
        // the dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    invoker.invoke();
                } catch (Exception err) {
                    Logger.error(err);
                } finally {
                    dialog.dismiss();
                }
            }
        }).start();
    }

    /**
     * A true result shows success and sends 1; false shows unknown_error and sends 0.
     */
    public void commonPrint(CommonOperation print) throws IOException {
        try {

            if (print.execute()) {
                Core.showToast(R.string.success);
                // The field is read into a local once, so a concurrent setAfterPrintListener(null)
                // between the check and the send cannot cause a NullPointerException.
                Handler handler = afterPrintHandler;
                if (handler != null)
                    handler.sendEmptyMessage(1);
            } else {
                Core.showToast(R.string.unknown_error);
                if (afterPrintHandler != null)
                    afterPrintHandler.sendEmptyMessage(0);
            }

        } catch (NullPointerException e) {
            // For FMP_350 a NullPointerException counts as a stream failure and closes the
            // printer; for other printers it only warns.
            if (printer.getEnum().equals(PrinterEnum.FMP_350)) {
                error(e, R.string.error_cre_stream);
            } else {
                warning(e, R.string.error);
            }
        } catch (IllegalFormatCodePointException e) {
            error(e, R.string.error);
        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException extends IOException, so this catch must come before the
            // IOException one.
            error(e, R.string.error_encoding);
        } catch (PrinterAtol.DriverException e) {
            // The toast shows the driver's own message text.
            error(e, e.getMessage());
        } catch (IOException e) {
            error(e, R.string.error_cre_stream);
        } catch (Exception e) {
            error(e, R.string.error_write_stream);
        }
    }
}
