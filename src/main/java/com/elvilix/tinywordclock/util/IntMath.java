/*
 * Integer helper that returns the largest of its arguments.
 */
package com.elvilix.tinywordclock.util;

public class IntMath {

    public static int max(int ...values) {
        // Needs at least one value; calling it with none throws ArrayIndexOutOfBoundsException.
        int max = values[0];
        for(int i=0; i<values.length; i++) {
            if(values[i]>max) {
                max = values[i];
            }
        }
        return max;
    }
}
