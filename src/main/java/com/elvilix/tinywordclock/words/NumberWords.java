/*
 * Per-language words for numbers and hours, plus string resource ids for the prefix and
 * conjunction.
 */
package com.elvilix.tinywordclock.words;

public interface NumberWords {
  public  String getNumberWord(int number);

  public  String getHourWord(int hours, boolean use24hours);

  public int getPrefixResId(int hours, int minutes);

  public int getConjunctionResId(int hours, int minutes);
}
