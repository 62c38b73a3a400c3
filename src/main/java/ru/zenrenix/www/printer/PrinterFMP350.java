/*
 * Prints fiscal receipts on a Datecs fiscal printer through a subclass of the library's FPBase.
 * The first printCheck builds MyFMP350 over the inherited socket streams; its constructor runs
 * INIT, which detects the device, and later checks reuse the same object. detectDevice fills
 * deviceType and modelType, and CHECK_STATUS reads them to decide which status bits in mSB raise a
 * FiscalPrinterException. A receipt goes out as a fixed command sequence: open, free text lines,
 * one sale line with VAT group and total, cash payment, close.
 */
package ru.zenrenix.www.printer;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;

import com.datecs.fiscalprinter.FPBase;
import com.datecs.fiscalprinter.FiscalPrinterException;
import com.datecs.fiscalprinter.FiscalResponse;

import java.io.IOException;

import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.core.presentation.bill.Check;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDriverInfo;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

class PrinterFMP350 extends PrinterBase {

    /**
     * Created lazily and kept for later checks, so the encoding is fixed by the first check.
     */
    private MyFMP350 fmp350 = null;

    PrinterFMP350(PrinterEnum printerEnum) {
        super(printerEnum);
    }

    @Override
    public boolean printCheck(final Activity activity, final Check check) throws IOException {
        if (fmp350 == null) {
            fmp350 = new MyFMP350(socket, getEncoding(check.getCharsetName()));
        }
        fmp350.print(check);
        return true;
    }

    /**
     * Only "windows-1251", in any letter case, maps to 1251; any other name, including "Cp1251",
     * falls back to 1252.
     */
    private int getEncoding(String encodingValue) {
        if (encodingValue.equalsIgnoreCase("windows-1251")) {
            return 1251;
        } else {
            return 1252;
        }
    }

    private class MyFMP350 extends FPBase {

        private int modelType;
        private int deviceType;

        /**
         * If device setup fails with IOException, close is called before rethrowing;
         * IllegalArgumentException passes without it.
         */
        MyFMP350(BluetoothSocket socket, int encoding) throws IOException, IllegalArgumentException {
            super(socket.getInputStream(), socket.getOutputStream(), encoding);
            try {
                // Input checking off and auto-cut on, so openFiscalReceipt skips its argument
                // checks.
                INIT(false, true);
            } catch (IOException e) {
                close();
                throw e;
            }
        }

        /**
         * Sends command 0x3E with no data; a non-empty answer means connected, and any exception
         * is logged and counts as disconnected.
         */
        public boolean isConnected() {
            boolean isConnected = true;
            try {
                String EchoTestRes = customCommand(0x3E, "");
                Logger.info("isConnected " + EchoTestRes);
                isConnected = !EchoTestRes.equals("");
            } catch (Exception ex) {
                Logger.error(ex);
                isConnected = false;
            }

            return isConnected;
        }

        void print(final Check check) throws IOException {
            TaximeterDriverInfo driverInfo = check.getDriverInfo();
            // The operator password is the stored driver id, and the third field joins the car
            // number and mark with no separator.
            openFiscalReceipt(driverInfo.getDriverName(), Preferences.getDriverId(), driverInfo.getNumber() + driverInfo.getMark());
            if (!Utils.isEmpty(check.getBill())) {
                final String text = check.getStringForPrinter();
                String[] arr = text.split("\r\n");
                for (String s : arr) {
                    // Each CRLF-separated bill line goes out as a free text line; nothing is sent
                    // for an empty bill.
                    printFiscalReceipt(s);
                }
            }
            // One sale line with a blank name carries the VAT group and the whole total, followed
            // by cash payment and closing.
            printFiscalReceipt(" ", check.getVAT(), check.getTotalSumStr());
            totalInCash();
            closeFiscalReceipt();
        }

        private int getDeviceType() {
            return deviceType;
        }

        @Override
        protected void INIT(boolean ChekInputParams, boolean AutoCutInputParams) throws IOException, IllegalArgumentException {
            setAutoCutInputParams(AutoCutInputParams);
            setChkInputParams(ChekInputParams);
            setLanguageIndex(0);
            detectDevice();
        }

