/*
 * Converts byte or char arrays to uppercase hex, two digits per element, and parses hex back into
 * bytes; null input gives an empty string or empty array.
 */
package com.torsavik.cxwblelight.utils;

public class StringUtils {
    public static String bytes2HexString(byte[] b) {
        if (b == null) return "";
        StringBuffer ret = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // A negative byte prints as its unsigned value, e.g. -1 gives "FF ". Every pair is
            // followed by a space, so non-empty output ends with one.
            String hex = String.format("%02X ", b[i]);
            ret.append(hex);
        }
        return ret.toString();
    }

    public static String bytesToHexString(byte[] b) {
        if (b == null) return "";
        StringBuffer ret = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            String hex = String.format("%02X", b[i]);
            ret.append(hex);
        }
        return ret.toString();
    }

    public static String chars2HexString(char[] b) {
        if (b == null) return "";

        StringBuffer ret = new StringBuffer();

        for (int i = 0; i < b.length; i++) {
            // Casting to byte keeps only each char's low eight bits.
            String hex = String.format("%02X ", (byte) b[i]);
            ret.append(hex);
        }
        return ret.toString();
    }


    public static byte[] hexString2Bytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Reads two digits per byte, e.g. "0AFF" gives 0x0A, 0xFF. An odd trailing digit is
            // dropped, and a non-hex pair throws NumberFormatException.
            bytes[i] = (byte) Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).intValue();
        }
        return bytes;
    }

}
