package org.calvero.tools.cda.base.model.util;

import org.calvero.tools.cda.base.model.AnalyzableElementDependency;
import org.calvero.tools.cda.base.model.IAnalyzableElement;

/**
 * A filter for dependencies between analyzable elements.
 *
 */
public interface IAnalyzableElementDependencyFilter<TAnalyzableElement extends IAnalyzableElement>
{
  /**
   * Returns <code>true</code> if the relation between the two given elements qualifies.
   *
   * @param classDependency Relation between two elements.
   * @return <code>true</code> if the relation between the two given elements qualifies.
   */
  boolean matches(AnalyzableElementDependency<TAnalyzableElement, TAnalyzableElement> classDependency);
}
