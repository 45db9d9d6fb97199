package com.elvilix.tinywordclock.words;

import com.elvilix.tinywordclock.R;

import java.util.Locale;

public class FrenchWords implements NumberWords {

    /**
     * Index is the value itself: entry 0 is empty, so a zero minute gives no word.
     */
    private final static String[] unities = new String[]{"", "Un", "Deux", "Trois", "Quatre", "Cinq", "Six",
            "Sept", "Huit", "Neuf", "Dix", "Onze", "Douze", "Treize",
            "Quatorze", "Quinze", "Seize", "Dix-sept", "Dix-huit", "Dix-neuf"};
    /**
     * Indexed by the tens digit; only indices 2 to 5 are reached for minutes and hours.
     */
    private final static String[] decades = new String[]{"", "Dix", "Vingt", "Trente", "Quarante",
            "Cinquante"};

    @Override
    public int getPrefixResId(int hours, int minutes) {
        return R.string.p_prefix;
    }

    @Override
    public String getNumberWord(int number) {
        if (number < 20) {
            return unities[number];
        }
        int units = number % 10;
        int tens = number / 10;
        if (units == 0) {
            return decades[tens];
        }
        // 21, 31, 41 and 51 take "et": Vingt et un; the others a hyphen: Vingt-deux
        return decades[tens] + (units == 1 ? " et " : "-") + unities[units].toLowerCase(Locale.FRENCH);
    }

    @Override
    public String getHourWord(int hours, boolean use24hours) {
        if (hours == 0) {
            return "Minuit";
        }
        // In 12-hour mode 13 to 23 map to 1 to 11.
        if (hours > 12 && !use24hours) {
            hours = hours - 12;
        }
        if (hours % 10 == 1 && hours != 11) {
            // The hour is feminine, as in "une heure": Un becomes Une, Vingt et un Vingt et une.
            return getNumberWord(hours) + "e";
        }
        return getNumberWord(hours);
    }

    @Override
    public int getConjunctionResId(int hours, int minutes) {
        return R.string.p_conjunction;
    }

}
