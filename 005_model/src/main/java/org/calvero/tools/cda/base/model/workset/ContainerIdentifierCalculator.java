package org.calvero.tools.cda.base.model.workset;

import java.util.function.Function;

import org.calvero.text.StringPatternCollection;
import org.calvero.tools.cda.base.model.ClassContainer;

/**
 * <p>This calculator generates the identifier depending on the workset version used.
 * By supporting differently working identifiers, workset stores in different versions
 * can be opened. As of workset version 11, the {@link #WS_VERSION_11_OR_NEWER} is used.</p>
 */
public enum ContainerIdentifierCalculator
{
   /** The identifier used with workset version 10 or older. It is the container's qualified name or its short display string. */
   WS_VERSION_10_OR_OLDER(ContainerIdentifierCalculator::getIdentifierVersion10AndOlder),

   /** The identifier used with workset version 11 or later. It is the container's name. */
   WS_VERSION_11_OR_NEWER(ContainerIdentifierCalculator::getIdentifierVersion11AndNewer);

   /** Folder name patterns used to shorten the display string of class containers. */
   private static final String[] CLASS_FOLDER_PATTERNS = new String[] {"bin","classes","class","target"};

   /** Class container folder names' filter */
   private static final StringPatternCollection CLASS_FOLDER_NAMES_FILTER = new StringPatternCollection(CLASS_FOLDER_PATTERNS);

   
   
   /** The function used to generate the identifier for a given container. */
   private final Function<ClassContainer,String> identifierGenerator;
   
   
   /**
    * <p>Calculates the identifier for a given class container.</p>
    * @param aClassContainer [not null] The container for which the identifier is to be generated
    * @return The calculated identifier for the given container. (May be null, depending on the calculator used.)
    */
   private static String getIdentifierVersion10AndOlder(ClassContainer aClassContainer)
   {
      // The qualified name of the container is fetched
      String identifier = aClassContainer.getQualifiedName();
      // Qualified name comes first; the short display string is only the fallback when there is
      // none.
      if (identifier == null)
      {
         // No qualified name available: use the short display string based on the common class folder names
         identifier = aClassContainer.shortDisplayString(CLASS_FOLDER_NAMES_FILTER);
      }
      // The leading slash keeps archive identifiers distinct from folder identifiers that have the
      // same text.
      if (aClassContainer.isArchive())
      {
         // Archives get a leading slash
         identifier = "/" + identifier;
      }
      return identifier;
   }
   
   
   /**
    * <p>Calculates the identifier for a given class container.</p>
    * @param aClassContainer [not null] The container for which the identifier is to be generated
    * @return The calculated identifier for the given container. (May be null, depending on the calculator used.)
    */
   private static String getIdentifierVersion11AndNewer(ClassContainer aClassContainer)
   {
      // The name of the container is fetched
      return aClassContainer.getName();
   }
   
   
   /**
    * <p>Creates the enum entry with a predefined calculator function.</p>
    * @param anIdentifierGenerator [not null] The calculator function.
    */
   private ContainerIdentifierCalculator(Function<ClassContainer,String> anIdentifierGenerator)
   {
      // Each constant is bound to its own identifier function once, when the enum is initialized.
      identifierGenerator = anIdentifierGenerator;
   }

   
   /**
    * <p>Calculates the identifier for a given class container.</p>
    * @param aClassContainer [not null] The container for which the identifier is to be generated
    * @return The calculated identifier for the given container. (May be null, depending on the calculator used.)
    */
   public String getIdentifierOf(ClassContainer aClassContainer)
   {
      return getIdentifierGenerator().apply(aClassContainer);
   }
   
   
   /**
    * <p>Retrieves the calculator function.</p>
    * @return The calculator function.
    */
   private Function<ClassContainer,String> getIdentifierGenerator()
   {
      return identifierGenerator;
   }
}
