package ru.zenrenix.www.printer;

import android.app.Activity;

import java.io.IOException;
import java.util.List;

import ru.zenrenix.www.core.presentation.bill.Check;
import ru.zenrenix.www.core.presentation.printer.PrintLine;
import ru.zenrenix.www.interfaces.UpdateListener;

/**
 * One printer as PrinterManager drives it: connection, the "more" button and the print calls.
 */
public interface IPrinter {

    PrinterEnum getEnum();

    /**
     * String resource of the "more" button (search for a device or the printer's settings).
     */
    int getMoreText();

    void clickMore(Activity activity, UpdateListener listener) throws IOException;

    boolean printCheck(Activity activity, Check check) throws IOException;

    boolean printText(Activity activity, String text) throws IOException;

    boolean printTextLines(Activity activity, List<PrintLine> printLines, String charset) throws IOException;

    boolean isConnected(Activity activity);

    void close() throws IOException;

    void cancelPrinterDialog() throws IOException;
}
