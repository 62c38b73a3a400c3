package com.datecs.fiscalprinter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * Stand-in for the base class of the Datecs fiscal printer API (not served by any registry): the
 * members the app's printer class uses. It speaks no device protocol of its own kind: a command goes
 * out as one text line "CMD(hex),DATA" in the given code page, the answer is the next line read,
 * and the status bytes stay zero (checked by the subclass's CHECK_STATUS after every command).
 */
public abstract class FPBase {

    protected byte[] mSB = new byte[6];
    private final InputStream in;
    private final OutputStream out;
    private final Charset charset;
    private boolean chkInputParams;
    private boolean autoCutInputParams;
    private int languageIndex;

    public FPBase(InputStream in, OutputStream out, int encoding) {
        this.in = in;
        this.out = out;
        this.charset = Charset.forName("windows-" + encoding);
    }

    protected abstract void INIT(boolean chkInputParams, boolean autoCutInputParams) throws IOException, IllegalArgumentException;

    protected abstract void CHECK_STATUS() throws FiscalPrinterException;

    public String customCommand(int command, String data) throws IOException {
        out.write((Integer.toHexString(command) + "," + data + "\n").getBytes(charset));
        out.flush();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') answer.write(b);
        CHECK_STATUS();
        return new String(answer.toByteArray(), charset);
    }

    public void setChkInputParams(boolean on) {
        chkInputParams = on;
    }

    public boolean getChkInputParams() {
        return chkInputParams;
    }

    public void setAutoCutInputParams(boolean on) {
        autoCutInputParams = on;
    }

    public void setLanguageIndex(int index) {
        languageIndex = index;
    }

    /** Splits at any of the separators. */
    protected String[] split(String text, String[] separators) {
        StringBuilder regex = new StringBuilder();
        for (String s : separators) regex.append(regex.length() == 0 ? "" : "|").append(Pattern.quote(s));
        return text.split(regex.toString());
    }

    protected int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void close() {
        try {
            in.close();
            out.close();
        } catch (IOException ignore) {
        }
    }
}
