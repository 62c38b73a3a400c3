/*
 * Drives an Atol fiscal register through the driver's IFptr interface and keeps the driver's JSON
 * settings string in private SharedPreferences. printCheck is the entry point. It creates a fresh
 * Fptr, applies the stored settings, opens the connection, makes sure a shift is open and cancels
 * any open receipt. It then prints either a non-fiscal document or a fiscal receipt (operator
 * login, text, one registration line, card and cash payments, close and verify), and its finally
 * block destroys the driver. Driver calls pass their result to checkError, which turns a non-zero
 * driver error code into a DriverException carrying the code and description. The private helpers
 * all use the fptr field that printCheck sets.
 */
package ru.zenrenix.www.printer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ru.atol.drivers10.fptr.Fptr;
import ru.atol.drivers10.fptr.IFptr;
import ru.zenrenix.www.R;
import ru.zenrenix.www.core.presentation.bill.Check;
import ru.zenrenix.www.core.presentation.printer.PrintAlign;
import ru.zenrenix.www.core.presentation.printer.PrintLine;
import ru.zenrenix.www.interfaces.UpdateListener;
import ru.zenrenix.www.utils.Logger;

/*
 * Class for Atol printers
 */

public class PrinterAtol extends PrinterBase {

    private static final boolean PRINT_FISCAL_CHECK = false;

    /**
     * Name of the private SharedPreferences file; setSettings writes the settings string into it
     * under DEVICE_SETTINGS and getSettings reads it back.
     */
    private static final String FPTR_PREFERENCES = "FPTR_PREFERENCES";

    /**
     * Driver for the current print. printCheck replaces it on each call and destroys it at the
     * end.
     */
    private IFptr fptr;

    PrinterAtol(PrinterEnum printerEnum) {
        super(printerEnum);
    }

    @Override
    public int getMoreText() {
        return R.string.printer_settings;
    }

    /**
     * Reports connected unless the stored settings' MACAddress equals FF:FF:FF:FF:FF:FF; if the
     * settings cannot be parsed or lack that key, the JSONException is logged and true is
     * returned.
     */
    @Override
    public boolean isConnected(final Activity activity) {
        try {
            final JSONObject jsonObject = new JSONObject(getSettings(activity));
            return !jsonObject.getString("MACAddress").equals("FF:FF:FF:FF:FF:FF");
        } catch (JSONException e) {
            Logger.error(e);
            return true;
        }
    }

