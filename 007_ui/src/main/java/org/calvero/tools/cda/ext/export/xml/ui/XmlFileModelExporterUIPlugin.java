/*
 * Provides the user-interface side of exporting a model to an XML file. createExporter builds and
 * initializes an XmlFileODEMExporter from a configuration. getConfiguration asks the user for a
 * target file through a file chooser that is created on first use and then reused. The chosen
 * path, forced to end in ".odem", is returned under "cda.export.filename". The chosen directory is
 * saved to shared preferences, so the next new plugin instance opens the dialog there. Dialog
 * titles and action texts come from an NLS file that the constructor loads under CONTEXT_ID.
 */
package org.calvero.tools.cda.ext.export.xml.ui;

import java.awt.Frame;
import java.io.File;
import java.util.Locale;

import org.calvero.application.ApplicationContext;
import org.calvero.file.FileUtil;
import org.calvero.mvc.control.file.FileChooserDialogController;
import org.calvero.odem.IExplorationModelObject;
import org.calvero.tools.cda.base.global.Preferences;
import org.calvero.tools.cda.ext.export.xml.XmlFileODEMExporter;
import org.calvero.tools.cda.plugin.export.spi.AModelExporter;
import org.calvero.tools.cda.ui.plugin.export.spi.AModelExporterUIPlugin;
import org.calvero.tools.cda.xpi.PluginConfiguration;

public class XmlFileModelExporterUIPlugin
	extends AModelExporterUIPlugin
{
	private static final String VENDOR		= "Sample Vendor Ltd.";
	protected static final String FILENAME_PATTERN	= "*.odem";
	protected static final String PS_EXPORT_XML_DIR	= "last.model.export.xml.directory";
	private static final String CONTEXT_ID							= "CDA_EXT";
	public static final String TXT_WT_XML_EXPORT_MODEL	= "window.title.ExportModelAsXml";
	public static final String TXT_WT_XML_IMPORT_MODEL	= "window.title.ImportModelFromXml";
	
	private FileChooserDialogController fileDialogController = null;				

	public XmlFileModelExporterUIPlugin()
	{
		// Must run before any getText call, since texts are looked up under the same CONTEXT_ID.
		ApplicationContext.current().loadTextFromNLSiniFile( CONTEXT_ID, "cda_ext_nls" );
	}

	public AModelExporter createExporter(PluginConfiguration config)
	{
		XmlFileODEMExporter exporter = new XmlFileODEMExporter();
		// The exporter receives the configuration here, so the filename chosen in getConfiguration
		// reaches it.
		exporter.initialize( config );
		return exporter;
	}

	public String getActionText(Locale locale, IExplorationModelObject object)
	{
		return getText( "action.label.ExportModelToXmlFile" );
	}

	public String getToolTipText(Locale locale, IExplorationModelObject object)
	{
		return getText( "help.export.model.xml.file" );
	}

	public String getPluginProvider()
	{
		return VENDOR;
	}

	public String getPluginVersion()
	{
		return "1.0";
	}

	public PluginConfiguration getConfiguration(Frame parent)
	{
		String filename = null;
		PluginConfiguration config = new PluginConfiguration();

		filename = userSelectFileNameForSave( parent, null );
		// A null configuration tells the caller to abort the export. Otherwise ".odem" is appended
		// when missing, so "report" becomes "report.odem" while "a.odem" stays unchanged.
		if ( filename == null ) return null; // canceled by user
		// Adjust filename extension
		if (!filename.endsWith( FILENAME_PATTERN.substring( 1 ) ) ) filename = filename + FILENAME_PATTERN.substring( 1 );

		config.set( "cda.export.filename", filename );

		return config;
	}
	
	protected String userSelectFileNameForSave(Frame parent, String oldFilename)
	{
		String filename = null;
		File file;
		FileChooserDialogController controller = fileDialogController( parent );

		// With no previous filename, the directory the controller already holds is kept, whether
		// from preferences or the last save.
		if ( oldFilename == null ) controller.setSearchPattern( FILENAME_PATTERN );
		else
		{
			file = new File( oldFilename );
			controller.setDirectory( file.getPath() );
			controller.setSearchPattern( file.getName() );
		}
		// The filename and the saved directory change only on a confirmed selection, so cancelling
		// returns null and leaves the preferences untouched.
		if ( controller.selectForSave() )
		{
			filename = controller.getFullFileName();
			setLastExportDir( controller.getDirectory() );
		}
		return filename;
	}
	
	protected FileChooserDialogController fileDialogController(Frame parent)
	{
		// The controller is built only once per plugin instance, so the parent frame of the first
		// call stays in use afterwards.
		if ( getFileDialogController() == null )
		{
			FileChooserDialogController controller = new FileChooserDialogController( parent );
			setFileDialogController( controller );
			controller.setDialogTitles( getText( TXT_WT_XML_IMPORT_MODEL ), getText( TXT_WT_XML_EXPORT_MODEL ) );
			controller.setSearchPattern( FILENAME_PATTERN );
			// Applies only at creation; later dialogs keep the directory the controller last held.
			controller.setDirectory( getLastExportDir() );
		}
		return getFileDialogController();
	}

	protected void setLastExportDir(String dir)
	{
		// The directory passes through FileUtil.javaFilename before it is stored.
		prefs().setSetting( PS_EXPORT_XML_DIR, fileUtil().javaFilename( dir ) );
	}

	protected String getLastExportDir()
	{
		String dir = prefs().getSetting( PS_EXPORT_XML_DIR );

		// When no export directory has been saved yet, the last workset directory is used; if
		// neither exists, null is returned.
		if ( dir == null )
		{
			// Fall back to the last workset directory
			dir = prefs().getLastWorksetDirectory();
		}
		return dir;
	}
	
	protected String getText(String textId)
	{
		return ApplicationContext.current().getText( CONTEXT_ID, textId );
	}

	protected Preferences prefs()
	{
		return Preferences.instance();
	}
	
	protected FileChooserDialogController getFileDialogController()
	{
		return fileDialogController;
	}
	
	protected void setFileDialogController(FileChooserDialogController newValue)
	{
		this.fileDialogController = newValue;
	}
	
	protected FileUtil fileUtil()
	{
		return FileUtil.current();
	}
}
