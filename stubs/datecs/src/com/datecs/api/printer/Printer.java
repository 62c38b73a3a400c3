package com.datecs.api.printer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Datecs receipt printer API (not served by any registry): the members the app calls.
 * It writes what is printed as plain text lines to the connection's output stream (no printer command
 * language): tagged text with its tags left out, a QR code as "[QR] text", paper feed as empty lines.
 */
public class Printer {

    public interface ConnectionListener {
        void onDisconnect();
    }

    private static boolean debug;
    private final OutputStream out;
    private final StringBuilder buffer = new StringBuilder();

    public Printer(InputStream in, OutputStream out) {
        this.out = out;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public void setConnectionListener(ConnectionListener listener) {
    }

    public void reset() {
        buffer.setLength(0);
    }

    public void printTaggedText(String text) {
        buffer.append(text.replaceAll("\\{[^}]*\\}", "")).append('\n');
    }

    public void setBarcode(int align, boolean small, int scale, int hri, int height) {
    }

    public void printQRCode(int size, int eccLevel, String text) {
        buffer.append("[QR] ").append(text).append('\n');
    }

    public void feedPaper(int lines) {
        buffer.append('\n');
    }

    public void flush() throws IOException {
        out.write(buffer.toString().getBytes(StandardCharsets.UTF_8));
        out.flush();
        buffer.setLength(0);
    }

    public void close() {
    }
}
