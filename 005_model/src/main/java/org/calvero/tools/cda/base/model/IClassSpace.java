package org.calvero.tools.cda.base.model;

import java.util.List;

/**
 * Interface for obtaining information about classes present in the current environment.
 */
public interface IClassSpace
{
  public ClassInformation getClassInfo(String className);

  /**
   * All class containers known to this class space.
   */
  public List<GenericClassContainer> getClassContainers();

  public GenericClassContainer findContainerNamed(String containerName);

  /**
   * The container that gathers references to classes that could not be found.
   */
  public GenericClassContainer getNotFoundClassesContainer();
}
