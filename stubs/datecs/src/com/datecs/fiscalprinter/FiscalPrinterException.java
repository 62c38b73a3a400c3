package com.datecs.fiscalprinter;

/**
 * Stand-in for the Datecs fiscal printer API's error (not served by any registry): a message with the
 * device's status bytes.
 */
public class FiscalPrinterException extends java.io.IOException {
    private final byte[] statusBytes;

    public FiscalPrinterException(String message, byte[] statusBytes) {
        super(message);
        this.statusBytes = statusBytes;
    }

    public byte[] getStatusBytes() {
        return statusBytes;
    }
}
