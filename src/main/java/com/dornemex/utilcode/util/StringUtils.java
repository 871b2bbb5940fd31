package com.dornemex.utilcode.util;

import java.text.Normalizer;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True when at least one argument is neither null nor "". */
    public static boolean isAnyNotEmpty(String... strings) {
        if (strings != null) {
            for (String s : strings) {
                if (!isEmpty(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Folds text towards plain Latin: compatibility forms (e.g. full-width letters and digits) to
     * their basic forms and accented letters to the bare letter ("Ｃａｆé" → "Cafe").
     */
    public static String transliterate(String s) {
        if (s == null) {
            return null;
        }
        return Normalizer.normalize(s, Normalizer.Form.NFKD).replaceAll("\\p{M}+", "");
    }
}
