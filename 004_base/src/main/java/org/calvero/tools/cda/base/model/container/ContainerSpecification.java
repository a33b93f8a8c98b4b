package org.calvero.tools.cda.base.model.container;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.calvero.bif.lifecycle.IReleasable;
import org.calvero.file.ClasspathElement;
import org.calvero.file.FileInfo;
import org.calvero.tools.cda.base.model.util.IStringChecker;
import org.calvero.tools.cda.base.util.FileUtil;
import org.calvero.tools.cda.base.util.StringUtil;

/**
 * Represents the resolved specification of a class container and shields the client from physical structure details.
 * A class container can be one of the following:
 * <li> a directory structure containing at least one class
 * <li> an archive file with extension ".jar" containing at least one class
 * <li> an archive file with extension ".war" containing at least one class
 * <li> an archive file with extension ".ear" containing at least one class
 * <li> an (IPR-)meta data source directory containing at least one file of desired meta data type
 */
public class ContainerSpecification implements IReleasable
{
  /**
   * Container types that count as archives for isArchive(), regardless of the physical form.
   */
  private static final List<ContainerType> ARCHIVE_TYPES        =
      Arrays.asList(ContainerType.JAR, ContainerType.RAR, ContainerType.WAR, ContainerType.EAR, ContainerType.OSGI_BUNDLE, ContainerType.SPRING_BOOT_JAR);

  private final ContainerNames             containerNames       = new ContainerNames();

    private ContainerType                    containerType        = ContainerType.UNKNOWN;
    private ClasspathElement classpathElement;

  public ContainerSpecification(final String containerFullName)
  {
    getContainerNames().setFullName(containerFullName);
  }

  public String getFullContainerName()
  {
    return getContainerNames().getFullName();
  }

  /**
   * Returns the physical container name, which is basically the file name.
   */
  public String getPhysicalName()
  {
    return getContainerNames().getPhysicalName();
  }

  public String getSimpleContainerName()
  {
    return getContainerNames().getSimpleName();
  }

  public String getQualifiedContainerName()
  {
    return getContainerNames().getQualifiedName();
  }

  public String getDisplayName()
  {
    return getFullContainerName();
  }

  /**
   * Prefixes the classes folder when one is set, e.g. folder "WEB-INF/classes" and "a/B.class"
   * open "WEB-INF/classes/a/B.class".
   */
  public InputStream open(final String classFileName) throws IOException
  {
    String fileName = classFileName;
    if (!str().isNullOrBlank(getClassesFolderName()))
    {
      fileName = String.format("%s/%s", getClassesFolderName(), fileName);
    }
    return openContainedFile(fileName);
  }

  public InputStream openContainedFile(final String fileName) throws IOException
  {
    return getClasspathElement().open(fileName);
  }

  /**
   * Meta data containers are skipped here and in isValid(), since nothing in this class sets their
   * classpath element.
   */
  public void close()
  {
    if (isMetaData())
    {
      return;
    }
    getClasspathElement().close();
  }

  public FileInfo getFileInfo(final String classFileName)
  {
    return getClasspathElement().getFileInfo(classFileName);
  }

  /**
   * Meta data counts as valid without any check.
   */
  public boolean isValid()
  {
    if (isMetaData())
    {
      return true;
    }
    return (getClasspathElement().isValid());
  }

  public boolean isMetaData()
  {
    return getContainerType() == ContainerType.META_DATA;
  }

  public boolean isArchive()
  {
    return ARCHIVE_TYPES.contains(getContainerType());
  }

  public boolean isDirectory()
  {
    return getContainerType() == ContainerType.DIR;
  }

  /**
   * Unlike isArchive(), this asks the classpath element about the real file, so an extracted
   * bundle can be an archive by type yet a directory physically.
   */
  public boolean isPhysicalArchive()
  {
    return getClasspathElement().isArchive();
  }

  public boolean isPhysicalDirectory()
  {
    return getClasspathElement().isDirectory();
  }

  /**
   * Only subclasses that return a parent bundle can be embedded; this base class never is.
   */
  public boolean isEmbedded()
  {
    return (getParentBundleSpec() != null);
  }

  public BundleContainerSpecification getParentBundleSpec()
  {
    return null;
  }

  @Override
  public void release()
  {
    close();
  }

  public ContainerType getContainerType()
  {
    return containerType;
  }

  public ContainerNames getContainerNames()
  {
    return containerNames;
  }

  /**
   * The archive is left open so repeated open() calls do not reopen it; close() or release() must
   * be called to free it.
   */
  public void setFileRepresentation(final File aFile)
  {
        setClasspathElement(new ClasspathElement(aFile));
        getClasspathElement().leaveArchiveOpen(true);
    getContainerNames().setPhysicalName(aFile.getAbsolutePath());
  }

  /**
   * Empty means class file names are opened as given.
   */
  public String getClassesFolderName()
  {
    return "";
  }

  /**
   * By default no subdirectory is excluded.
   */
  public IStringChecker getSubDirExcludeFilter()
  {
    return IStringChecker.NONE_MATCHING;
  }

    protected ClasspathElement getClasspathElement()
  {
    return classpathElement;
  }

    protected void setClasspathElement(final ClasspathElement classpathElement)
  {
    this.classpathElement = classpathElement;
  }

  public void setContainerType(final ContainerType containerType)
  {
    this.containerType = containerType;
  }

  @Override
  public String toString()
  {
    return String.format("%s(%s, %s)", this.getClass().getSimpleName(), getContainerType(), getFullContainerName());
  }

  protected FileUtil fileUtil()
  {
    return FileUtil.instance();
  }

  protected StringUtil str()
  {
    return StringUtil.instance();
  }
}