    /**
     * Opens the Atol settings screen only when the stored OperatorLogin is empty; a parse error or
     * missing key just prints the stack trace and opens nothing, and the listener is never called.
     */
    @Override
    public void clickMore(final Activity activity, final UpdateListener listener) {
        final String settings = getSettings(activity);
        try {
            final JSONObject jsonObject = new JSONObject(settings);
            final String operatorLogin = jsonObject.getString("OperatorLogin");
            if (operatorLogin.isEmpty())
                AtolSettingsActivity.show(activity, settings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setSettings(final Activity activity, String settings) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(FPTR_PREFERENCES, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("DEVICE_SETTINGS", settings).apply();
    }

    /**
     * Creates a temporary driver only to read its built-in settings string and destroys it
     * straight away.
     */
    private static String getDefaultSettings(final Context context) {
        IFptr fptr = new Fptr(context.getApplicationContext());
        String settings = fptr.getSettings();
        fptr.destroy();
        return settings;
    }

    public static String getSettings(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FPTR_PREFERENCES, Context.MODE_PRIVATE);
        // The default is evaluated before the lookup, so a temporary driver is created on every
        // call even when stored settings exist.
        String settings = sharedPreferences.getString("DEVICE_SETTINGS", getDefaultSettings(context));

        if (settings == null)
            return getDefaultSettings(context);

        return settings;
    }

    /**
     * Settings must be applied before open(); a non-zero open result becomes a DriverException.
     */
    private void connect(Activity activity) throws DriverException {
        fptr.setSettings(getSettings(activity));
        checkError(fptr.open());
    }

    private void cancelCheck() throws DriverException {
        Logger.info("Отмена чека...");
        try {
            checkError(fptr.cancelReceipt());
        } catch (DriverException e) {
            // Cancel failures with driver error codes -16, 81 or -3801 are tolerated, and the
            // method still logs OK; any other code is rethrown.
            int code = fptr.errorCode();
            if (code != -16
                    && code != 81
                    && code != -3801) {
                throw e;
            }
        }
        Logger.info("OK");
    }

    /**
     * Logs the operator in with login in parameter 1021 and INN in 1203, then opens a receipt; a
     * non-empty electronicalName is sent in tag 1008 together with parameter 65572 set to false.
     */
    private void openCheck(final String login, final String inn, final String electronicalName) throws DriverException {
        try {
            Logger.info("Открытие чека...");
            fptr.setParam(1021, login);
            fptr.setParam(1203, inn);
            checkError(fptr.operatorLogin());

            fptr.setParam(65545, 1L);
            if (!electronicalName.isEmpty()) {
                fptr.setParam(65572, false);
                fptr.setParam(1008, electronicalName);
            }
            checkError(fptr.openReceipt());

        } catch (DriverException de) {
            Logger.error(de);
            // Any other error is logged and rethrown; on -3822 the shift is closed and reopened
            // and the whole method runs again, repeating the operator login.
            if (fptr.errorCode() == -3822) { // смена истекла
                closeShift();
                openShift();
                openCheck(login, inn, electronicalName);
            } else
                throw de;
        }
    }

    /**
     * Old-style checks go out as one prepared string, left-aligned with wrapping; otherwise each
     * PrintLine maps LEFT to 0, CENTER to 1 and any other alignment to 2.
     */
    private void printNotFiscalText(Check check) throws DriverException, UnsupportedEncodingException {
        if (check.isOldCheck()) {
            printText(check.getStringForPrinter(), 0, 1);
            return;
        }
        for (PrintLine item : check.lines) {
            int align = 0;
            if (item.getAlign().equals(PrintAlign.LEFT))
                align = 0;
            else if (item.getAlign().equals(PrintAlign.CENTER))
                align = 1;
            else
                align = 2;

            // The width is queried from the device for every line. For width 48 the split index is
            // 36, for width 10 it is 5; a width of zero or less falls back to 32 columns split at
            // 20.
            int lineLength = getCharLineLength();
            int cutIndex = lineLength > 12 ? lineLength - 12 : lineLength / 2;
            Logger.info(" lineLength " + lineLength + " " + cutIndex);

            if (lineLength <= 0) {
                lineLength = 32;
                cutIndex = 20;
            }

            // Separators are centered (align 1) with wrapping off.
            if (item.isSeparator()) {
                printText(item.getSeparatorLine(lineLength), 1, 0);
            } else {
                // If text plus value exceed the width (say 25 + 10 characters on 32 columns), the
                // text prints on its own line and the item is copied with empty text so the value
                // prints alone; an empty value prints only the text.
                boolean replacedTitleByWrap = item.getText().length() + item.getValue().length() > lineLength;
                if ("".equals(item.getValue()) || replacedTitleByWrap)
                    printText(item.getText(), align, 1);
                if (replacedTitleByWrap)
                    item = item.copy("", item.getValue(), item.getAlign(), item.getFontSize(), item.isSeparator(), item.getQrCodeText());
                if (!"".equals(item.getValue())) {
                    try {
                        // DriverException is caught first because it is itself an IOException and
                        // must still propagate; other IOExceptions from the formatter skip this
                        // value line.
                        printText(PrintUtilsKt.textValueToString(item, lineLength, cutIndex, false), align, 1);
                    } catch (DriverException e) {
                        throw e;
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Reads the line width from parameter 65601 after a data query with request 18; the long
     * result is narrowed to int.
     */
    private int getCharLineLength() throws DriverException {
        fptr.setParam(65587, 18L);
        checkError(fptr.queryData());
        return (int) fptr.getParamInt(65601);
    }

    private void printText(String text, int align, int wrap) throws DriverException {
        fptr.setParam(65536, text);
        fptr.setParam(65538, align);
        fptr.setParam(65537, wrap);
        checkError(fptr.printText());
    }

    /**
     * Quantity is fixed at 1.0, so price and sum are sent separately; printCheck passes the check
     * total as price, cash plus card as sum, and tax type 5.
     */
    private void registration(String commodityName, double price, double sum, int taxType) throws DriverException {
        fptr.setParam(65631, commodityName);
        fptr.setParam(65632, price * 1.0);
        fptr.setParam(65633, 1.0);
        fptr.setParam(65634, sum);
        fptr.setParam(65569, taxType);
        checkError(fptr.registration());
    }

    /**
     * printCheck calls this once per payment type, card with type 1 then cash with type 0, even
     * when a sum is zero.
     */
    private void payment(double sum, int paymentType) throws DriverException {
        fptr.setParam(65564, paymentType);
        fptr.setParam(65565, sum);
        checkError(fptr.payment());
    }

    /**
     * Returns false when the device reports the document as not closed, after cancelling it.
     * Throws if the closing, the state query or the continued print fails.
     */
    private boolean closeCheck() throws DriverException {
        // The state flags read below are only filled by checkDocumentClosed after a successful
        // closeReceipt.
        checkError(fptr.closeReceipt());

        // A failed state query is logged and thrown, so the flags below are not read.
        if (fptr.checkDocumentClosed() < 0) {
            // Не удалось проверить состояние документа. Вывести пользователю текст ошибки, попросить устранить неполадку и повторить запрос
            Logger.warning("PrinterAtol: checkDocumentClosed : Не удалось проверить состояние документа. " + fptr.errorDescription());
            throw new DriverException(String.format(Locale.ENGLISH, "[%d] %s", fptr.errorCode(), fptr.errorDescription()));
        }
        if (!fptr.getParamBool(65644)) {
            // Документ не закрылс. Требуется его отменить (если это чек) и сформировать заново
            Logger.warning("PrinterAtol: checkDocumentClosed : " + " Документ не закрылся.  ");
            // The cancelReceipt result is not checked, so false is returned whether or not the
            // cancel succeeds.
            fptr.cancelReceipt();
            return false;
        }
        if (!fptr.getParamBool(65709)) {
            // Можно сразу вызвать метод допечатывания документа, он завершится с ошибкой, если это невозможно
            // Не удалось напечатать документ. Вывести пользователю текст ошибки, попросить устранить неполадку и повторить запрос
            checkError(fptr.continuePrint());
        }
        return true;
    }

    private void printFooter() throws DriverException {
        checkError(fptr.lineFeed());
    }

    /**
     * Sends the text with barcode parameter 65577 set to 11, scale-like parameter 65574 set to 5
     * and alignment 1 (the same parameter printText uses), which centers it.
     */
    private void printBarcode(String qrCode) throws DriverException {
        fptr.setParam(65576, qrCode);
        fptr.setParam(65577, 11L);
        fptr.setParam(65538, 1L);
        fptr.setParam(65574, 5L);
        checkError(fptr.printBarcode());
    }


    /**
     * Reads the shift state from parameter 65592 after request 14: 0 opens a shift, 2 closes and
     * reopens it, and any other value is taken as open.
     */
    private void checkShift() throws DriverException {
        Logger.info("Проверяем состояние смены.");

        fptr.setParam(65587, 14L);
        fptr.queryData();
        long state = fptr.getParamInt(65592);

        if (state == 0L) {
            Logger.info("Состояние: [закрыта]");
            openShift();
        } else if (state == 2L) {
            Logger.info("Состояние: [истекла]");
            closeShift();
            openShift();
        } else {
            Logger.info("Состояние: [открыта]");
        }
    }

    /**
     * Each shift operation is followed by checkDocumentClosed, and a non-zero result from it
     * throws.
     */
    private void openShift() throws DriverException {
        Logger.info("Открыть смену.");
        checkError(fptr.openShift());
        checkError(fptr.checkDocumentClosed());
    }

    /**
     * Closing the shift is done through report() with parameter 65546 set to 0.
     */
    private void closeShift() throws DriverException {
        Logger.info("Закрыть смену.");
        fptr.setParam(65546, 0L);
        checkError(fptr.report());
        checkError(fptr.checkDocumentClosed());
    }

    /**
     * Only a non-zero return value leads to reading the error code, and the other overload throws
     * only when errorCode() is also non-zero; for code 81 the message reads "[81] " plus the
     * driver's description.
     */
    private void checkError(int result) throws DriverException {
        if (result != 0)
            checkError();
    }

    private void checkError() throws DriverException {
        int errorCode = fptr.errorCode();
        if (errorCode != 0) {
            String errorDescription = fptr.errorDescription();
            String message = String.format(Locale.ENGLISH, "[%d] %s", errorCode, errorDescription);
            throw new DriverException(message);
        }
    }

    @Override
    public boolean printCheck(final Activity activity, final Check check) throws IOException {
        boolean result = false;

        // One driver per print; the finally block destroys it even when a step throws, and the
        // DriverException reaches the caller as an IOException.
        fptr = new Fptr(activity.getApplicationContext());
        try {
            connect(activity);

            checkShift();

            // Cancelling before anything else means a receipt left open on the device does not
            // block the new document.
            cancelCheck();

            if (!check.isFiscal()) {
                Logger.info("Нефискальный чек...");
                // The results of beginNonfiscalDocument, the trailing printText and
                // endNonfiscalDocument are not checked, so this branch returns true unless a
                // checked helper throws.
                fptr.beginNonfiscalDocument();
                printNotFiscalText(check);

                if (!check.qrText.isEmpty()) {
                    printBarcode(check.qrText);
                    fptr.printText();
                }

                fptr.setParam(65721, false);
                fptr.endNonfiscalDocument();
                result = true;
                Logger.info("OK");
            } else {

                Logger.info("Фискальный чек. Открытие...");
                String placeName = "";
                String inn = "";

                String sValue = "";
                // If the settings cannot be parsed, login and INN stay empty and the receipt is
                // still opened with them.
                try {
                    sValue = getSettings(activity);
                    final JSONObject jsonObject = new JSONObject(sValue);
                    placeName = jsonObject.getString("OperatorLogin");
                    inn = jsonObject.getString("OperatorINN");

                } catch (JSONException e) {
                    Logger.error(e);
                }

                // Email wins; the phone is used only when email is empty, and with both empty no
                // customer contact is sent.
                String sEmail = (check.email.isEmpty()) ? check.phone : check.email;

                openCheck(placeName, inn, sEmail);

                Logger.info(" Печать текста...");
                printNotFiscalText(check); // печатаем чек

                // Example: cash 300 and card 200 give 500 as the registered sum, while
                // check.totalSum is sent as the price.
                double value = check.cashSum + check.bankCardSum; // Общая сумма

                registration(activity.getString(R.string.s_summ), check.totalSum, value, 5);

                Logger.info("Оплата...");
                payment(check.bankCardSum, 1);
                payment(check.cashSum, 0);

                Logger.info("Закрытие чека");
                // False here means the device reported the receipt as not closed and it was
                // cancelled.
                result = closeCheck();
            }
        } finally {
            fptr.destroy();
        }
        return result;
    }

    /**
     * Destroys the driver from the last printCheck if one was ever created; the field is not reset
     * to null.
     */
    @Override
    public void close() {
        if (fptr != null)
            fptr.destroy();
    }

    /**
     * Extends IOException so driver failures pass through the IPrinter methods, which declare
     * IOException.
     */
    public static class DriverException extends IOException {
        DriverException(String message) {
            super(message);
        }
    }


}
