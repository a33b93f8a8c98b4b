package org.calvero.tools.cda.base.model.workset;

import java.io.File;

import org.calvero.file.FileUtil;
import org.calvero.text.StringPattern;
import org.calvero.tools.cda.base.model.IStringRepresentation;

/**
 * <p>This is a simply string wrapper to be used within classpath-definition arrays.</p>
 * 
 */
public class ClasspathPartDefinition implements IStringRepresentation
{
   /**
    * Shared zero-length array; it is safe to share because an empty array has no elements that
    * could be changed.
    */
   public static final ClasspathPartDefinition[] EMPTY_ARRAY = new ClasspathPartDefinition[0]; 

   /** The stringual definition. May be file name or pattern. */
   private String definition = null;

   /** The classpath part definition type, describing how to treat this definition. */
   private ClasspathPartDefinitionType type = ClasspathPartDefinitionType.BINARIES;
   
   /** Additional information that differ depending on the definition type. */
   private String supplementaryData = null;

   
   /**
    * <p>Creates an instance of ClasspathPartDefinition.</p>
    * @see #setDefinition(String)
    * @param aDefinition [not null] The string serving as definition.
    */
   public ClasspathPartDefinition(String aDefinition)
   {
      // Plain definitions default to binaries with no supplementary data.
      this (aDefinition,ClasspathPartDefinitionType.BINARIES);
   }


   /**
    * <p>Creates a new ClasspathPartDefinition defining a string based classpath part.</p>
    * @see #setDefinition(String)
    * @param aDefinition [not null] The string serving as definition.
    * @param aDefinitionType [not null] The classpath part definition type, describing how to treat this definition.
    */
   public ClasspathPartDefinition(String aDefinition,ClasspathPartDefinitionType aDefinitionType)
   {
      this(aDefinition,null,aDefinitionType);
   }


   /**
    * <p>Creates a new ClasspathPartDefinition defining a string based classpath part.</p>
    * @see #setDefinition(String)
    * @param aDefinition [not null] The string serving as definition.
    * @param aSupplementaryData [may be null] Additional data and information that is specific for certain definition types.
    * @param aDefinitionType [not null] The classpath part definition type, describing how to treat this definition.
    */
   public ClasspathPartDefinition(String aDefinition,String aSupplementaryData,ClasspathPartDefinitionType aDefinitionType)
   {
      // Checked here because setDefinition, hashCode and equals all dereference the definition.
      if (aDefinition == null)
      {
         throw new IllegalArgumentException("definition must not be null!");
      }
      setDefinition(aDefinition);
      setSupplementaryData(aSupplementaryData);
      // The type is not null-checked; a null type makes hashCode throw.
      setType(aDefinitionType);
   }


   /**
    * <p>Retrieves the string contained within this definition.</p>
    * @return Stringual definition.
    */
   public String getDefinition()
   {
      return definition;
   }

   /**
    * <p>Retrieves the type of the classpath (part).</p>
    * @return the current type.
    */
   public ClasspathPartDefinitionType getType()
   {
      return type;
   }

   /**
    * Sets the type.
    * @param aNewValue the new type.
    */
   public void setType(ClasspathPartDefinitionType aNewValue)
   {
      type = aNewValue;
   }


   /**
    * <p>Retrieves the additional information contained in this classpath-part definition.</p>
    * @return [may be null] The additional data that is specific for certain definition types.
    */
   public String getSupplementaryData()
   {
      return supplementaryData;
   }

   /**
    * <p>Sets the supplementaryData.</p>
    * @param aNewValue [may be null] The new supplementary data
    */
   public void setSupplementaryData(String aNewValue)
   {
      supplementaryData = aNewValue;
   }

   /**
    * <p>Indicates, whether this definition contains supplementary data.</p>
    * @return <code>true</code> if this definition contains supplementary data
    */
   public boolean hasSupplementaryData()
   {
      return getSupplementaryData() != null;
   }
   
   /**
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString()
   {
      return String.format("%s('%s')",this.getClass().getSimpleName(),getDefinition());
   }
   
   /**
    * @see org.calvero.tools.cda.base.model.IStringRepresentation#getStringRepresentation()
    */
   @Override
   public String getStringRepresentation()
   {
      return getDefinition();
   }

