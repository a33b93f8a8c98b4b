package org.calvero.tools.cda.base.model;

/**
 * Interface for objects that have a special string representation.
 */
public interface IStringRepresentation
{

  /**
   * A string form kept apart from toString().
   */
  public String getStringRepresentation();

}
