package com.elvilix.tinywordclock.words;

import com.elvilix.tinywordclock.R;

import java.util.Locale;

public class EnglishWords implements NumberWords {

    /**
     * Index is the value itself: entry 0 is empty, so a zero minute gives no word.
     */
    private final static String[] unities = new String[]{"", "One", "Two", "Three", "Four", "Five", "Six",
            "Seven", "Eight", "Nine", "Ten", "Eleven", "Twelve", "Thirteen",
            "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    /**
     * Indexed by the tens digit; only indices 2 to 5 are reached for minutes and hours.
     */
    private final static String[] decades = new String[]{"", "Ten", "Twenty", "Thirty", "Forty",
            "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};

    @Override
    public int getPrefixResId(int hours, int minutes) {
        return R.string.p_prefix;
    }

    @Override
    public String getNumberWord(int number) {
        if (number < 20) {
            return unities[number];
        }
        // Compound numbers join the tens and the units with a hyphen, e.g. 21 - Twenty-one
        int units = number % 10;
        int tens = (number / 10) % 10;
        if (units == 0) {
            return decades[tens];
        }
        return decades[tens] + "-" + unities[units].toLowerCase(Locale.ENGLISH);
    }

    @Override
    public String getHourWord(int hours, boolean use24hours) {
        if (hours == 0) {
            return "Midnight";
        }
        // In 12-hour mode 13 to 23 map to 1 to 11.
        if (hours > 12 && !use24hours) {
            hours = hours - 12;
        }
        return getNumberWord(hours);
    }

    @Override
    public int getConjunctionResId(int hours, int minutes) {
        return R.string.p_conjunction;
    }

}
