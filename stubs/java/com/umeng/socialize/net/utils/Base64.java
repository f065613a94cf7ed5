/*
 * Stand-in for the Base64 helper bundled in the Umeng share SDK (no registry serves it). It
 * encodes with the platform's Base64, on one line with no line breaks.
 */
package com.umeng.socialize.net.utils;

public class Base64 {

    public static String encodeBase64String(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
