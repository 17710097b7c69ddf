package rogo.iot.module.utils;

public class ByteUtil {

    /**
     * Two lower-case hex digits a byte, no separator: {0x0a, (byte) 0xff} gives "0aff".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x pads to two digits, and a negative byte prints unsigned: (byte) 0xff gives
            // "ff".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
