package com.datecs.api.printer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Datecs protocol adapter (not served by any registry): the members the app calls. It
 * speaks no framed protocol: the printer is always reached on the raw streams of its connection.
 */
public class ProtocolAdapter {

    public interface PrinterListener {
        void onThermalHeadStateChanged(boolean overheated);
        void onPaperStateChanged(boolean paperOut);
        void onBatteryStateChanged(boolean lowBattery);
    }

    /** A channel of the framed protocol; the stand-in has none but the raw streams. */
    public class Channel {
        public InputStream getInputStream() {
            return in;
        }

        public OutputStream getOutputStream() {
            return out;
        }
    }

    private final InputStream in;
    private final OutputStream out;

    public ProtocolAdapter(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    public boolean isProtocolEnabled() {
        return false;
    }

    public void setPrinterListener(PrinterListener listener) {
    }

    public Channel getChannel(int number) {
        return new Channel();
    }

    public InputStream getRawInputStream() {
        return in;
    }

    public OutputStream getRawOutputStream() {
        return out;
    }

    public void close() {
        try {
            in.close();
            out.close();
        } catch (IOException ignore) {
        }
    }
}