        @Override
        protected void CHECK_STATUS() throws FiscalPrinterException {
            if (getDeviceType() == 0) {
                if ((mSB[0] & 0x02) > 0) {
                    throw new FiscalPrinterException("Code of incoming command is invalid", mSB);
                }
                if ((mSB[0] & 0x01) > 0) {
                    throw new FiscalPrinterException("Incoming data has syntax error.", mSB);
                }
            } else if (modelType == 200001) {
                if ((mSB[0] & 0x20) > 0) {
                    throw new FiscalPrinterException("General error - OR of all errors marked with #.", mSB);
                }
                if ((mSB[0] & 0x10) > 0) {
                    throw new FiscalPrinterException("# Failure in printing mechanism", mSB);
                }
                if ((mSB[0] & 0x04) > 0) {
                    throw new FiscalPrinterException("Printer clock is not set", mSB);
                }
                if ((mSB[0] & 0x02) > 0) {
                    throw new FiscalPrinterException("# Invalid command code", mSB);
                }
                if ((mSB[0] & 0x01) > 0) {
                    throw new FiscalPrinterException("# Incoming data has syntax error", mSB);
                }
                if ((mSB[1] & 0x10) > 0) {
                    throw new FiscalPrinterException("# RAM failure after power ON", mSB);
                }
                if ((mSB[1] & 0x04) > 0) {
                    throw new FiscalPrinterException("# Operational memory was cleared", mSB);
                }
                if ((mSB[1] & 0x02) > 0) {
                    throw new FiscalPrinterException("# Command cannot be performed in the current fiscal mode", mSB);
                }
                if ((mSB[1] & 0x01) > 0) {
                    throw new FiscalPrinterException("# If during command some of the fields for the sums overflow", mSB);
                }
                if ((mSB[2] & 0x04) > 0) {
                    throw new FiscalPrinterException("Electronic journal end", mSB);
                }
                if ((mSB[2] & 0x01) > 0) {
                    throw new FiscalPrinterException("# Out of paper", mSB);
                }
                if ((mSB[4] & 0x20) > 0) {
                    throw new FiscalPrinterException("OR of all mistakes marked by *", mSB);
                }
                if ((mSB[4] & 0x10) > 0) {
                    throw new FiscalPrinterException("* Fiscal memory is full", mSB);
                }
                if ((mSB[4] & 0x01) > 0) {
                    throw new FiscalPrinterException("* Fiscal memory write error", mSB);
                }
                if ((mSB[5] & 0x20) > 0) {
                    throw new FiscalPrinterException("Error reading fiscal memory", mSB);
                }
                if ((mSB[5] & 0x04) > 0) {
                    throw new FiscalPrinterException("* Last record in the fiscal memory is not successful", mSB);
                }
                if ((mSB[5] & 0x01) > 0) {
                    throw new FiscalPrinterException("* Fiscal memory is in read-only mode", mSB);
                }
            }
        }

        private FiscalResponse detectDevice() throws IOException, IllegalArgumentException {

            FiscalResponse fr = new FiscalResponse(7);
            String answer = "";
            int err = 0;
            try {
                // A status error with bit 0x02 or 0x01 of byte 0, the two bits CHECK_STATUS
                // reports for device type 0, marks this query as unsupported instead of failing;
                // other fiscal errors propagate, and IO errors close the connection first.
                answer = customCommand(0x5A, "1");
            } catch (FiscalPrinterException ise) {
                if (((ise.getStatusBytes()[0] & 0x02) > 0) || ((ise.getStatusBytes()[0] & 0x01) > 0)) {
                    answer = "";
                    err = 1;
                } else {
                    throw ise;
                }
            } catch (IOException e) {
                close();
                throw e;
            }

            if (err == 0) {
                // The answer splits on commas and spaces into seven fields, the first being
                // DeviceName.
                String[] arr = split(answer, new String[]{",", " "});
                fr.put("DeviceName", arr[0]);
                fr.put("FwRev", arr[1]);
                fr.put("FwDate", arr[2]);
                fr.put("FwTime", arr[3]);
                fr.put("Chk", arr[4]);
                fr.put("Sw", arr[5]);
                fr.put("Serial", arr[6]);
            }
            modelType = -1;
            deviceType = -1;
            // A name containing "FP-350CRX" selects model 200001 and device type 2; otherwise both
            // stay -1.
            if (err == 0 && fr.get("DeviceName").contains("FP-350CRX")) {
                modelType = 200001;
                deviceType = 2;
            }
            try {
                answer = customCommand(0x5A, "#");
            } catch (FiscalPrinterException ise) {
                if (((ise.getStatusBytes()[0] & 0x02) > 0) || ((ise.getStatusBytes()[0] & 0x01) > 0)) {
                    answer = "";
                    err = 1;
                } else {
                    throw ise;
                }
            } catch (IOException e) {
                close();
                throw e;
            }
            // err is never reset, so this second answer is parsed only when both queries
            // succeeded, and it then overrides the first result. For example fields "2", "30",
            // "FMP-350KL" give device type 2 and model 200001, while type 2 with another model
            // leaves modelType -1.
            if (err == 0) {
                String[] arr1 = split(answer, new String[]{","});
                deviceType = toInt(arr1[0]);
                int model = toInt(arr1[1]);
                String name = arr1[2];
                modelType = -1;
                if (deviceType == 2 && model == 30 && name.equals("FMP-350KL")) {
                    modelType = 200001;
                }
            }
            return fr;
        }

