/*
 * Base for action plugins that open a separate window for a model object. An integration service
 * may be injected through the setter. close() tells that service execution has finished, and
 * initialize and dispose do nothing by default.
 */
package org.calvero.tools.cda.ui.plugin.spi;

import java.awt.Frame;

import javax.swing.JFrame;

import org.calvero.odem.IExplorationModelObject;
import org.calvero.tools.cda.ui.xpi.AActionPlugin;
import org.calvero.tools.cda.xpi.IIntegrationService;
import org.calvero.tools.cda.xpi.PluginConfiguration;

public abstract class ASubWindowPlugin extends AActionPlugin
{
  /**
   * Stays null until setIntegrationService is called, and close() checks for null before using it.
   */
  private IIntegrationService integrationService = null;

  public IIntegrationService getIntegrationService()
  {
    return integrationService;
  }

  public void setIntegrationService(IIntegrationService aIntegrationService)
  {
    this.integrationService = aIntegrationService;
  }

  protected ASubWindowPlugin()
  {
  }

  public abstract JFrame createFrame(IExplorationModelObject aModelObject);

  public void initialize(PluginConfiguration aConfiguration)
  {
  }

  @Override
  public PluginConfiguration getConfiguration(Frame aFrame)
  {
    return new PluginConfiguration();
  }

  /**
   * Sends executionFinished only when a service has been set, so closing before injection has no
   * effect.
   */
  public void close()
  {
    if (this.getIntegrationService() != null)
    {
      this.getIntegrationService().executionFinished();
    }
  }

  public void dispose()
  {
  }
}
