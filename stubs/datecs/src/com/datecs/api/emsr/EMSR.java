package com.datecs.api.emsr;

/**
 * Stand-in for the Datecs magnetic stripe reader API (not served by any registry): the member the app
 * calls. There is no reader; debug output is only remembered.
 */
public class EMSR {
    private static boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }
}
