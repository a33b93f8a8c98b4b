package org.calvero.tools.cda.base.model;

/**
 * Interface for elements that contain classes e.g. jars.
 */
public interface IClassContainingElement
{
  /**
   * The highest class file version needed by any contained class.
   */
  public ClassFileVersion getRequiredClassFileVersion();

  public int getNumberOfContainedClasses();
}
