package org.calvero.tools.cda.base.model.util;

import java.util.function.Predicate;

import org.calvero.bif.text.IStringFilter;

/**
 * <p>This is a filter interface, that answers the question whether the String passed in
 * conforms to a certain criterion, or not.</p>
 * 
 */
public interface IStringChecker extends IStringFilter, Predicate<String>
{
   /**
    * Accepts every non-null string, so a null candidate never matches even this catch-all checker.
    */
   public static final IStringChecker ALL_MATCHING = (string -> string != null);
   /**
    * Rejects everything, including null.
    */
   public static final IStringChecker NONE_MATCHING = (string -> false);

   /**
    * <p>Helper that wraps the {@link #matches(String)} method to fit to the Java-8 Predicate interface.</p>
    * @param aString The candidate to be tested.
    * @return <code>true</code> if the candidate matches, <code>false</code> in any other case. 
    */
   @Override
   public default boolean test(String aString)
   {
      // Lets any checker be used wherever a Predicate of String is expected, for example in stream
      // filters.
      return matches(aString);
   }
}
