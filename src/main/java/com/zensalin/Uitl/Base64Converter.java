package com.zensalin.Uitl;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text to a UTF-8 string.
 */
public class Base64Converter {

    public static String decode(String str) {
        // DEFAULT accepts input with line breaks; text that is not valid Base64 throws
        // IllegalArgumentException.
        return new String(Base64.decode(str, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