        private FiscalResponse printFiscalReceipt(String text) throws IOException, IllegalArgumentException {
            String strText = text;
            // Embedded tabs are removed; text over 45 characters is cut to its first 44, so 50
            // characters become 44 while exactly 45 stay whole.
            strText = strText.replaceAll("\\t", "");
            if (strText.length() > 45) {
                strText = strText.substring(0, 44);
            }
            if (strText.length() > 0) {
                // A single tab closes the text before command 0x36; text that is empty after
                // stripping sends nothing.
                strText += "\t";
                customCommand(0x36, strText);
            }

            return new FiscalResponse(0);
        }

        private FiscalResponse openFiscalReceipt(String name, String operatorPassword, String number) throws IOException, IllegalArgumentException {
            // Argument checks run only with input checking on, which the constructor's INIT call
            // turns off.
            if (getChkInputParams()) {
                if (operatorPassword == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                }
                if (operatorPassword.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                }
                if (toInt(operatorPassword) > 99999999) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
                }
                if (number == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                }
                if (number.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                }
                if (toInt(number) > 99999) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
                }
            }
            // Parameters are sent as "name,password,number" with command 0x30, and the raw answer
            // is kept under deviceAnswer.
            String params = "";
            params = params + name;
            params = params + ",";
            params = params + operatorPassword;
            params = params + ",";
            params = params + number;
            String answer = customCommand(0x30, params);
            FiscalResponse fr = new FiscalResponse(1);
            fr.put("deviceAnswer", answer);
            return fr;
        }

        private FiscalResponse printFiscalReceipt(String itemText, String vatGroup, String price) throws IOException, IllegalArgumentException {
            String params = "";
            // Item text, a tab, then the VAT group directly followed by the price; e.g. " ", "B",
            // "150.00" give " \tB150.00".
            params = params + itemText;
            params = params + "\t";
            params = params + vatGroup;
            params = params + price;
            customCommand(0x31, params);
            return new FiscalResponse(0);
        }

        private FiscalResponse totalInCash() throws IOException, IllegalArgumentException {
            String answer = customCommand(0x35, "");
            String[] arr = split(answer, new String[]{","});
            FiscalResponse fr = new FiscalResponse(2);
            // The first answer field holds a one-character code and then the amount: "F150.00"
            // gives PaidCode "F" and Amount_Out "150.00".
            fr.put("PaidCode", arr[0].substring(0, 1));
            fr.put("Amount_Out", arr[0].substring(1));
            return fr;
        }

        private FiscalResponse closeFiscalReceipt() throws IOException, IllegalArgumentException {
            String answer = customCommand(0x38, "");
            String[] arr = split(answer, new String[]{","});
            FiscalResponse fr = new FiscalResponse(2);
            // Counts are stored only when the answer has those fields, so a short answer yields an
            // empty response.
            if (arr.length > 0) {
                fr.put("receiptCount", arr[0]);
            }
            if (arr.length > 1) {
                fr.put("globalReceiptCount", arr[1]);
            }
            return fr;
        }
    }
}
