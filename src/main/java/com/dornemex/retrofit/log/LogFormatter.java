package com.dornemex.retrofit.log;

import com.dornemex.retrofit.util.JsonFormatter;

/**
 * Lays out a log message: a leading caption is kept, the JSON after it is indented.
 */
public class LogFormatter {

    public static String format(String message) {
        int start = message.indexOf('{');
        int array = message.indexOf('[');
        if (start < 0 || (array >= 0 && array < start)) {
            start = array;
        }
        if (start < 0) {
            return message;
        }
        return message.substring(0, start) + JsonFormatter.format(message.substring(start));
    }
}
