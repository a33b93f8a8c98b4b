/*
 * Abstract UI plugin for model export: subclasses build an exporter from a PluginConfiguration,
 * and getConfiguration ignores the frame.
 */
package org.calvero.tools.cda.ui.plugin.export.spi;

import java.awt.Frame;

import org.calvero.tools.cda.plugin.export.spi.AModelExporter;
import org.calvero.tools.cda.ui.xpi.AActionPlugin;
import org.calvero.tools.cda.xpi.PluginConfiguration;

public abstract class AModelExporterUIPlugin extends AActionPlugin
{
  public abstract AModelExporter createExporter(PluginConfiguration aConfiguration);

  @Override
  public PluginConfiguration getConfiguration(Frame aFrame)
  {
    // Returns a fresh configuration on each call, so callers get no shared state.
    return new PluginConfiguration();
  }
}
