/* Replacement of the maker's utility library (not to be had): only the members this project calls. */
package org.calvero.bif.text;

public interface IStringFilter
{
  boolean matches(String aString);
}
