package com.elvilix.tinywordclock.util;

public class Strings {

    /**
     * Right-aligns the text of the object in a field of five characters;
     * longer texts are returned unchanged.
     */
    public static String toFixedWidth(Object object) {
        // Five spaces are prefixed so a substring of the last five characters always exists; for
        // example, "42" becomes "   42".
        String string = "     " + object.toString();
        if(object.toString().length()>=5) {
            return object.toString();
        } else {
            if(string.length() > 5) {
                return string.substring(string.length()-5);
            } else {
                return string;
            }
        }
    }

    /**
     * Consider the string blank if it is null or only spaces
     */
    public static boolean isBlank(String string) {
        return string == null
                || "".equals(string.trim());
    }
}
