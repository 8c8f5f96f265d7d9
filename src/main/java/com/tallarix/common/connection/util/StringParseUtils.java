package com.tallarix.common.connection.util;

/**
 * Parses and formats numbers in settings.
 */
public class StringParseUtils
{
    /**
     * Parses decimal, "0x" hex or "#" hex text.
     * @throws NumberFormatException for anything else
     */
    public static int parseInt(String text)
    {
        return Integer.decode(text.trim());
    }

    /**
     * "0x" and the lowest {@code digits} hex digits of the value (1 to 8), zero padded: an ARGB
     * colour with 6 digits gives "0x" and its RGB.
     */
    public static String formatAsHex(int value, int digits)
    {
        String hex = "0000000" + Integer.toHexString(value).toUpperCase();
        return "0x" + hex.substring(hex.length() - digits);
    }
}
