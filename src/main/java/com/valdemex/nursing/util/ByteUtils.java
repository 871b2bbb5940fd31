/*
 * Reads and writes fixed-width integers in big- and little-endian byte order, turns hex text into
 * strings, reads a slice of a file and formats a MAC address. The methods are independent static
 * helpers with no shared state beyond SHORT_SIZE, which is 2 and sizes two of the output arrays.
 * Readers that take a position expect the needed bytes to be in bounds and throw otherwise.
 */
package com.valdemex.nursing.util;

import java.io.File;
import java.io.FileInputStream;

public class ByteUtils {
    /**
     * Bytes in a short: 16 / 8 = 2.
     */
    private static final int SHORT_SIZE = Short.SIZE / Byte.SIZE;

    /**
     * First byte high: {0x12, 0x34} gives 0x1234. Arrays shorter than two bytes give 0xffff, which
     * is the same as reading two 0xFF bytes.
     */
    public static char readCharBE(byte[] bytes) {
        if (bytes.length < 2) {
            return 0xffff;
        }
        int val = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        return (char) val;
    }

    /**
     * First byte low: {0x12, 0x34} gives 0x3412; arrays shorter than two bytes give 0xffff.
     */
    public static char readCharLE(byte[] bytes) {
        if (bytes.length < 2) {
            return 0xffff;
        }
        int val = (bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8);
        return (char) val;
    }

    /**
     * Masking removes the sign, so a byte of -1 reads as 255.
     */
    public static int readUnsignedByte(byte[] bytes, int position) {
        return bytes[position] & 0xff;
    }

    /**
     * Unsigned 0 to 65535, first byte high; needs position + 1 in bounds.
     */
    public static int readUnsignedShortBE(byte[] bytes, int position) {
        return ((bytes[position] & 0xff) << 8) | (bytes[position + 1] & 0xff);
    }

    public static int readUnsignedShortLE(byte[] bytes, int position) {
        return (bytes[position] & 0xff) | ((bytes[position + 1] & 0xff) << 8);
    }

    /**
     * Four bytes, first byte high; the result is signed, so a first byte of 0x80 or more gives a
     * negative int.
     */
    public static int readIntBE(byte[] bytes, int position) {
        int result = ((bytes[position] & 0xff) << 24) | ((bytes[position + 1] & 0xff) << 16) |
                ((bytes[position + 2] & 0xff) << 8) | (bytes[position + 3] & 0xff);
        return result;
    }

    /**
     * Four bytes, first byte low; the byte at position + 3 carries the sign.
     */
    public static int readIntLE(byte[] bytes, int position) {
        int result = (bytes[position] & 0xff) | ((bytes[position + 1] & 0xff) << 8) |
                ((bytes[position + 2] & 0xff) << 16) | ((bytes[position + 3] & 0xff) << 24);
        return result;
    }

    /**
     * Each pair of hex digits becomes one byte: "4142" gives "AB". An odd trailing digit is
     * ignored, a pair that fails to parse leaves 0 in its slot, and src is returned only if
     * decoding throws.
     */
    public static String hexToAsciiString(String src) {
        int length = src.length() / 2;
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            try {
                data[i] = (byte) (Integer.parseInt(src.substring(2 * i, 2 * i + 2), 16) & 0xff);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        try {
            return new String(data, "ASCII");
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return src;
    }

    /**
     * Same pairing as hexToAsciiString, decoded as UTF-8, so multi-byte sequences become single
     * characters.
     */
    public static String hexToUtf8String(String src) {
        int length = src.length() / 2;
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            try {
                data[i] = (byte) (Integer.parseInt(src.substring(2 * i, 2 * i + 2), 16) & 0xff);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        try {
            return new String(data, "utf-8");
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return src;
    }

    /**
     * short转有符号大端2字节，长度不够高位补0，超出长度截取低字节
     */
    public static byte[] shortToBytesLE(int number) {
        // High byte at index 0: 0x1234 gives {0x12, 0x34}.
        byte[] bytes = new byte[SHORT_SIZE];
        bytes[0] = (byte) ((number >> 8) & 0xff);
        bytes[1] = (byte) (number & 0xff);
        return bytes;
    }

    /**
     * Skips start bytes, then makes one read into a buffer of size bytes. Bytes that read does not
     * fill stay 0. Any exception is printed and gives null, and try-with-resources closes the
     * stream on every path.
     */
    public static byte[] readFileSegment(File file, int start, int
            size) {
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            fileInputStream.skip(start);
            byte[] bytes = new byte[size];
            fileInputStream.read(bytes);
            return bytes;
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return null;
    }

    /**
     * Inserts ':' after every two characters; i steps by 3 because each insert lengthens the
     * builder by one. Example: "AABBCCDDEEFF" gives "AA:BB:CC:DD:EE:FF" with no trailing colon.
     */
    public static String addColonSeparators(String mac) {
        StringBuilder builder = new StringBuilder(mac);
        for (int i = 2; i < builder.length(); i += 3) {
            builder.insert(i, ":");
        }
        return builder.toString();
    }

    /**
     * Copies size bytes from start; System.arraycopy throws if that range runs past either array.
     */
    public static byte[] copyBytes(byte[] bytes, int start, int size) {
        byte[] c = new byte[size];
        System.arraycopy(bytes, start, c, 0, size);
        return c;
    }

    /**
     * Two bytes, low byte at index 0: 0x1234 gives {0x34, 0x12}, and bits above 16 are dropped.
     */
    public static byte[] intToBytesBE(int value) {
        byte[] src = new byte[2];
        src[1] = (byte) ((value >> 8) & 0xFF);
        src[0] = (byte) (value & 0xFF);
        return src;
    }

    /**
     * Four bytes, low byte first: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
     */
    public static byte[] intToBytesLE(int value) {
        byte[] src = new byte[4];
        src[3] = (byte) ((value >> 24) & 0xFF);
        src[2] = (byte) ((value >> 16) & 0xFF);
        src[1] = (byte) ((value >> 8) & 0xFF);
        src[0] = (byte) (value & 0xFF);
        return src;
    }

    /**
     * int转有符号大端4字节，长度不够高位补0，超出长度截取低字节
     */
    public static byte[] intToBytesBEArray(int number) {
        // SHORT_SIZE * 2 gives a 4-byte array with the high byte first: 0x12345678 gives {0x12,
        // 0x34, 0x56, 0x78}.
        byte[] bytes = new byte[SHORT_SIZE * 2];
        bytes[0] = (byte) ((number >> 24) & 0xff);
        bytes[1] = (byte) ((number >> 16) & 0xff);
        bytes[2] = (byte) ((number >> 8) & 0xff);
        bytes[3] = (byte) (number & 0xff);
        return bytes;
    }

}
