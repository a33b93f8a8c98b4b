/* Replacement of the maker's utility library (not to be had): only the members this project calls. */
package org.calvero.text;

import java.util.ArrayList;
import java.util.List;

public class StringUtil
{
  private static final StringUtil SOLE_INSTANCE = new StringUtil();

  public static StringUtil current()
  {
    return SOLE_INSTANCE;
  }

  /** Returns the trimmed text as int, or the default when it is null or no number. */
  public int asInteger(String aString, int defaultValue)
  {
    if (aString == null)
    {
      return defaultValue;
    }
    try
    {
      return Integer.parseInt(aString.trim());
    }
    catch (NumberFormatException e)
    {
      return defaultValue;
    }
  }

  public String join(String separator, String[] strings)
  {
    return String.join(separator, strings);
  }

  /** Returns the text between the first startDelimiter and the next endDelimiter after it, or "" if either is missing. */
  public String getDelimitedSubstring(String text, String startDelimiter, String endDelimiter)
  {
    int start = text.indexOf(startDelimiter);
    if (start < 0)
    {
      return "";
    }
    start += startDelimiter.length();
    int end = text.indexOf(endDelimiter, start);
    return end < 0 ? "" : text.substring(start, end);
  }

  /** Splits the text at each literal separator and trims every part. */
  public String[] trimmedParts(String text, String separator)
  {
    List<String> parts = new ArrayList<>();
    int start = 0;
    int index;
    while ((index = text.indexOf(separator, start)) >= 0)
    {
      parts.add(text.substring(start, index).trim());
      start = index + separator.length();
    }
    parts.add(text.substring(start).trim());
    return parts.toArray(new String[0]);
  }
}
