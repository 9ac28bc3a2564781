package com.sm.pl.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.sm.pl.data.model.Language;
import com.sm.pl.data.repository.LanguageRepo;

import java.util.Locale;

/**
 * The app language. The saved choice (LanguageRepo) is applied to every context; with no language
 * saved the context keeps the system locale and nothing is changed.
 */
public class LocaleHelper {

    /**
     * The activity base context carrying the saved locale, or newBase itself when none is saved.
     */
    public static Context wrapContext(Context newBase) {
        Locale locale = savedLocale(newBase);
        if (locale == null) {
            return newBase;
        }
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        config.setLocale(locale);
        return newBase.createConfigurationContext(config);
    }

    /**
     * The application base context: the saved locale, if any, is put into its resources, and the
     * same context is returned.
     */
    public static Context attachLocale(Context base) {
        Locale locale = savedLocale(base);
        if (locale != null) {
            setLocale(base, locale);
        }
        return base;
    }

    /**
     * Whether the context's resources already use this language and country.
     */
    public static boolean isLocaleApplied(Context context, String language, String country) {
        Locale current = context.getResources().getConfiguration().locale;
        Locale wanted = new Locale(language, country == null ? "" : country);
        return wanted.getLanguage().equals(current.getLanguage())
                && wanted.getCountry().equals(current.getCountry());
    }

    /**
     * Puts the locale into the context's resources and makes it the default locale.
     */
    @SuppressWarnings("deprecation")
    public static void setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static Locale savedLocale(Context context) {
        Language language = new LanguageRepo(context).getSelectedLanguage();
        if (TextUtils.isEmpty(language.getLanguage())) {
            return null;
        }
        String country = language.getCountry();
        return new Locale(language.getLanguage(), country == null ? "" : country);
    }
}
