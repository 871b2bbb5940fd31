package com.dornemex.utilcode.util;

import android.util.Base64;

import java.io.File;

public final class Base64Utils {

    private Base64Utils() {
    }

    /** Base64 (no line breaks) of the file's bytes, or "" when the file cannot be read. */
    public static String encodeFile(File file) {
        byte[] bytes = file == null ? null : FileIOUtils.readFileToBytes(file.getPath());
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
