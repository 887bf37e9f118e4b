// Stand-in for the FastBle library's hex helper (not served): bytes as hex text.
package com.clj.fastble.utils;

public class HexUtil {
    public static String formatHexString(byte[] data) {
        return formatHexString(data, false);
    }

    public static String formatHexString(byte[] data, boolean addSpace) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            if (addSpace && builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02x", b & 0xFF));
        }
        return builder.toString();
    }
}
