package org.calvero.tools.cda.base.model;

/**
 * Factory that creates class info objects from names.
 */
public interface IClassInformationFactory
{
  /**
   * Builds class info for a name within its owning package.
   */
  public ClassInformation createClassInfo(String className, ClassPackage containingPackage);

}
