/*
 * Describes how a plugin appears as a user-interface action. It gives locale-aware action text and
 * tooltip, enabled and disabled icon filenames for a model object, and a configuration built with
 * a parent frame.
 */
package org.calvero.tools.cda.ui.xpi;

import java.awt.Frame;
import java.util.Locale;

import org.calvero.odem.IExplorationModelObject;
import org.calvero.tools.cda.xpi.IPluginInfo;
import org.calvero.tools.cda.xpi.PluginConfiguration;

public interface IPluginActionInfo extends IPluginInfo
{
  /**
   * A zero-length array can't be changed, so this one instance can be shared wherever an empty
   * result is needed.
   */
  public static final IPluginActionInfo[] EMPTY_ARRAY = new IPluginActionInfo[0];

  public String getActionText(Locale aLocale, IExplorationModelObject aModelObject);

  public String getToolTipText(Locale aLocale, IExplorationModelObject aModelObject);

  public String getEnabledIconFilename(IExplorationModelObject aModelObject);

  public String getDisabledIconFilename(IExplorationModelObject aModelObject);

  /**
   * The frame argument may be ignored; AModelExporterUIPlugin and ASubWindowPlugin always return a
   * new empty configuration.
   */
  public PluginConfiguration getConfiguration(Frame aFrame);
}
