package com.valdemex.nursing.common.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Naming of the app's log files.
 */
public class FileUtils {
    /**
     * Date and time in a file name, e.g. "20240131_071500".
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
}
