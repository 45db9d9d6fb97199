/*
 * Static entry points that turn clock values into words for a locale. Each call picks a
 * NumberWords implementation from the locale's language: French, Italian, or English for anything
 * else. It then returns that implementation's word directly, or looks up the string resource it
 * names and trims it.
 */
package com.elvilix.tinywordclock.words;

import android.content.Context;

import java.util.Locale;

public class WordClock {


    public static String getNumberText(Context context, Locale locale, int number) {
        return pickLanguage(locale).getNumberWord(number);
    }

    public static String getPrefixText(Context context, Locale locale, int hours, int minutes) {
        return context.getText(pickLanguage(locale).getPrefixResId(hours, minutes)).toString().trim();
    }

    public static String getHourText(Context context, Locale locale, int hours, boolean use24hours) {
        return pickLanguage(locale).getHourWord(hours, use24hours);
    }

    /**
     * French and Italian locales are returned as they are and any other becomes English. An
     * exception, such as from a null locale, falls back to the device default.
     */
    public static Locale supportedLocale(Locale locale) {
        try {
            if (locale.getLanguage().equalsIgnoreCase(Locale.FRANCE.getLanguage())) {
                return locale;
            }
            if (locale.getLanguage().equalsIgnoreCase(Locale.ITALIAN.getLanguage())) {
                return locale;
            }
            return Locale.ENGLISH;
        } catch (Exception e) {
            return Locale.getDefault();
        }
    }

    /**
     * Builds a new instance on every call; a null locale throws here, since there is no catch.
     */
    private static NumberWords pickLanguage(Locale locale) {
        if (locale.getLanguage().equalsIgnoreCase(Locale.FRANCE.getLanguage())) {
            return new FrenchWords();
        }
        if (locale.getLanguage().equalsIgnoreCase(Locale.ITALIAN.getLanguage())) {
            return new ItalianWords();
        }
        return new EnglishWords();
    }

    public static String getConjunctionText(Context context, Locale locale, int hours, int minutes) {
        return context.getText(pickLanguage(locale).getConjunctionResId(hours, minutes)).toString().trim();
    }
}
