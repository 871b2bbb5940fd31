// Stand-in for SuperCalendar (com.ldf.calendar): written for this project from its callers.
package com.ldf.calendar;

import java.util.HashMap;

/** The marks shown on the calendar: "yyyy-MM-dd" date to the app's mark value. */
public final class Utils {
    private static HashMap<String, String> markData = new HashMap<>();

    private Utils() {
    }

    public static HashMap<String, String> loadMarkData() { return markData; }
    public static void setMarkData(HashMap<String, String> data) { markData = data == null ? new HashMap<String, String>() : data; }
}
