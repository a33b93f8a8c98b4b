package org.calvero.tools.cda.core.model.util;

import java.io.File;

import org.calvero.application.ApplicationContext;
import org.calvero.file.FileInfo;
import org.calvero.file.FileUtil;
import org.calvero.logging.Logger2Logger;
import org.calvero.tools.cda.base.model.util.ContainerSpecificationElement;

/**
 * Instances of this class represent a container whose content comes from a bundle
 * and is held in a temporary file or folder.
 */
public class BundledContainerSpecification extends ContainerSpecificationElement {
  private static final FileUtil FU = FileUtil.current();

  public static final String TEMP_FOLEDR_PREFIX = "cda$";

  private final FileInfo fileInfo;

  /**
   * Creates an instance based on the specified parameters. 
   * 
   * @param containerName The name of the container.
   * @param fileInfo The information about the file that represents the bundle.
   * @param temp The temporary file or folder that holds the resource used by the container.
   */
  public BundledContainerSpecification(final String containerName, final FileInfo fileInfo,
                                       final File temp) {
    // The container's file is the temporary copy, not the bundle itself, so getPhysicalName
    // returns the temporary path.
    super(temp);
    setName(containerName);
    this.fileInfo = fileInfo;
  }

  /**
   * Returns the absolute path of the resource representing the data for this
   * specification.
   * 
   */
  public String getPhysicalName() {
    return getFile().getAbsolutePath();
  }

  /**
   * Deletes the temporary file of this instance, or its temporary folder if the
   * folder's name starts with {@link #TEMP_FOLEDR_PREFIX}.
   * 
   */
  public void release() {
    // Does nothing when the file is already gone, so calling release more than once is harmless.
    if (getFile().exists()) {
      if (isDirectory()) {
        // Only directories named with this prefix are removed; any other directory is left in
        // place, so an unprefixed folder is never deleted here.
        if (getFile().getName().startsWith(TEMP_FOLEDR_PREFIX)) {
          getLogger().debugf("Removing temporary bundle folder: %s",
                             getFile().getAbsolutePath());
          FU.removeDirectory(getFile());
        }
      } else {
        getLogger().debugf("Removing temporary bundle file: %s", getFile().getAbsolutePath());
        getFile().delete();
      }
    }
  }

  protected FileInfo getFileInfo() {
    return this.fileInfo;
  }

  protected Logger2Logger getLogger() {
    // Looked up on each call rather than kept in a field.
    return ApplicationContext.current().getLogger();
  }
}
