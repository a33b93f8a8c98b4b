package org.calvero.tools.cda.base.model;

/**
 * Interface for injected dependencies.
 */
public interface IInjectedDependency
{
  /**
   * The class that the injected dependency refers to.
   */
  public ClassInformation getClassInformation();
}
