package org.calvero.tools.cda.base.model.util;

import java.io.File;

import org.calvero.file.FileInfo;
import org.calvero.file.FileLocator;

/**
 * <p>EXTENDED FileInfo, which adds the ability to access archived (ZIPed) files</p>   
 */
public class ArchivedFileInfo extends FileInfo
{
   /** the File where the archived content has been extracted into (or the packed file itself). */
   private File extractedFile;
   /** the name of the archive entry. */
   private String entryName;
   

   /**
    * Creates an instance of ArchivedFileInfo that represents an archive entry.
    * The entry name is stored separately from the archive name and is also used
    * as path and name of this file info.
    * @param anExtractedFile [not null] The file that is to be represented (the archive entry).
    *                        The actual physical file may be an archive entry extracted into
    *                        some local working folder.
    * @param anArchiveFile [not null] The name of the archive file this archive entry originates from.
    * @param anArchiveEntryName [not null] The name of the archive entry (relative to the root of the
    *                           archive).
    */
   public ArchivedFileInfo(File anExtractedFile, String anArchiveFile, String anArchiveEntryName)
   {
      // The superclass first derives path and name from the physical file; the later steps
      // override that with archive-relative values.
      super(anExtractedFile);
      setExtractedFile(anExtractedFile);
      setEntryName(anArchiveEntryName);
      // Records the archive the entry came from, which asFileLocator later reads back with
      // getArchiveName().
      setArchiveName(anArchiveFile);
      // Must run after the superclass constructor, otherwise the extracted file's local path would
      // remain as path and name instead of the entry name.
      setPathAndName(new File(anArchiveEntryName));
   }
   
   /**
    * <p>Creates a FileLocator based on the received file info object.</p>
    * @return <code>FileLocator</code> that was created based on the file info object.
    */
   public FileLocator asFileLocator()
   {
      // The locator chain starts at the archive itself and then addresses the entry inside it,
      // with the extracted file as its physical content.
      FileLocator archLoc = FileLocator.create(getArchiveName());
      return FileLocator.createExtractedFile(archLoc,getEntryName(),getExtractedFile());
   }
   
   /**
    * <p>Retrieves the File where the archived content has been extracted into (or the packed file itself).</p>
    * @return <code>File</code> where the archived content has been extracted into (or the packed file itself).
    */
   protected File getExtractedFile()
   {
      return extractedFile;
   }
   

   /**
    * <p>Sets the file where the archived content has been extracted into (or the packed file itself).</p>
    * @param aNewValue The new file where the archived content has been extracted into (or the packed file itself).
    */
   protected void setExtractedFile(File aNewValue)
   {
      extractedFile = aNewValue;
   }

   /**
    * <p>Retrieves the name of the archive entry.</p>
    * @return Name of the archive entry.
    */
   protected String getEntryName()
   {
      return entryName;
   }
   
   /**
    * <p>Sets the name of the archive entry.</p>
    * @param aNewValue The new name of the archive entry.
    */
   protected void setEntryName(String aNewValue)
   {
      entryName = aNewValue;
   }
}
