package com.datecs.fiscalprinter;

import java.util.HashMap;

/**
 * Stand-in for the Datecs fiscal printer API's answer (not served by any registry): named values.
 */
public class FiscalResponse extends HashMap<String, String> {
    public FiscalResponse(int capacity) {
        super(Math.max(capacity, 1));
    }
}
