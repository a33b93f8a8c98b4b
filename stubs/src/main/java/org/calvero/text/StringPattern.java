/* Replacement of the maker's utility library (not to be had): only the members this project calls. */
package org.calvero.text;

public class StringPattern
{
  /** Tells whether the text holds a '*' (any characters) or '?' (one character) wildcard. */
  public static boolean containsWildcard(String aPattern)
  {
    return aPattern != null && (aPattern.indexOf('*') >= 0 || aPattern.indexOf('?') >= 0);
  }
}
