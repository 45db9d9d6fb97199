package com.elvilix.tinywordclock.words;

import com.elvilix.tinywordclock.R;

import java.util.Locale;

public class ItalianWords implements NumberWords {

    /**
     * Index is the value itself: entry 0 is empty and entries run to 24, so valid indices are 0 to
     * 24.
     */
    private final static String[] unities = new String[]{"", "Uno", "Due", "Tre", "Quattro", "Cinque", "Sei",
            "Sette", "Otto", "Nove", "Dieci", "Undici", "Dodici", "Tredici",
            "Quattordici", "Quindici", "Sedici", "Diciassette", "Diciotto", "Diciannove", "Venti", "Ventuno", "Ventidue", "Ventitre", "Ventiquattro"};
    /**
     * Indexed by the tens digit; entry 0 is empty, so only indices 2 to 9 are reached from
     * getNumberWord.
     */
    private final static String[] decades = new String[]{"", "Dieci", "Venti", "Trenta", "Quaranta",
            "Cinquanta", "Sessanta", "Settanta", "Ottanta", "Novanta"};

    private String stripLastChar(String s) {
        return s.substring(0, s.length() - 1);
    }

    @Override
    public int getPrefixResId(int hours, int minutes) {
        if (hours == 0) {
            return R.string.p_prefix_midnight;
        }
        if (hours == 1 || hours == 13) {
            return R.string.p_prefix_one;
        }
        return R.string.p_prefix;
    }

    @Override
    public String getNumberWord(int number) {
        // Negative numbers throw here; numbers from 20 upward use the decades table and never
        // reach index 1.
        if (number < 20) {
            // For numbers up to 19, directly return the corresponding unit word
            return unities[number];
        } else {
            // For numbers greater than 19, generate the tens and units dynamically
            int units = number % 10; // Get the units (ones place)
            // The extra % 10 keeps the tens digit 0 to 9, so 100 and above wrap instead of going
            // out of bounds.
            int tens = (number / 10) % 10; // Get the decades (tens place)
            // Drops the final vowel of the tens word before Uno or Otto, as in "Venti" + "uno" =
            // "Ventuno" and "Sessanta" + "otto" = "Sessantotto".
            if (units == 1) {
                // Special case for numbers ending in 1, e.g., 21 - Ventuno
                return stripLastChar(decades[tens])
                        + unities[units].toLowerCase(Locale.ITALIAN);
            } else if (units == 8) {
                // Special case for numbers ending in 8, e.g., 68 - Sessantotto
                return stripLastChar(decades[tens])
                        + unities[units].toLowerCase(Locale.ITALIAN);
            } else {
                // General case for all other numbers
                return decades[tens] + unities[units].toLowerCase(Locale.ITALIAN);
            }
        }
    }

    @Override
    public String getHourWord(int hours, boolean use24hours) {
        // Midnight is checked before the 12-hour conversion, so 0 never becomes an index.
        if (hours == 0) {
            return "Mezzanotte";
        }
        // In 12-hour mode 13 to 23 map to 1 to 11; 24 and above stay above 12 and can index past
        // 24.
        if (hours > 12 && use24hours == false) {
            hours = hours - 12;
        }
        if (hours == 1) {
            // Hour one takes the feminine form: "Uno" becomes "Una".
            return stripLastChar(unities[hours]) + "a";
        }
        return unities[hours];
    }

    @Override
    public int getConjunctionResId(int hours, int minutes) {
        return R.string.p_conjunction;
    }

}
