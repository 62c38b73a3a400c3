/*
 * Builds one in-memory buffer of text and printer commands from a receipt's PrintLine list and
 * sends it over the inherited socket in a single write and flush. processPrintData walks the
 * lines, writing font and alignment commands only when a setting changes, breaking up labels that
 * leave no room for their value, and encoding text with charsetName, which each public print
 * method sets first. Subclasses supply command bytes, line widths and charset through the abstract
 * hooks.
 */
package ru.zenrenix.www.printer;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import ru.zenrenix.www.core.presentation.bill.Check;
import ru.zenrenix.www.core.presentation.printer.PrintAlign;
import ru.zenrenix.www.core.presentation.printer.PrintFontSize;
import ru.zenrenix.www.core.presentation.printer.PrintLine;
import ru.zenrenix.www.utils.Logger;

public abstract class PrinterClassic extends PrinterBase {

    public static byte[] ESC_Align = new byte[]{0x1b, 0x61, 1};

    /**
     * Read by every text write in processPrintData and checkAddLine; both public print methods
     * overwrite it before building a buffer.
     */
    private String charsetName = "Cp1251";

    /**
     * Last font size and alignment written into the current buffer; each line is compared against
     * them so a command is only emitted when a setting changes.
     */
    private PrintFontSize lastFontSize = PrintFontSize.MEDIUM;
    private PrintAlign lastAlign = PrintAlign.LEFT;

    PrinterClassic(PrinterEnum printerEnum) {
        super(printerEnum);
    }

    @Override
    public boolean printCheck(Activity activity, Check check) throws IOException {
        charsetName = check.isUseDefaultCharset() ? getCharsetName() : check.getCharsetName();

        ByteArrayOutputStream ms = new ByteArrayOutputStream();
        // Old-format checks carry ready printer bytes and bypass processPrintData, including its
        // initialize and finalize hooks.
        if (check.isOldCheck()) {
            ms.write(check.getDataForPrinter()); // для старого формата универсальной печати.
        } else {
            processPrintData(ms, check.lines, check.qrText);
        }
        OutputStream os = socket.getOutputStream();
        os.write(ms.toByteArray());
        os.flush();
        return true;
    }

    @Override
    public boolean printTextLines(Activity activity, List<PrintLine> lines, String charsetName) throws IOException {
        this.charsetName = charsetName;

        ByteArrayOutputStream ms = new ByteArrayOutputStream();
        // An empty QR text means no trailing QR code after the lines.
        processPrintData(ms, lines, "");
        OutputStream os = socket.getOutputStream();
        os.write(ms.toByteArray());
        os.flush();
        return true;
    }

