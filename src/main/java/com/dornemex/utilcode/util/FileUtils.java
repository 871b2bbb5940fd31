package com.dornemex.utilcode.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /** A File for the path, or null when the path is null or blank. */
    public static File getFileByPath(String filePath) {
        return filePath == null || filePath.trim().isEmpty() ? null : new File(filePath);
    }
}
