package com.valdemex.nursing.util;

/**
 * Hex text and the byte frames of the device.
 */
public class HexUtils {

    /**
     * Two hex digits per byte, upper or lower case: "030101" gives {0x03, 0x01, 0x01}.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Two lower-case hex digits per byte: {0x0A, 0xFF} gives "0aff".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
        }
        return builder.toString();
    }

    /**
     * Low byte first, as the device reads its fields: 0x1234 gives {0x34, 0x12, 0x00, 0x00}.
     */
    public static byte[] intToBytes(int value) {
        return ByteUtils.intToBytesLE(value);
    }
}
