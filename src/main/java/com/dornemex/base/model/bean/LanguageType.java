package com.dornemex.base.model.bean;

/**
 * The app languages; any other code maps to English.
 */
public enum LanguageType {
    CHINESE("zh"), ENGLISH("en");

    private final String type;

    LanguageType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static LanguageType getLanguageType(String code) {
        return CHINESE.type.equals(code) ? CHINESE : ENGLISH;
    }
}
