/*
 * Holds a receipt for printing in two forms. One is a raw bill string built up by addData. The
 * other is a list of PrintLine entries built by addText, addValue, breakLine and addSeparatorLine.
 * Those lines use the alignment and font size last chosen through setAlign and setFontSize.
 * isOldCheck records whether addData or a line-building call (addText or breakLine) ran most
 * recently. getDataForPrinter and getStringForPrinter convert the raw bill using charsetName. If
 * the bill starts with '#', they instead decode it as three-character "#xx" byte codes.
 */
package ru.zenrenix.www.core.presentation.bill;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IllegalFormatCodePointException;
import java.util.List;
import java.util.Locale;

import ru.zenrenix.www.core.domain.LogUtils;
import ru.zenrenix.www.core.presentation.printer.PrintAlign;
import ru.zenrenix.www.core.presentation.printer.PrintFontSize;
import ru.zenrenix.www.core.presentation.printer.PrintLine;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDriverInfo;

public class Check implements Serializable {

    public double bankCardSum;
    public double cashSum;
    /**
     * Set to true by addData and reset by breakLine and addText. addValue and addSeparatorLine
     * leave it unchanged.
     */
    private boolean isOldCheck = false;
    private boolean isFiscal = true;
    public List<PrintLine> lines = new ArrayList<>();
    /**
     * Font size and alignment persist: each later text line or break uses them until they are
     * changed.
     */
    public PrintFontSize lastFontSize = PrintFontSize.MEDIUM;
    public PrintAlign lastAlign = PrintAlign.LEFT;
    public String qrText = "";

    public String phone = "";
    public String email = "";

    private String bill = "";
    public double totalSum = 0;
    private String vat = "A";
    /**
     * Used for every encode and decode. useDefaultCharset becomes false as soon as setCharsetName
     * is called, even with the same name.
     */
    private String charsetName = "windows-1251";
    private boolean useDefaultCharset = true;
    private TaximeterDriverInfo driverInfo;

    public Check(){
        driverInfo = new TaximeterDriverInfo();
    }

    public Check(TaximeterDriverInfo driverInfo) {
        this.driverInfo = driverInfo;
    }

    public boolean isOldCheck() {
        return isOldCheck;
    }

    public boolean isFiscal() {
        return isFiscal;
    }

    public void setFiscal(boolean fiscal) {
        isFiscal = fiscal;
    }

    public TaximeterDriverInfo getDriverInfo() {
        return driverInfo;
    }

    public String getBill() {
        return this.bill;
    }

    /**
     * Data is appended raw with no separator, so calls concatenate directly.
     */
    public void addData(String data) {
        this.isOldCheck = true;
        this.bill += data;
    }

    public String getCharsetName() {
        return this.charsetName;
    }

    public boolean isUseDefaultCharset() {
        return useDefaultCharset;
    }

    public void setCharsetName(String name) {
        this.charsetName = name;
        this.useDefaultCharset = false;
    }

    public String getVAT() {
        return this.vat;
    }

    public void setVAT(String VAT) {
        this.vat = VAT;
    }

    /**
     * The float is widened to double, so 0.1f is stored as about 0.10000000149. getTotalSumStr
     * still rounds it to "0.10".
     */
    public void setTotalSum(final float value) {
        this.totalSum = value;
    }

    public void setCashSum(final double totalSum) {
        this.cashSum = totalSum;
    }

    public void setBankCardSum(final double totalSum) {
        this.bankCardSum = totalSum;
    }

    public String getTotalSumStr() {
        // The English locale forces "." as the decimal mark on any device, so 123.456 becomes
        // "123.46".
        String sum = String.format(Locale.ENGLISH, "%.2f", this.totalSum);
        return decodeUtf8ToCharsetName(sum);
    }

    /*
    @throws UnsupportedEncodingException if the charset is not supported or the hex data is malformed
    @throws NullPointerException in case data not is set
    @throws IllegalArgumentException in case hex data length is not a multiple of 3
     */
    public byte[] getDataForPrinter() throws IllegalFormatCodePointException, UnsupportedEncodingException, NullPointerException {
        // A null, empty or whitespace-only bill is rejected before any conversion.
        if (bill == null || "".equals(bill.trim())) {
            throw new NullPointerException();
        }

        // A bill not starting with '#' is encoded as text. Otherwise each byte is written as '#'
        // plus two hex digits, so "#41#42" yields bytes 0x41 and 0x42.
        if (this.bill.indexOf("#") != 0) { // norm check
            return this.bill.getBytes(charsetName);
        } else { // hex check, "#xx" per byte
            // Every code is three characters long, so a length such as 5 cannot be split and is
            // rejected.
            if (this.bill.length() % 3 != 0) {
                throw new IllegalArgumentException();
            }

            return decodeCheckToData(bill);
        }
    }


