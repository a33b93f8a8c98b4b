package org.calvero.tools.cda.base.model.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * <p>This class is a container for StringFilter objects.</p>
 * @see StringFilter
 */
public class StringFilterCollection implements IStringChecker
{
   /**
    * Insertion order is kept, and both getFilterAt() and isEqual() depend on it.
    */
   private final List<StringFilter> stringFilterList = new ArrayList<StringFilter>();
   

   /**
    * <p>Creates an empty StringFilterCollection.</p>
    */
   public StringFilterCollection()
   {
      super();
   }

   
   /**
    * <p>Creates a StringFilterCollection from the patterns passed.</p>
    * @param aPatternCollection The patterns to be used for the <code>StringFilter</code>s of this
    * <code>StringFilterCollection</code>
    */
   public StringFilterCollection(Collection<String> aPatternCollection)
   {
      this();
      // Every pattern becomes an active, case-sensitive include filter.
      addAll(aPatternCollection);
   }


   /**
    * <p>Determines whether the String passed in matches any of the filters within this <code>StringFilterCollection</code>.</p>
    * @see org.calvero.bif.text.IStringFilter#matches(String)
    */
   @Override
   public boolean matches(String aString)
   {
      return matchesAny(aString);
   }

   /**
    * <p>Tests whether the provided String conforms to any of the StringFilters within this
    * collection: The String matches any of the filters.
    * @param aString The String to be tested against this filter collection
    * @return <code>true</code>: The provided String matches any of the StringFilters <br/>
    *         <code>false</code>: The provided String does not match any of the StringFilters
    */
   public boolean matchesAny(String aString)
   {
      // A null string never matches, so matchesNone(null) returns true.
      if (aString == null)
      {
         return false;
      }
      else
      {
         // Check all exclude filters for early bail-out 
         for (StringFilter stringFilter : getExcludeFilterList())
         {
            if (stringFilter.matches(aString))
            {
               return false;
            }
         }
         // Check inclusive filter switched on
         for (StringFilter stringFilter : getIncludeFilterList())
         {
            if (stringFilter.matches(aString))
            {
               return true;
            }
         }
         // No exclusion and no inclusive match: no relevant match 
         return false;
      }
   }

   /**
    * <p>Tests whether the provided String conforms to any of the StringFilters within this
    * <code>StringFilterCollection</code>. The String matches with none of the <code>StringFilter</code>s.</p>
    * @param aString The String to be tested against this <code>StringFilterCollection</code>.
    * @return <code>true</code>: The provided String does not match any of the StringFilters<br/>
    *         <code>false</code>: The provided String matches some of the StringFilters
    */
   public boolean matchesNone(String aString)
   {
      // This also returns true for strings rejected by an exclude filter, not only for strings no
      // filter mentions.
      return !matchesAny(aString);
   }


   /**
    * <p>Adds a StringFilter to this <code>StringFilterCollection</code>.</p>
    * @param aFilter [not null] The StringFilter to be added to this <code>StringFilterCollection</code>.
    */
   public void add(StringFilter aFilter)
   {
      // Duplicates are allowed; nothing checks whether an equal filter is already present.
      getStringFilterList().add(aFilter);
   }

   /**
    * <p>Adds all Strings passed in as StringPatterns to this <code>StringFilterCollection</code>.</p>
    * @param aPatternCollection Collection of String-patterns to be added.
    */
   public void addAll(Collection<String> aPatternCollection)
   {
      if (aPatternCollection != null)
      {
         // A null collection is ignored, and a null element fails inside the StringFilter
         // constructor.
         aPatternCollection.forEach(string -> add(new StringFilter(string)));
      }
   }

   /**
    * <p>Removes a StringFilter from this <code>StringFilterCollection</code>.</p>
    * @param aFilter The StringFilter to be removed from this <code>StringFilterCollection</code>.
    * @return <code>true</code> if the StringFilter has been removed from this <code>StringFilterCollection</code>,
    *         <code>false</code> if the StringFilter passed in could not be located (removed) in the
    *         <code>StringFilterCollection</code>.
    */
   public boolean remove(StringFilter aFilter)
   {
      // Only the first equal filter is removed. Because equals ignores the exclude flag, this may
      // remove a filter with the opposite exclude setting.
      return getStringFilterList().remove(aFilter);
   }
   
   /**
    * <p>Tests whether this <code>StringFilterCollection</code> contains the <code>StringFilter</code> passed
    * in. The test is performed using the <code>equals(Object)</code> method of class StringFilter.</p>
    * @param aFilter The StringFilter to be looked up.
    * @return <code>true</code> if this <code>StringFilterCollection</code> contains the StringFilter passed
    * in, <code>false</code> if the <code>StringFilterCollection</code> does not contain the requested
    * <code>StringFilter</code>.
    */
   public boolean contains(StringFilter aFilter)
   {
      return getStringFilterList().contains(aFilter);
   }

   /**
    * <p>Retrieves an array of StringFilters contained in this <code>StringFilterCollection</code>.</p>
    * @return Array containing StringFilter objects, that are in this <code>StringFilterCollection</code>.
    */
   public StringFilter[] getFilters()
   {
      // Returns a fresh array, so callers can change the array without affecting this collection.
      StringFilter[] array = new StringFilter[getStringFilterList().size()];
      getStringFilterList().toArray(array);
      return array;
   }


