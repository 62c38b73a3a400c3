package ru.zenrenix.www.utils;

/**
 * Base64 as the server sends it (line breaks allowed).
 */
public class Base64 {

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