    /*
    @throws UnsupportedEncodingException if the charset is not supported
    @throws NullPointerException in case data not is set
    @throws IllegalArgumentException in case hex data length is not a multiple of 3
     */
    public String getStringForPrinter() throws IllegalFormatCodePointException, UnsupportedEncodingException, NullPointerException {
        if (bill == null || "".equals(bill.trim())) {
            throw new NullPointerException();
        }

        if (this.bill.indexOf("#") != 0) { // norm check
            // The round trip through charsetName replaces characters the charset cannot represent.
            return new String(this.bill.getBytes(charsetName), charsetName);
        } else { // hex check, "#xx" per byte
            if (this.bill.length() % 3 != 0) {
                throw new IllegalArgumentException();
            }

            return decodeCheckToStr(bill);
        }
    }

    public void setQrText(String text) {
        this.qrText = text;
    }

    public void setPhone(String text) {
        this.phone = text;
    }

    public void setEmail(String text) {
        this.email = text;
    }

    public void setFontSize(String data) {
        // "0" selects small and "1" selects medium. Any other value, including "2" or "x", selects
        // large. Null data throws.
        if (data.equals("0")) {
            lastFontSize = PrintFontSize.SMALL;
        } else if (data.equals("1")) {
            lastFontSize = PrintFontSize.MEDIUM;
        } else {
            lastFontSize = PrintFontSize.LARGE;
        }
    }

    public void setAlign(String data) {
        // "-1" selects left and "0" selects center. Anything else selects right.
        if (data.equals("-1")) {
            lastAlign = PrintAlign.LEFT;
        } else if (data.equals("0")) {
            lastAlign = PrintAlign.CENTER;
        } else {
            lastAlign = PrintAlign.RIGHT;
        }
    }

    public void breakLine() {
        this.isOldCheck = false;
        // Adds an empty line that still carries the current alignment and font size.
        PrintLine line = new PrintLine("", "", lastAlign, lastFontSize, false, "");
        lines.add(line);
    }

    public void addText(String data) {
        this.isOldCheck = false;
        // Empty text adds nothing, but isOldCheck is still reset.
        if (!data.isEmpty()) {
            PrintLine line = new PrintLine(data, "", lastAlign, lastFontSize, false, "");
            lines.add(line);
        }
    }

    public void addValue(String data) {
        // The value replaces the value of the last line and resets its last field to "". The call
        // is ignored when there are no lines yet.
        if (!data.isEmpty() && !lines.isEmpty()) {
            PrintLine line = lines.get(lines.size() - 1);
            line = line.copy(line.getText(), data, line.getAlign(), line.getFontSize(), line.isSeparator(), "");
            lines.set(lines.size() - 1, line);
            LogUtils.INSTANCE.debug("addValue " + data + ", " + lines.size());
        }
    }

    public void addSeparatorLine(String data) {
        if (!data.isEmpty()) {
            // Only the first character of data is kept. The line is fixed to left and medium,
            // ignoring the persistent alignment and font size.
            PrintLine line = new PrintLine(data.substring(0, 1), "", PrintAlign.LEFT, PrintFontSize.MEDIUM, true, "");
            lines.add(line);
        }
    }

    private byte[] decodeCheckToData(String ss) throws UnsupportedEncodingException {
        try {
            // The array has one slot per triple. A decoded code above 255 is logged and skipped,
            // so the unfilled slots at the end stay zero.
            byte[] array = new byte[ss.length() / 3];
            int i = 0;
            int a = 0;
            while (i < ss.length()) {
                // Each '#' becomes "0x", so "#4F" decodes to 79. A triple without '#' is read by
                // Integer.decode as decimal, or as octal if it has a leading 0.
                String s = ss.substring(i, i + 3).replaceAll("#", "0x");

                Integer d = Integer.decode(s);
                if (d <= 255) {
                    array[a] = d.byteValue();
                    a++;
                } else {
                    LogUtils.INSTANCE.debug("ALARM Code " + d + " i = " + i);
                }
                i += 3;
            }
            return array;
        } catch (Exception e) {
            throw new UnsupportedEncodingException();
        }
    }

    private String decodeCheckToStr(String ss) {
        try {
            // Any error is logged and an empty string is returned instead of being thrown.
            byte[] bytes = decodeCheckToData(ss);
            return new String(bytes, charsetName);
        } catch (Exception e) {
            LogUtils.INSTANCE.error(e);
            return "";
        }
    }

    public class CheckLine implements Serializable {
        public String text = "";
        public String value = "";
        public Check.Align align = Check.Align.Left;
        public Check.FontSize fontSize = Check.FontSize.Medium;
        public boolean separator = false;

        /**
         * Repeats the first character of text len times, so "-" with len 5 gives "-----". text
         * must be non-empty.
         */
        public String getSeparatorLine(int len) {
            char[] chars = new char[len];
            Arrays.fill(chars, text.charAt(0));
            return new String(chars);
        }
    }

    public enum FontSize {
        Small, Medium, Large
    }

    public enum Align {
        Center, Right, Left
    }

    private String decodeUtf8ToCharsetName(String string) {
        try {
            // Encodes and decodes with charsetName. If the charset is unsupported, the error is
            // logged and the input is returned unchanged.
            return new String(string.getBytes(charsetName), charsetName);
        } catch (Exception e) {
            LogUtils.INSTANCE.error(e);
        }

        return string;
    }

}