   /**
    * <p>Retrieves a flag indicating whether this <code>ClasspathDefinition</code> is a pattern.</p>
    * @return <code>true</code> if this classpath definition contains wildcards (within a pattern), <code>false</code> if it does not contain any wildcard (only direct strings).
    */
   public boolean isPattern()
   {
      return StringPattern.containsWildcard(getDefinition());
   }

   /**
    * <p>Indicates whether this <code>ClasspathPartDefinition</code> is an Eclipse project classpath.</p>
    * @return <code>true</code>, if this <code>ClasspathPartDefinition</code> is an Eclipse project classpath, <code>false</code> in any other case.
    */
   public boolean isEclipseProjectClasspath()
   {
      File file = new File(getDefinition());
      final String filename = file.getName();
      // Only the last path element is compared, and it must equal ".classpath" exactly,
      // case-sensitive.
      return ".classpath".equals(filename);
   }


   /**
    * Tests, whether this Filename represents a Web-Application-Archive.
    * @return <code>true</code> if this filename ends with <code>.war</code>
    */
   public boolean isWebApplicationArchive()
   {
      // Case-sensitive check, so "APP.WAR" is not recognized.
      return getDefinition().endsWith(".war");
   }

   /**
    * Tests, whether this Filename represents an Enterprise-Application-Archive.
    * @return <code>true</code> if this filename ends with <code>.ear</code>
    */
   public boolean isEnterpriseApplicationArchive()
   {
      return getDefinition().endsWith(".ear");
   }
   /**
    * <p>Creates a copy of this ClasspathPartDefinition.</p>
    * @return [not null] The new instance, which is a copy of this ClasspathPartDefinition.
    */
   public ClasspathPartDefinition copy()
   {
      // The single-argument constructor runs setDefinition again; the definition is already
      // normalized, so it stays the same.
      ClasspathPartDefinition copy = new ClasspathPartDefinition(getDefinition());
      copy.setType(getType());
      copy.setSupplementaryData(getSupplementaryData());
      return copy;
   }

   
   /**
    * <p>Sets the definition.<br/>
    * Path informations are converted to the Java/Unix standard of using <code>'/'</code> (slash) instead of <code>'\'</code> (backslash),
    * to guarantee proper platform independent matching.</p>
    * @param aNewValue the new definition (a path contained herein will be converted to the Java/Unix standard)
    */
   public void setDefinition(String aNewValue)
   {
      // Normalizing to forward slashes makes "lib\a.jar" and "lib/a.jar" equal under equals and
      // hashCode.
      definition = fileUtil().javaFilename(aNewValue);
   }

   
   /**
    * <p>Compares the ClasspathPartDefinition to the given object.</p>
    * @param aObject [may be null] The object to compare to.
    * @return true if the given object is a ClasspathPartDefinition that is equal to this ClasspathPartDefinition.
    */
   @Override
   public boolean equals(Object aObject)
   {
      if (!(aObject instanceof ClasspathPartDefinition))
      {
         return false;
      }
      else
      {
         ClasspathPartDefinition other = (ClasspathPartDefinition)aObject;
         if (getType() != other.getType())
         {
            return false;
         }
         if (hasSupplementaryData() != other.hasSupplementaryData())
         {
            return false;
         }
         // Both sides have data at this point, so calling equals on this side cannot hit null.
         if (hasSupplementaryData() && !getSupplementaryData().equals(other.getSupplementaryData()))
         {
            return false;
         }
         return getDefinition().equals(other.getDefinition());
      }
   }

   
   /**
    * <p>Calculates the ClasspathPartDefinition's hash code.</p>
    * @return The object's hash code.
    */
   @Override
   public int hashCode()
   {
      // Uses the same fields as equals. A null supplementary value simply adds nothing to the
      // hash.
      int hash = getDefinition().hashCode() ^ getType().hashCode();
      if (hasSupplementaryData())
      {
         hash ^= getSupplementaryData().hashCode();
      }
      return hash;
   }
   
   
   /**
    * <p>Retrieves the <code>FileUtil</code> singleton instance</p>
    * @return The <code>FileUtil</code> singleton.
    */
   protected FileUtil fileUtil()
   {
      return FileUtil.current();
   }
}
