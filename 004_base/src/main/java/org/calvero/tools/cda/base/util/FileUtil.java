package org.calvero.tools.cda.base.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Optional;

import org.calvero.application.ApplicationContext;
import org.calvero.file.FileFinder;
import org.calvero.file.FileLocator;
import org.calvero.logging.Logger;
import org.calvero.settings.CaseSensitivity;
import org.calvero.settings.Settings;
import org.calvero.settings.rw.ManifestReaderWriter;
import org.calvero.tools.cda.base.model.ClassContainer;

/**
 * Single shared instance adding archive and manifest helpers to the base file utility.
 */
public class FileUtil extends org.calvero.file.FileUtil
{
  public static final String                   JAR_FILE_EXTENSION               = ".jar";
  public static final String                   WAR_FILE_EXTENSION               = ".war";
  public static final String                   EAR_FILE_EXTENSION               = ".ear";
  public static final String                   RAR_FILE_EXTENSION               = ".rar";
  public static final String                   XML_FILE_EXTENSION               = ".xml";

  public static final String                   JAR_FILE_PATTERN                 = "*.jar";
  public static final String                   WAR_FILE_PATTERN                 = "*.war";
  public static final String                   EAR_FILE_PATTERN                 = "*.ear";
  public static final String                   RAR_FILE_PATTERN                 = "*.rar";
  public static final String                   XML_FILE_PATTERN                 = "*.xml";

  public static final String                   CLASS_FILE_PATTERN               = "*.class";

  public static final String                   META_INF_DIR_NAME                = "META-INF";
  public static final String                   MANIFEST_FILE_NAME               = "MANIFEST.MF";
  public static final String                   MANIFEST_FILE_PATH               = META_INF_DIR_NAME + "/" + MANIFEST_FILE_NAME;

  public static final String                   SERVICES_DIR_NAME                = META_INF_DIR_NAME + "/services";
  public static final String                   SERVICES_DIR                     = META_INF_DIR_NAME + "/services/";

  public static final String                   WEB_INF_DIR_NAME                 = "WEB-INF";
  public static final String                   WEB_INF_LIB_DIR_NAME             = WEB_INF_DIR_NAME + "/lib";
  public static final String                   WEB_INF_CLASSES_DIR_NAME         = WEB_INF_DIR_NAME + "/classes";
  
  /**
   * Matches regular files only, by a case-sensitive ".jar" suffix.
   */
  public static final FileFilter               JAR_FILE_FILTER                  = file -> {return (file.isFile() && file.getName().endsWith(JAR_FILE_EXTENSION));};

  private static FileUtil                        soleInstance               = new FileUtil();

  public static FileUtil instance()
  {
    return soleInstance;
  }

  protected FileUtil()
  {
  }

  /**
   * Copies given file into the destination directory if it does not exist there yet.
   */
  public void copyFileIfNecessary(final String destDir, final String filename)
  {
    final File file = new File(destDir, filename);
    if (!file.exists())
    {
      final URL worksetURL = FileFinder.locateFile(filename);
      if (worksetURL != null)
      {
        if (getLogger().isLoggingDebugs())
        {
          getLogger().logDebug("Found " + filename + " at: " + worksetURL.toString());
        }
        final FileLocator worksetLocator = FileLocator.create(worksetURL.toString());
        try
        {
          current().copyFile(worksetLocator, file, true);
        }
        catch (final IOException e)
        {
          getLogger().logException(e);
        }
      }
    }
  }

  /**
   * Returns true, if given path/file name is the manifest file.
   */
  public boolean isManifestFile(final String filename)
  {
    // Compares the bare name only, so "META-INF/MANIFEST.MF" returns false.
    return MANIFEST_FILE_NAME.equals(filename);
  }

  /**
   * Returns true, if given path/file name is a service provider declaration file.
   */
  public boolean isServiceProviderDeclaration(final String filename)
  {
    if (filename == null)
    {
      return false;
    }
    // Requires the trailing slash, so the services directory itself does not count.
    return filename.startsWith(SERVICES_DIR);
  }

  /**
   * Returns 'null' if given path/file name is not a service provider declaration file or
   * the service name for which the service provider is declared.
   */
  public String extractServiceName(final String filename)
  {
    if (isServiceProviderDeclaration(filename))
    {
      // The rest of the path after "META-INF/services/", e.g. "META-INF/services/a.Spi" gives
      // "a.Spi".
      return filename.substring(SERVICES_DIR.length());
    }

    return null;
  }

