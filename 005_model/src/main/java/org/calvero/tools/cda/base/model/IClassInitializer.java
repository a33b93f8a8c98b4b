package org.calvero.tools.cda.base.model;

/**
 * Interface for class initialization algorithms.
 */
public interface IClassInitializer
{
  /**
   * The returned boolean reports the outcome of initializing classInfo.
   */
  public boolean initializeClass(ClassInformation classInfo);

}
