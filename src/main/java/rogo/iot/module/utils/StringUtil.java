/*
 * All three converters rest on items, which drops the first and last characters and splits on ",
 * ". So "[1, 2]" gives "1" and "2", and "[]" gives an empty array. The int and byte versions then
 * parse each item and throw NumberFormatException on one that is not a number.
 */
package rogo.iot.module.utils;

/**
 * Reads back the Arrays.toString text of an array, such as "[1, 2]"; "null" gives null.
 */
public class StringUtil {

    private static String[] items(String text) {
        if (text == null || text.equals("null")) {
            return null;
        }
        String inner = text.substring(1, text.length() - 1);
        // An empty inner part is handled apart because "".split gives one empty item. The -1 limit
        // keeps trailing empties, so "[a, ]" gives "a" and "".
        return inner.isEmpty() ? new String[0] : inner.split(", ", -1);
    }

    public static int[] convertToIntArray(String text) {
        String[] items = items(text);
        if (items == null) {
            return null;
        }
        int[] ret = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            ret[i] = Integer.parseInt(items[i]);
        }
        return ret;
    }

    public static String[] convertToStringArray(String text) {
        return items(text);
    }

    public static byte[] convertToByteArray(String text) {
        String[] items = items(text);
        if (items == null) {
            return null;
        }
        byte[] ret = new byte[items.length];
        for (int i = 0; i < items.length; i++) {
            // parseByte takes -128 to 127, the range Arrays.toString prints for a byte array;
            // "200" throws.
            ret[i] = Byte.parseByte(items[i]);
        }
        return ret;
    }
}