  public Optional<String> getManifestFor(final ClassContainer container)
  {
    if (container == null)
    {
      return Optional.empty();
    }

    final FileLocator locator = FileLocator.create(container.getPhysicalName() + "/" + MANIFEST_FILE_PATH);
    return readManifestFrom(locator);
  }

  /**
   * Any read error yields an empty result; the locator is always released, even on failure.
   */
  public Optional<String> readManifestFrom(final FileLocator fileLocator)
  {
    String manifestContents = null;

    if (fileLocator != null)
    {
      try
      {
        manifestContents = readTextFrom(fileLocator);
      }
      catch (final IOException e)
      {
      }
      finally
      {
        fileLocator.release();
      }
    }

    return Optional.ofNullable(manifestContents);
  }

  /**
   * The path is built as file + "/META-INF/MANIFEST.MF", so the file is expected to be an
   * extracted folder or archive the locator can navigate.
   */
  public Optional<Settings> getManifestSettings(final File file)
  {
    final FileLocator locator = FileLocator.create(file.getAbsolutePath() + "/" + MANIFEST_FILE_PATH);
    Optional<String> manifest;
    try
    {
      manifest = readManifestFrom(locator);
    }
    finally
    {
      locator.release();
    }

    if (!manifest.isPresent())
    {
      return Optional.empty();
    }

    final ManifestReaderWriter manifestReaderWriter = new ManifestReaderWriter();
    final Settings settings = manifestReaderWriter.loadSettingsFrom(manifest.get());
    // Manifest keys are matched case-insensitively when the settings support it.
    if (settings instanceof CaseSensitivity)
    {
      final CaseSensitivity caseSensitivity = (CaseSensitivity) settings;
      caseSensitivity.setCaseSensitive(false);
    }
    return Optional.ofNullable(settings);

  }

  /**
   * Resolves a relative path / name in terms of an existing classFile and returns it as path relative to
   * current directory.
   */
  public String makeClassRelatedResourceName(final String classPathName, final String resourcePath)
  {
    // Resolves against the class file's parent, e.g. "a/b/C.class" and "x.txt" give "a/b/x.txt",
    // always with forward slashes.
    File file = new File(classPathName);
    file = file.getParentFile();
    file = new File(file, resourcePath);
    return file.getPath().replace('\\', '/');
  }

  /**
   * Returns an input stream on the content related to given entry name within given container, nor regarding if
   * container is a physical directory or archive file.
   *
   * @param container
   *          describes the entity on that the file system is based (directory path or archive file name)
   * @param entryName
   *          describes the entry name within that well known file system is based on
   * @return an input stream to the content of the entry with given name
   */
  public InputStream open(final ClassContainer container, final String entryName) throws IOException
  {
    return container.getContainerSpecificationElement().openContainedFile(entryName);
  }

  /**
   * Reads and returns ALL bytes from given input stream.
   */
  public byte[] readAllBytes(final InputStream inStream) throws IOException
  {
    final ByteArrayOutputStream outStream = new ByteArrayOutputStream();
    copyStream(inStream, outStream);
    return outStream.toByteArray();
  }

  public boolean isJavaArchiveFile(final File file)
  {
    return isJavaArchiveFile(file.getName());
  }

  public boolean isJavaArchiveFile(final String filename)
  {
    return isFileOfType(filename, JAR_FILE_EXTENSION);
  }

  public boolean isWebResourceArchiveFile(final File file)
  {
    return isWebResourceArchiveFile(file.getName());
  }

  public boolean isWebResourceArchiveFile(final String filename)
  {
    return isFileOfType(filename, RAR_FILE_EXTENSION);
  }

  public boolean isWebApplicationFile(final File file)
  {
    return isWebApplicationFile(file.getName());
  }

  public boolean isWebApplicationFile(final String filename)
  {
    return isFileOfType(filename, WAR_FILE_EXTENSION);
  }

  public boolean isEnterpriseApplicationFile(final File file)
  {
    return isEnterpriseApplicationFile(file.getName());
  }

  public boolean isEnterpriseApplicationFile(final String filename)
  {
    return isFileOfType(filename, EAR_FILE_EXTENSION);
  }

  /**
   * Case-sensitive suffix test; a null name throws.
   */
  protected boolean isFileOfType(final String filename, final String extension)
  {
    return filename.endsWith(extension);
  }

  protected Logger getLogger()
  {
    return appContext().getLogger();
  }

  protected ApplicationContext appContext()
  {
    return ApplicationContext.current();
  }
}
