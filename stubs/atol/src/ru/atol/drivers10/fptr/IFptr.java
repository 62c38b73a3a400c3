package ru.atol.drivers10.fptr;

/**
 * Stand-in for the ATOL fiscal register driver's interface (the driver is not served by any registry):
 * the members the app calls. Methods answer 0 on success, -1 on an error that errorCode() names.
 */
public interface IFptr {
    String getSettings();
    int setSettings(String settings);
    void destroy();
    int open();
    int errorCode();
    String errorDescription();
    int setParam(int param, String value);
    int setParam(int param, long value);
    int setParam(int param, boolean value);
    int setParam(int param, double value);
    long getParamInt(int param);
    boolean getParamBool(int param);
    int operatorLogin();
    int openShift();
    int openReceipt();
    int cancelReceipt();
    int registration();
    int payment();
    int closeReceipt();
    int checkDocumentClosed();
    int continuePrint();
    int printText();
    int printBarcode();
    int lineFeed();
    int queryData();
    int report();
    int beginNonfiscalDocument();
    int endNonfiscalDocument();
}
