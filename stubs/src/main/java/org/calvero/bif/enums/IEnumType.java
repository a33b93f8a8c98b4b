/* Replacement of the maker's utility library (not to be had): only the members this project calls. */
package org.calvero.bif.enums;

/** Marks an enum of this project's types. */
public interface IEnumType
{
}
