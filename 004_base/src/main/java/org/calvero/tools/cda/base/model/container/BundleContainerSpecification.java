/*
 * Describes a bundle archive extracted into a temporary folder, so its entries are read from that
 * folder rather than from the archive itself. The constructor makes the folder the file
 * representation, determineRelativeName maps files inside it back to entry names, and release
 * closes the container before deleting the folder. A classes subfolder and a set of nested
 * container directory names control which entries get opened and which subdirectories get skipped.
 */
package org.calvero.tools.cda.base.model.container;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.calvero.tools.cda.base.model.util.IStringChecker;
import org.calvero.tools.cda.base.model.util.StringFilter;
import org.calvero.tools.cda.base.model.util.StringFilterCollection;

public class BundleContainerSpecification extends ExtractedContainerSpecification
{
  private final File tempFolder;
  private String     classesSubFolder  = "";
  private Set<String>      extraContainerDirNames = new HashSet<>();

  public BundleContainerSpecification(final BundleContainerSpecification parentSpec, final String containerName, final String relativeName, final File zipFile, final File tempFolder)
  {
    super(parentSpec, containerName, relativeName, zipFile);
    assert tempFolder != null;
    this.tempFolder = tempFolder;
    // Reading now goes through a ClasspathElement on the temp folder that is left open, and the
    // physical name becomes the folder's absolute path.
    setFileRepresentation(tempFolder);
  }

  @Override
  public void release()
  {
    // close() releases the classpath element before the folder it reads from gets deleted.
    close();
    if (hasTempFolder())
    {
      final File folder = getTempFolder();
      // Only folders whose name starts with cda$ are deleted; any other existing folder stays in
      // place.
      if (folder.getName().startsWith("cda$"))
      {
        final long removed = fileUtil().removeDirectory(folder);
        getLogger().debugf("Removing temporary bundle folder: %s (%d files removed)", folder.getAbsolutePath(), removed);
      }
    }
    else
    {
      getLogger().debugf("No temp folder specified for bundle file: %s", getFullContainerName());
    }
  }

  public String determineRelativeName(final File file)
  {
    // Strips the temp folder's path from the file's path and trims slashes, so with folder
    // /tmp/cda$1 the file /tmp/cda$1/a/B.class yields a/B.class.
    String name = fileUtil().standardize(file.getAbsolutePath());
    name = str().cutHead(name, getTempFolderName());
    return str().trim(name, "/");
  }

  public boolean hasTempFolder()
  {
    return fileUtil().isExistingFolder(getTempFolder());
  }

  public String getTempFolderName()
  {
    return fileUtil().standardize(getTempFolder().getAbsolutePath());
  }

  public File getTempFolder()
  {
    return tempFolder;
  }

  @Override
  public String getDisplayName()
  {
    // Embedded bundles show the qualified name, top-level ones the full name.
    if (hasParentBundleSpec())
    {
      return getQualifiedContainerName();
    }
    return getFullContainerName();
  }

  @Override
  public String getClassesFolderName()
  {
    // ContainerSpecification.open prefixes class file names with this value unless it is blank, so
    // the default empty string opens names unchanged.
    return getClassesSubFolder();
  }

  @Override
  public IStringChecker getSubDirExcludeFilter()
  {
    final StringFilterCollection filterCollection = new StringFilterCollection();
    for (final String dirName : getExtraContainerDirNames())
    {
      filterCollection.add(new StringFilter(dirName));
      filterCollection.add(new StringFilter(dirName + "/*"));
    }
    return filterCollection;
  }

  public String getClassesSubFolder()
  {
    return classesSubFolder;
  }

  public void setClassesSubFolder(final String classesSubFolder)
  {
    this.classesSubFolder = classesSubFolder;
  }

  public Set<String> getExtraContainerDirNames()
  {
    return extraContainerDirNames;
  }

  public void setExtraContainerDirNames(final Set<String> extraContainerDirNames)
  {
    this.extraContainerDirNames = extraContainerDirNames;
  }
}