   /**
    * Returns the StringFilter stored at read position.
    * The position is 0-based.
    * The result is only valid, if aIndex is within valid range (0..size-1).
    * @see java.util.List#get(int)
    * @param aIndex The position the requested StringFilter is stored at.
    * @return The StringFilter on the requested position.
    */
   public StringFilter getFilterAt(int aIndex)
   {
      return getStringFilterList().get(aIndex);
   }


   /**
    * Stores the StringFilter at the given position, replacing the previous one.
    * The position is 0-based and must be within valid range (0..size-1).
    * @see java.util.List#set(int,java.lang.Object)
    * @param aIndex The position the StringFilter is to be stored at.
    * @param aFilter The StringFilter to be stored.
    */
   public void setFilterAt(int aIndex,StringFilter aFilter)
   {
      getStringFilterList().set(aIndex,aFilter);
   }

   /**
    * Removes all StringFilter objects from this collection.
    */
   public void reset()
   {
      getStringFilterList().clear();
   }
   
   /**
    * Creates a deep copy of this StringFilterCollection.
    * The returned copy allows individual modifications
    * on its own filters without affecting the filters of
    * the original object.
    * @return The copy of this StringFilterCollection.
    */
   public StringFilterCollection copy()
   {
      StringFilterCollection clone = new StringFilterCollection();
      for (StringFilter stringFilter : getStringFilterList())
      {
         // Each filter is copied individually, so changing the active or exclude flag in the clone
         // leaves the original untouched.
         clone.add(stringFilter.copy());
      }
      return clone;
   }

   /**
    * Compares this collection of StringFilters to another
    * one. The result is a member-wise comparison of the
    * StringFilter elements. Each individual StringFilter
    * is compared using the StringFilters equals method.
    * @param anotherCollection The collection to be compared.
    * @return true, if all elements are equal. In any other
    * case false is returned.
    */
   public boolean isEqual(StringFilterCollection anotherCollection)
   {
      StringFilter[] thisPatterns = getFilters();
      StringFilter[] thatPatterns = anotherCollection.getFilters();
      // The comparison is order-sensitive: the same filters in a different order are not equal. A
      // null argument throws.
      if (thisPatterns.length != thatPatterns.length)
      {
         return false;
      }
      else
      {
         for(int i=0; i<thatPatterns.length; i++)
         {
            if (!thisPatterns[i].equals(thatPatterns[i]))
            {
               return false;
            }
         }
         return true;
      }
   }

   /**
    * Retrieves the number of StringFilters stored in this
    * collection.
    * @return The number of StringFilters stored in this collection.
    */
   public int size()
   {
      return getStringFilterList().size();
   }
   
   /**
    * <p>Tests whether this <code>StringFilterCollection</code> contains <code>StringFilter</code>s.</p>
    * @return <code>true</code> if this <code>StringFilterCollection</code> contains no <code>StringFilter</code>s
    * <code>false</code> if this <code>StringFilterCollection</code> contains any <code>StringFilter</code>s.
    * @see List#isEmpty()
    */
   public boolean isEmpty()
   {
      return getStringFilterList().isEmpty();
   }

   /**
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString()
   {
      // The capacity is only an initial guess of about 30 characters per filter; the buffer grows
      // as needed.
      StringBuffer buffer = new StringBuffer(size()*30+20);
      buffer.append("StringFilterCollection[");
      StringFilter[] filters = getFilters();
      for (int i=0; i<filters.length; i++)
      {
         if (i>0) buffer.append(',');
         filters[i].appendToBuffer(buffer);
      }
      buffer.append("]");
      return buffer.toString();
   }


   /**
    * <p>Retrieves all StringFilters in this collection that form the inclusive part.</p>
    * @return Sub-list of StringFilters from this <code>StringFilterCollection</code> that
    *         are marked as <i>include</i> (non-exclude) filters.
    */
   protected List<StringFilter> getIncludeFilterList()
   {
      return getFilters(filter -> !filter.isExclude());
   }


   /**
    * <p>Retrieves all StringFilters in this collection that form the exclusive part.</p>
    * @return Sub-list of StringFilters from this <code>StringFilterCollection</code> that
    *         are marked as <i>exclude</i> filters.
    */
   protected List<StringFilter> getExcludeFilterList()
   {
      return getFilters(filter -> filter.isExclude());
   }


   /**
    * <p>Retrieves the filters within this collection according to the filter predicate
    * received.</p>
    * @param aFilter The filter predicate
    * @return Sub-list of StringFilters from this <code>StringFilterCollection</code> that
    *         are matching the filter predicate received.
    */
   protected List<StringFilter> getFilters(Predicate<? super StringFilter> aFilter)
   {
      // Builds a new list on every call, so matchesAny() does two full scans of the filter list
      // per string.
      return getStringFilterList().stream().filter(aFilter).collect(Collectors.toList());
   }


   /**
    * <p>Retrieves the list of StringFilters that are used/managed by this <code>StringFilterCollection</code>.</p>
    * @return <code>List</code> of StringFilters contained (managed) by this <code>StringFilterCollection</code>.
    */
   protected List<StringFilter> getStringFilterList()
   {
      return stringFilterList;
   }
}