    /**
     * Fills ms with the initialize output, every line, the check QR code and the finalize output,
     * in that order; both callers ignore the return value and send ms.
     */
    private ByteArrayOutputStream processPrintData(ByteArrayOutputStream ms, List<PrintLine> lines, String qrText) throws IOException {
        checkInitionalize(ms);
        // Trackers restart at MEDIUM and LEFT for every buffer, so a first line with these
        // settings sends no font or alignment command.
        lastFontSize = PrintFontSize.MEDIUM;
        lastAlign = PrintAlign.LEFT;

        for (PrintLine line : lines) {
            String restValue = line.getText();

            if (!lastFontSize.equals(line.getFontSize())) {
                checkSetFontSize(ms, line.getFontSize());
                lastFontSize = line.getFontSize();
            }
            if (!lastAlign.equals(line.getAlign())) {
                checkSetAlignment(ms, line.getAlign());
                lastAlign = line.getAlign();
            }

            if (line.isSeparator()) {
                checkAddLine(ms, line.getSeparatorLine(getLineLength(line.getFontSize())));
            } else {
                String strText = line.getText() + " ";
                int lineLen = getLineLength(line.getFontSize());
                int mnemonicTextLen = line.getText().length();

                int mnemonicValueLen = line.getValue().length();
                boolean emptyValue = line.getValue().isEmpty();
                // E.g. lineLen 32, label "Fare", value "150.00": 5 + 6 = 11 fits and skips the
                // branch below; a 30-character label gives 31 + 6 = 37 and takes it.
                boolean bigMnemonicValue = strText.length() + mnemonicValueLen > lineLen;
                if (emptyValue || bigMnemonicValue) {

                    StringBuilder restMnemonic = new StringBuilder(line.getText());
                    StringBuilder lineBreaks = new StringBuilder();

                    // Left-aligned labels shorter than the line are padded to full width so an
                    // unbroken row fills it.
                    if (line.getAlign().isLeft() && lineLen > mnemonicTextLen) {
                        restMnemonic.append(PrintUtilsKt.toSpacePadEnd("", lineLen - mnemonicTextLen));
                    }

                    // Переносим последние слова, пока текст не влезет в строку
                    String lastWorld = PrintUtilsKt.getLastWord(restValue);
                    // The guard's lastWorld is taken once from the full text, while each pass cuts
                    // the current last word and prepends it to lineBreaks. Example: lineLen 10,
                    // text "aa bb cc dd" (11 chars); if getLastWord yields "dd", wordStart is 8,
                    // lineBreaks becomes "dd " and restValue "aa bb cc" (8 chars), which ends the
                    // loop.
                    while (restValue.length() > lineLen && !lastWorld.isEmpty() && lastWorld.length() <= lineLen) {
                        String word = PrintUtilsKt.getLastWord(restValue);
                        int wordStart = restValue.lastIndexOf(" " + word);
                        // Stops when the word has no space before it, as with the first word.
                        if (wordStart < 0) {
                            break;
                        }
                        lineBreaks.insert(0, word + " ");
                        restValue = restValue.substring(0, wordStart) + restValue.substring(wordStart + word.length() + 1);
                    }

                    if (!lineBreaks.toString().trim().isEmpty()) {
                        if (!line.getValue().isEmpty() || line.getAlign().isLeft()) {
                            // Keeps the head of the padded label, shortened by the moved length
                            // and padded to lineLen.
                            restValue = PrintUtilsKt.toSpacePadEnd(restMnemonic.toString().substring(0, mnemonicTextLen - lineBreaks.length()), lineLen);
                        }

                        // Continuing the example, the head is restMnemonic cut to 11 - 3 = 8
                        // characters, "aa bb cc", padded to 10.
                        checkAddLine(ms, restValue);

                        // A line without a value prints the moved words on a row of their own;
                        // otherwise they are kept for the value row below.
                        if (line.getValue().isEmpty() && !lineBreaks.toString().isEmpty()) {
                            checkAddLine(ms, lineBreaks.toString());
                        }

                        // The line now carries only the moved words as its text, so
                        // textValueToString places them beside the value.
                        line = line.copy(lineBreaks.toString(),
                                line.getValue(),
                                line.getAlign(),
                                line.getFontSize(),
                                line.isSeparator(),
                                line.getQrCodeText()
                        );
                    }

                    // Nothing could be moved, so the padded label is printed whole on its own row
                    // and its value, if any, goes to the next row.
                    if (lineBreaks.toString().trim().isEmpty()) {
                        checkAddLine(ms, restMnemonic.toString());

                        if (bigMnemonicValue) {
                            line = line.copy("",
                                    line.getValue(),
                                    line.getAlign(),
                                    line.getFontSize(),
                                    line.isSeparator(),
                                    line.getQrCodeText()
                            );
                        }
                    }
                }

                Logger.info("line.value == " + line.getText() + ", " + line.getValue());
                if (!line.getValue().isEmpty()) {
                    String str = PrintUtilsKt.textValueToString(line, getLineLength(line.getFontSize()), getTextLength(line.getFontSize()), true);

                    if (str != null) {
                        ms.write(str.getBytes(charsetName));
                    }
                }

                if (!line.getQrCodeText().isEmpty()) {
                    printQrCode(ms, line.getQrCodeText());
                }
            }
        }

        // The check-level QR code comes after all lines and any per-line QR codes.
        if (!qrText.isEmpty()) {
            printQrCode(ms, qrText);
        }

        return checkFinalize(ms);
    }

    /**
     * An empty string still emits a line break, giving a blank row.
     */
    private void checkAddLine(ByteArrayOutputStream ms, String lineStr) throws IOException {
        if (!lineStr.isEmpty()) {
            ms.write(lineStr.getBytes(charsetName));
        }

        Logger.info("checkAddLine " + lineStr);

        checkAddLineBreak(ms);
    }

    abstract ByteArrayOutputStream printQrCode(ByteArrayOutputStream ms, String qrText) throws IOException;

    abstract void checkAddLineBreak(ByteArrayOutputStream ms) throws IOException;

    abstract void checkSetFontSize(ByteArrayOutputStream ms, PrintFontSize fontSize) throws IOException;

    abstract void checkSetAlignment(ByteArrayOutputStream ms, PrintAlign align) throws IOException;

    abstract void checkInitionalize(ByteArrayOutputStream ms) throws IOException;

    abstract ByteArrayOutputStream checkFinalize(ByteArrayOutputStream ms) throws IOException;

    /*
     * Возвращает длину строки в зависимости от размера шрифта
     * */
    abstract int getLineLength(PrintFontSize fontSize);

    abstract int getTextLength(PrintFontSize fontSize);

    abstract String getCharsetName();
}
