/*
 * Acts as a container that is always valid and whose packages are ready at once. It collects
 * packages for classes that cannot be found, is classified NOT_FOUND, and is excluded from
 * dependency analysis.
 */
package org.calvero.tools.cda.base.model;

import java.util.ArrayList;

import org.calvero.odem.ContainerClassification;

/**
 * Special container that collects all declarations and references on classes that can not be found.
 */
public class NotFoundClassContainer extends GenericClassContainer
{
  private static final String NOT_FOUND_CONTAINER_NAME = "N/A";

  public NotFoundClassContainer(Workset aWorkset)
  {
    super(aWorkset);
    getContainerNames().setFullName(NOT_FOUND_CONTAINER_NAME);
    getContainerNames().setSimpleName(NOT_FOUND_CONTAINER_NAME);
    // An empty list that is marked as collected lets packages be created and looked up on demand
    // right away.
    packages(new ArrayList<ClassPackage>(50));
    packagesCollected(true);
    setClassification(ContainerClassification.NOT_FOUND);
  }

  @Override
  public boolean isNotFoundContainer()
  {
    return true;
  }

  @Override
  public boolean isValid()
  {
    return true;
  }

  @Override
  public boolean canBeAnalyzedForDependencies()
  {
    return false;
  }
}
