/*
 * Picks the app's display language and applies it to contexts and resources. The language comes
 * either from the system default locale or from a value saved in default shared preferences.
 * getLanguageCode feeds getLanguageType, and setLanguage, wrapContext and refreshLanguage pass
 * that type to createLocaleContext. createLocaleContext builds a localized context, sets the JVM
 * default locale and pushes the locale into the application resources. The static followSystem
 * chooses the language source, and currentLanguage keeps the last applied type for
 * isLanguageChanged.
 */
package com.dornemex.base.language;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dornemex.base.model.bean.LanguageType;

import java.util.Locale;

public class LanguageHelper {
    private static final String languageKey = "language_key1";
    /**
     * When true the code is read from Locale.getDefault() instead of preferences; because
     * createLocaleContext calls Locale.setDefault, that default also reflects the last applied
     * language.
     */
    public static boolean followSystem;
    /**
     * Type string of the last applied language, set by createLocaleContext and, when still empty,
     * by isLanguageChanged.
     */
    public static String currentLanguage;

    public static LanguageType getLanguageType(Context context) {
        return LanguageType.getLanguageType(getLanguageCode(context));
    }

    public static String getLanguageCode(Context context) {
        if (followSystem) { //如果跟随系统语言
            return Locale.getDefault().getLanguage();
        } else {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(languageKey, getDefaultLanguage());
        }
    }

    public static Locale getLocale(Resources resources) {
        Configuration config = resources.getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }

    private static String getDefaultLanguage() {
        String language = Locale.getDefault().getLanguage();
        // Only en and zh are kept; any other device language, e.g. fr, falls back to en. Used only
        // when no value has been saved under languageKey.
        return "en".equals(language) || "zh".equals(language) ? language : "en";
    }

    public static boolean isLanguageChanged(Configuration newConfig) {
        // Always false unless following the system. The first call, with an empty currentLanguage,
        // only records the new type as a baseline; later calls compare normalized type strings.
        if (!followSystem) {
            return false;
        }
        if (TextUtils.isEmpty(currentLanguage)) {
            currentLanguage = LanguageType.getLanguageType(newConfig.locale.getLanguage()).getType();
            return false;
        }
        return !currentLanguage.equals(LanguageType.getLanguageType(newConfig.locale.getLanguage()).getType());
    }

    public static boolean isChinese(Context context) {
        return getLanguageType(context) == LanguageType.CHINESE;
    }

    @SuppressLint("ApplySharedPref")
    private static void saveLanguage(Context context, LanguageType languageType) {
        // commit() writes synchronously, so the value is stored before createLocaleContext runs.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(languageKey, languageType.getType()).commit();
    }

    public static void applyLocale(Context context, Locale locale) {
        if (context.getApplicationContext() == null) {
            return;
        }
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // Mutates the application-wide Configuration in place, so resources read through the
        // application context also use the locale.
        configuration.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context.getApplicationContext().createConfigurationContext(configuration);
        }
        resources.updateConfiguration(configuration, dm);
    }

    public static void refreshLanguage(Context context) {
        setLanguage(context, getLanguageType(context));
    }

    public static Context wrapContext(Context context) {
        return createLocaleContext(context, getLanguageType(context));
    }

    public static Context setLanguage(Context context, LanguageType languageType) {
        saveLanguage(context, languageType);
        return createLocaleContext(context, languageType);
    }

    private static Context createLocaleContext(Context context, LanguageType languageType) {
        currentLanguage = languageType.getType();
        Locale locale = new Locale(languageType.getType());
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Copied so the resources' own configuration is untouched on API 17+, where a separate
        // context is returned; older versions update the resources in place instead.
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        applyLocale(context, locale);
        return context;
    }
}
