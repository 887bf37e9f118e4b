package com.lantelio.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.lantelio.base.config.BaseConfig;

import java.util.Locale;

/**
 * Applies the app language (BaseConfig.language) to a context's resources.
 */
public class LanguageManager {
    private static final Locale[] LOCALES = {Locale.SIMPLIFIED_CHINESE, Locale.ENGLISH,
            Locale.TRADITIONAL_CHINESE, Locale.JAPANESE, new Locale("es"), new Locale("th"),
            Locale.ITALIAN, new Locale("ru"), Locale.GERMAN, Locale.FRENCH, Locale.KOREAN,
            new Locale("nl"), new Locale("pl"), new Locale("pt"), new Locale("sr")};

    static Locale getLocale(int language) {
        return language >= 0 && language < LOCALES.length ? LOCALES[language] : Locale.ENGLISH;
    }

    @SuppressWarnings("deprecation")
    public static void languageSwitch(Context context, int language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(getLocale(language));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static void setLanguage(Context context) {
        languageSwitch(context, BaseConfig.language);
    }

    public static Context wrap(Context context) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(getLocale(BaseConfig.language));
        return context.createConfigurationContext(config);
    }
}
