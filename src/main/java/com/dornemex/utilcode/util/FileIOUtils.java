/*
 * Reads a whole file into memory by streaming it through a fixed buffer into a growing byte array,
 * turning every open or read failure into null.
 */
package com.dornemex.utilcode.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileIOUtils {

    private FileIOUtils() {
    }

    /** The whole file, or null when the path is empty or the file cannot be read. */
    public static byte[] readFileToBytes(String path) {
        if (path == null || path.trim().isEmpty()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies chunks of up to 8192 bytes; read may return fewer, so only len bytes are
            // written each pass.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            // in is still null when opening the file threw, so only an opened stream is closed; a
            // close error is dropped because the result is already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
