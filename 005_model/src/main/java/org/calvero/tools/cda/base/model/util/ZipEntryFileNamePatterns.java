package org.calvero.tools.cda.base.model.util;

import java.util.zip.ZipEntry;

import org.calvero.file.IZipEntryFilter;
import org.calvero.text.StringPatternCollection;
import org.calvero.tools.cda.base.util.StringUtil;

/**
 * <p>This is a filter for ZIP-entries that collects patterns to be matched against
 * ZIP-entry filenames.</p>  
 */
public class ZipEntryFileNamePatterns implements IZipEntryFilter
{
   private final StringPatternCollection patternCollection = new StringPatternCollection();
   
   /**
    * <p>Creates an empty instance of ZipEntryFileNamePatterns.</p>
    */
   public ZipEntryFileNamePatterns()
   {
      super();
   }
   

   /**
    * <p>Creates an instance of ZipEntryFileNamePatterns prefilled with the patterns passed in.</p>
    * @param aPatternArray Array of patterns that is to be used for the new <code>ZipEntryFileNamePatterns</code>.
    */
   public ZipEntryFileNamePatterns(String... aPatternArray)
   {
      this();
      addPatterns(aPatternArray);
   }


   /**
    * <p>Tests whether the received ZipEntry's filename matches.</p>
    * @param aZipEntry ZipEntry whose filename is matched.
    * @return <code>true</code> if this filter matches the ZipEntry's filename. <code>false</code> in any other case.
    * @see IZipEntryFilter#matches(ZipEntry)
    */
   @Override
   public boolean matches(ZipEntry aZipEntry)
   {
      // Only the last path segment is matched, for example "META-INF/x/a.xml" is tested as
      // "a.xml".
      String fileName = determineFileName(aZipEntry);
      return getPatternCollection().matches(fileName);
   }
   
   /**
    * <p>Adds the patterns passed in to this <code>ZipEntryFileNamePatterns</code>.</p>
    * @param aPatternArray Array of patterns to be added.
    */
   public void addPatterns(String... aPatternArray)
   {
      getPatternCollection().addPatterns(aPatternArray);
   }


   /**
    * <p>Extracts the actual file name from the received zip entry flattening all path information contained in the
    * ZipEntry's name.</p>
    * @param aZipEntry The ZipEntry whose file name is to be determined.
    * @return The actual file name, derived from the ZipEntry's name.
    */
   protected String determineFileName(final ZipEntry aZipEntry) // NOPMD
   {
      // Relies on entry names always using '/' as the separator, as ZIP entries do.
      return str().cutHead(aZipEntry.getName(),"/");
   }

   /**
    * <p>Retrieves the collection of file name patterns.</p>
    * @return The <code>StringPatternCollection</code> holding the patterns.
    */
   protected StringPatternCollection getPatternCollection()
   {
      return patternCollection;
   }
   
   /**
    * <p>Convenience short-hand for the <code>StringUtil</code> singleton.</p>
    * @return The single instance of <code>StringUtil</code>.
    */
   protected StringUtil str()
   {
      return StringUtil.instance();
   }
}
