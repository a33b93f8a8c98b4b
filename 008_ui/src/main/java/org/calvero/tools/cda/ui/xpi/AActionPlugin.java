/*
 * Default action-plugin base whose tooltip and icon filename methods return null for any locale
 * and model object.
 */
package org.calvero.tools.cda.ui.xpi;

import java.util.Locale;

import org.calvero.odem.IExplorationModelObject;
import org.calvero.tools.cda.xpi.APluginImplementation;

public abstract class AActionPlugin extends APluginImplementation implements IPluginActionInfo
{
  /**
   * Subclasses override these three methods to give a tooltip or icons for a given model object.
   */
  @Override
  public String getToolTipText(Locale aLocale, IExplorationModelObject aModelObject)
  {
    return null;
  }

  @Override
  public String getEnabledIconFilename(IExplorationModelObject aModelObject)
  {
    return null;
  }

  @Override
  public String getDisabledIconFilename(IExplorationModelObject aModelObject)
  {
    return null;
  }
}
