/*
 * Shift state is static and so shared by every Fptr, while connection, receipt and parameters
 * belong to each instance. open() must come first, because most calls fail with code 2 until it
 * does. registration, payment and closeReceipt check only that a receipt is open, not the
 * connection. report() clears the shared shift.
 */
package ru.atol.drivers10.fptr;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ATOL fiscal register driver (not served by any registry): no device is driven. A
 * register kept in memory takes the calls: it opens and closes its shift and receipts, and keeps the
 * printed lines in {@link #printed} for whoever looks. Parameters are kept by number as the app sets
 * them; getParamBool answers true (document closed and printed), the shift state (65592) reads 1 (open)
 * once opened.
 */
public class Fptr implements IFptr {

    /** Everything the register printed, shared by every instance (one device). */
    public static final List<String> printed = new ArrayList<>();
    private static boolean shiftOpened = false;
    private static String settings = "{\"OperatorLogin\":\"\",\"OperatorINN\":\"\",\"Model\":\"500\",\"Port\":\"2\"}";

    private final Map<Integer, Object> params = new HashMap<>();
    private boolean opened = false;
    private boolean receiptOpened = false;
    private int errorCode = 0;
    private String errorDescription = "";

    public Fptr(Context context) {
    }

    private int result(boolean ok, int code, String description) {
        errorCode = ok ? 0 : code;
        errorDescription = ok ? "" : description;
        return ok ? 0 : -1;
    }

    private int connected() {
        return result(opened, 2, "Соединение не установлено");
    }

    @Override public String getSettings() { return settings; }
    @Override public int setSettings(String s) { settings = s; return 0; }
    @Override public void destroy() { opened = false; }
    @Override public int open() { opened = true; return result(true, 0, ""); }
    @Override public int errorCode() { return errorCode; }
    @Override public String errorDescription() { return errorDescription; }
    @Override public int setParam(int param, String value) { params.put(param, value); return 0; }
    @Override public int setParam(int param, long value) { params.put(param, value); return 0; }
    @Override public int setParam(int param, boolean value) { params.put(param, value); return 0; }
    @Override public int setParam(int param, double value) { params.put(param, value); return 0; }

    @Override
    public long getParamInt(int param) {
        if (param == 65592) return shiftOpened ? 1 : 0;
        Object v = params.get(param);
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    @Override public boolean getParamBool(int param) { return true; }
    @Override public int operatorLogin() { return connected(); }

    @Override
    public int openShift() {
        if (connected() != 0) return -1;
        shiftOpened = true;
        return 0;
    }

    @Override
    public int openReceipt() {
        if (connected() != 0) return -1;
        if (!shiftOpened) return result(false, -3822, "Смена истекла");
        receiptOpened = true;
        return 0;
    }

    @Override
    public int cancelReceipt() {
        if (connected() != 0) return -1;
        if (!receiptOpened) return result(false, -16, "Чек не открыт");
        receiptOpened = false;
        return 0;
    }

    @Override
    public int registration() {
        if (!receiptOpened) return result(false, -16, "Чек не открыт");
        printed.add(params.get(65631) + " " + params.get(65634));
        return 0;
    }

    @Override
    public int payment() {
        if (!receiptOpened) return result(false, -16, "Чек не открыт");
        printed.add("payment " + params.get(65564) + " " + params.get(65565));
        return 0;
    }

    @Override
    public int closeReceipt() {
        if (!receiptOpened) return result(false, -16, "Чек не открыт");
        receiptOpened = false;
        printed.add("receipt closed");
        return 0;
    }

    @Override public int checkDocumentClosed() { return connected(); }
    @Override public int continuePrint() { return connected(); }

    @Override
    public int printText() {
        if (connected() != 0) return -1;
        Object text = params.remove(65536);
        printed.add(text == null ? "" : text.toString());
        return 0;
    }

    @Override
    public int printBarcode() {
        if (connected() != 0) return -1;
        printed.add("barcode " + params.get(65576));
        return 0;
    }

    @Override public int lineFeed() { return connected(); }
    @Override public int queryData() { return connected(); }

    @Override
    public int report() {
        if (connected() != 0) return -1;
        shiftOpened = false;
        printed.add("report " + params.get(65546));
        return 0;
    }

    @Override public int beginNonfiscalDocument() { return connected(); }
    @Override public int endNonfiscalDocument() { return connected(); }
}
