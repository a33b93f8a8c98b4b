package org.calvero.tools.cda.base.model;

import org.calvero.odem.IExplorableElement;

/**
 * Base for all classes that are subject for analysis.
 */
public interface IAnalyzableElement extends IExplorableElement
{
  /**
   * Shared zero-length array, so callers can return an empty result without allocating.
   */
  public static final IAnalyzableElement[] EMPTY_BASE_ARRAY = new IAnalyzableElement[0];

  public Workset getWorkset();

  /**
   * Reports whether this element depends directly on the given element.
   */
  public boolean refersTo(IAnalyzableElement analyzableElement);

  public ClassInformation[] getAllContainedClasses();

  /**
   * Lets an element opt out of dependency analysis, as the container for unfound classes does.
   */
  public boolean canBeAnalyzedForDependencies();

  /**
   * Get the type of the analyzable element.
   *
   * @return the type of the element.
   */
  public AnalyzableElementType getAnalyzableElementType();
}
