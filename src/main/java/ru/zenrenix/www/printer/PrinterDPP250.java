/*
 * Drives a Datecs DPP-250 through the Datecs printer library on top of the inherited socket. Every
 * printCheck first runs init, which closes any earlier Printer and ProtocolAdapter and builds new
 * ones over the socket streams, then prints the check as tagged text followed by an optional QR
 * code. Listeners registered in init keep a connection flag and the latest printer condition up to
 * date.
 */
package ru.zenrenix.www.printer;

import android.app.Activity;
import android.content.Context;

import com.datecs.api.emsr.EMSR;
import com.datecs.api.printer.Printer;
import com.datecs.api.printer.ProtocolAdapter;

import java.io.IOException;
import java.util.Locale;

import ru.zenrenix.www.R;
import ru.zenrenix.www.core.presentation.bill.Check;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

// Обертка для DPP-250
class PrinterDPP250 extends PrinterBase {
    /**
     * Both replaced on each init and closed by close; null until the first print.
     */
    private Printer printer;
    private ProtocolAdapter mProtocolAdapter;
    /**
     * Set in init and read by printText for the sum label, so printText relies on init having run
     * first.
     */
    private Context context;

    /**
     * Set to true only at the end of init and cleared by the printer's disconnect callback and close.
     * While it is false, isConnected reports the socket.
     */
    private boolean isConnected;

    /**
     * Latest condition reported by the printer listener; init resets it to None.
     */
    private PrinterStatusEnum statusEnum;

    PrinterDPP250(PrinterEnum printerEnum) {
        super(printerEnum);
    }

    @Override
    public boolean isConnected(final Activity activity) {
        // Before the first print (init) the picked device's socket tells.
        return isConnected || super.isConnected(activity);
    }

    @Override
    public boolean printCheck(Activity activity, Check check) throws IOException {
        init(activity);
        printText(check);
        printQRcode(check.qrText);
        return true;
    }

    @Override
    public void close() throws IOException {
        // Library wrappers are closed before super.close, and the flag is cleared so isConnected
        // falls back to the socket.
        if (printer != null) {
            printer.close();
        }
        if (mProtocolAdapter != null) {
            mProtocolAdapter.close();
        }
        isConnected = false;
        super.close();
    }

    private void init(final Activity activity) throws IOException {
        Logger.info("Initialize printer...");

        this.context = activity;

        // Cleared first so the flag stays false if any step below throws.
        isConnected = false;
        Printer.setDebug(true);
        EMSR.setDebug(true);

        status(PrinterStatusEnum.None);

        // Each cleared event sets None whatever other condition may still hold, so the field keeps
        // only the most recent event.
        final ProtocolAdapter.PrinterListener mDefaultPrinterListener = new ProtocolAdapter.PrinterListener() {
            @Override
            public void onThermalHeadStateChanged(boolean overheated) {
                if (overheated) {
                    Logger.info("Thermal head is overheated");
                    status(PrinterStatusEnum.OverHeated);
                } else {
                    status(PrinterStatusEnum.None);
                }
            }

            @Override
            public void onPaperStateChanged(boolean paperOut) {
                if (paperOut) {
                    Logger.info("Event: Paper out");
                    status(PrinterStatusEnum.PaperOut);
                } else {
                    status(PrinterStatusEnum.None);
                }
            }

            @Override
            public void onBatteryStateChanged(boolean lowBattery) {
                if (lowBattery) {
                    Logger.info("Low battery");
                    status(PrinterStatusEnum.LowBattery);
                } else {
                    status(PrinterStatusEnum.None);
                }
            }
        };

        // Earlier wrappers are closed before new ones take over the same socket streams.
        if (printer != null) {
            printer.close();
        }
        if (mProtocolAdapter != null) {
            mProtocolAdapter.close();
        }
        mProtocolAdapter = new ProtocolAdapter(socket.getInputStream(), socket.getOutputStream());
        // In protocol mode text goes over the adapter's channel 1 and events reach the listener;
        // otherwise the printer uses the adapter's raw streams and no listener is set.
        if (mProtocolAdapter.isProtocolEnabled()) {
            Logger.info("Protocol mode is enabled");

            mProtocolAdapter.setPrinterListener(mDefaultPrinterListener);

            // Create new instance of 'Printer' to print text
            final ProtocolAdapter.Channel printerChannel = mProtocolAdapter.getChannel(1);
            printer = new Printer(printerChannel.getInputStream(), printerChannel.getOutputStream());
        } else {
            Logger.info("Protocol mode is disabled");

            printer = new Printer(mProtocolAdapter.getRawInputStream(), mProtocolAdapter.getRawOutputStream());
        }

        printer.setConnectionListener(new Printer.ConnectionListener() {
            @Override
            public void onDisconnect() {
                isConnected = false;
            }
        });

        isConnected = true;
    }

    private void status(PrinterStatusEnum status) {
        this.statusEnum = status;
    }

    private enum PrinterStatusEnum {
        None,
        LowBattery,
        PaperOut,
        OverHeated
    }

    private void printText(Check check) throws IOException {
        Logger.info("Print Text");

        StringBuilder sb = new StringBuilder();
        // Bill lines come from getStringForPrinter split on CRLF; each is wrapped as
        // {reset}{b}...{br} and followed by an extra {br}. The sum row below is added even when
        // the bill is empty.
        if (!Utils.isEmpty(check.getBill())) {
            final String text = check.getStringForPrinter();
            String[] arr = text.split("\r\n");
            for (String s : arr) {
                sb.append(String.format(Locale.ENGLISH, "{reset}{b}%s{br}", s));
                sb.append("{br}");
            }
        }
        // The sum row applies the {right}, {w} and {h} tags to the resource label, then the total
        // and two spaces.
        final String total = String.format(Locale.ENGLISH, "{reset}{right}{w}{h}%s{/w}%s  {br}", context.getString(R.string.s_summ), check.getTotalSumStr());
        sb.append("{br}").append(total).append("{br}");

        printer.reset();
        printer.printTaggedText(sb.toString());
        printer.feedPaper(110);
        printer.flush();
    }

    private void printQRcode(String qrText) throws IOException {
        // Checks without QR text skip the barcode step entirely, including its paper feeds.
        if (qrText.isEmpty()) {
            return;
        }

        Logger.info("Print Barcode");

        printer.reset();
        /* Specify QR code settings. */
        printer.setBarcode(1, false, 2, 0, 100);
        /* Print QR code. */
        printer.printQRCode(4, 3, qrText);
        /* Feed paper to tear off position. */
        printer.feedPaper(38);
        printer.feedPaper(110);
        printer.flush();
    }
}
