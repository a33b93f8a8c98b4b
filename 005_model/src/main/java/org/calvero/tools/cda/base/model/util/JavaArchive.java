package org.calvero.tools.cda.base.model.util;

import java.io.File;
import java.io.IOException;
import java.util.Optional;

import org.calvero.file.ArchiveTOC;
import org.calvero.file.FileInfo;
import org.calvero.tools.cda.base.util.CollectionUtil;
import org.calvero.util.NamedValueList;

/**
 * <p>This is a file based wrapper around a JAR-file.</p>
 * 
 */
public class JavaArchive
{
   private final File zipFile;
   private final NamedValueList<FileInfo[]> toc;

   
   /**
    * <p>Creates an instance of JavaArchive.</p>
    * @param aZipFile [not null] The file that is wrapped by this object.
    * @throws IOException If the file is not accessible.
    */
   public JavaArchive(File aZipFile) throws IOException
   {
      zipFile = aZipFile;
      ArchiveTOC archiveTOC = new ArchiveTOC(zipFile);
      // The table of contents is read once here; later changes to the archive on disk are not seen
      // by this object.
      toc = archiveTOC.toc();
   }
   

   /**
    * <p>Searches for a file within the archive and returns an <code>Optional</code>.</p>
    * @param aFilename [not null] The name of the file to be looked up within the archive.
    * @return <code>Optional</code> containing the file's info, if the archive contains a file with the name
    *         passed in. Otherwise an empty <code>Optional</code> will be returned.
    */
   public Optional<FileInfo> findFile(String aFilename)
   {
      File file = new File(aFilename);
      // A name without any folder part has no parent and is looked up under the root folder "".
      String folderName = file.getParent() == null ? "" : file.getParent();
      // The table of contents is keyed by folder path; for example "a/b/C.class" is looked up
      // under "a/b" and then searched for "C.class".
      FileInfo[] fileInfos = getTOC().getValue(folderName);

      return findFileIn(fileInfos,file.getName());
   }

   /**
    * <p>Retrieves the file that this object is wrapped around.</p>
    * @return <code>File</code> that this object is wrapped around.
    */
   public File getZipFile()
   {
      return zipFile;
   }


   /**
    * <p>Searches the given file infos for the file with the name passed in - returns the corresponding <code>Optional</code>.<br/>
    * This method does not perform a recursive search. Only the folder passed in is examined.</p>
    * @param aFileInfoArray Infos of the files to be searched
    * @param aFilename File name to be searched
    * @return <code>Optional</code> containing FileInfo object for the requested file, empty it is not contained
    * in the given <code>aFileInfoArray</code>.
    */
   protected Optional<FileInfo> findFileIn(FileInfo[] aFileInfoArray,String aFilename)
   {
      // A folder missing from the table of contents yields null or an empty array, and both end up
      // as an empty result.
      if (!coll().isNullOrEmpty(aFileInfoArray))
      {
         for (FileInfo fileInfo : aFileInfoArray)
         {
            // The first entry with an exact, case-sensitive name match wins; later duplicates are
            // never returned.
            if (fileInfo.getName().equals(aFilename))
            {
               return Optional.of(fileInfo);
            }
         }
      }
      return Optional.empty();
   }

   /**
    * <p>Retrieves the Table Of Contents of this Archive</p>
    * @return <code>NamedValueList</code>, that is a mapping of paths to entry FileInfo arrays
    */
   protected NamedValueList<FileInfo[]> getTOC()
   {
      return toc;
   }


   /**
    * <p>Convenience accessor for <code>CollectionUtil</code>.</p>
    * @return The single instance of <code>CollectionUtil</code>.
    */
   protected CollectionUtil coll()
   {
      return CollectionUtil.instance();
   }
}
