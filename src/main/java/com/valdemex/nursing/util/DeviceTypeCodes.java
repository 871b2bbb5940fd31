package com.valdemex.nursing.util;

/**
 * Model names of the device type codes that begin a device's type or Bluetooth name (the codes
 * BrushingUtils picks the device images by).
 */
public class DeviceTypeCodes {
    private static final String[][] MODELS = {
            {"RMST201911", "T16GS"},
            {"RMST201906", "K6G"},
            {"RMST201908", "T20GS"},
            {"RMST201909", "T20G"},
    };

    /**
     * "RMST201911" or a name starting with it gives "T16GS"; a name of no known model is returned
     * as it is.
     */
    public static String toDisplayName(String name) {
        for (String[] model : MODELS) {
            if (name != null && name.startsWith(model[0])) {
                return model[1];
            }
        }
        return name;
    }
}
