package org.calvero.tools.cda.base.model.util;

import org.calvero.text.StringPattern;

/**
 * <p>This is an enhanced StringPattern class. It adds the ability to be switched
 * enabled or disabled. Furthermore it can be marked as an exclude filter.</p>
 * @see StringPattern
 */
public class StringFilter extends StringPattern implements IStringChecker
{
   private static final long serialVersionUID = 1L; // this class is serializable

   /**
    * Makes a multi-character wildcard also match zero characters, so a pattern like "a*" matches
    * "a".
    */
   protected static final boolean SUPPORT_EMPTY_STRING_MATCH = true;
   protected static final char DIGIT_WILDCARD_CHAR = '#';
   /**
    * The marker is printed only for exclude filters; include filters print EXCLUDE_OFF, which adds
    * nothing.
    */
   protected static final String EXCLUDE_ON = "[X]";
   protected static final String EXCLUDE_OFF = "";
   
   /** Indicates whether this filter is currently active. */
   private boolean isActive = true;
   /** Indicates whether this filter is an exclude filter. */
   private boolean isExclude = false;
   
   
   /**
    * <p>Creates an instance of StringFilter.</p>
    * @param aPattern [not null] The pattern used for matching.
    * @param doIgnoreCase The flag indicating whether case of letters is to be ignored or not. 
    * @param isActive The new 'active' status.
    */
   public StringFilter(String aPattern,boolean doIgnoreCase,boolean isActive)
   {
      // The active flag must be applied after the delegated constructor, which leaves the filter
      // active by default.
      this(aPattern,doIgnoreCase);
      setActive(isActive);
   }
   

   /**
    * <p>Creates an instance of StringFilter.</p>
    * @param aPattern [not null] The pattern used for matching.
    * @param doIgnoreCase The flag indicating whether case of letters is to be ignored or not.
    */
   public StringFilter(String aPattern,boolean doIgnoreCase)
   {
      super(aPattern,doIgnoreCase);
      multiCharWildcardMatchesEmptyString(SUPPORT_EMPTY_STRING_MATCH);
      // Every constructor applies the same empty-match and digit-wildcard settings, so filters
      // built in different ways behave alike.
      setDigitWildcardChar(DIGIT_WILDCARD_CHAR);
   }


   /**
    * <p>Creates a StringFilter from the pattern passed and enables case sensitive matching.</p>
    * @param aPattern [not null] The pattern for this filter.
    */
   public StringFilter(String aPattern)
   {
      super(aPattern);
      multiCharWildcardMatchesEmptyString(SUPPORT_EMPTY_STRING_MATCH);
      setDigitWildcardChar(DIGIT_WILDCARD_CHAR);
   }


   /**
    * Creates a StringFilter from the pattern passed and enables case sensitive matching.
    * @param aPattern The base pattern for this StringPattern.
    * @param aDigitWildcardChar The char used as wildcard for 1 or 2 digit numbers.
    */
   public StringFilter(String aPattern,char aDigitWildcardChar)
   {
      super(aPattern,aDigitWildcardChar);
      multiCharWildcardMatchesEmptyString(SUPPORT_EMPTY_STRING_MATCH);
      setDigitWildcardChar(aDigitWildcardChar);
   }


   /**
    * Creates a StringFilter from the pattern passed.
    * @param aPattern The base pattern for this filter.
    * @param doIgnoreCase The flag indicating whether case insensitive (true) or sensitive (false) matching
    *                     is to be used.
    * @param aDigitWildcardChar The char used as wildcard for 1 or 2 digit numbers.
    */
   public StringFilter(String aPattern,boolean doIgnoreCase,char aDigitWildcardChar)
   {
      super(aPattern,doIgnoreCase,aDigitWildcardChar);
      multiCharWildcardMatchesEmptyString(SUPPORT_EMPTY_STRING_MATCH);
      setDigitWildcardChar(aDigitWildcardChar);
   }
 

   /**
    * <p>Retrieves the activity status of this filter (<code>true</code>: active; <code>false</code>: inactive).</p>
    * @return The current activity status: <code>true</code>: active; <code>false</code>: inactive.
    * @see #setActive(boolean)
    */
   public boolean isActive()
   {
      return isActive;
   }
   
   /**
    * <p>Retrieves the exclude status of this filter (<code>true</code>: exclude on; <code>false</code>: exclude off).</p>
    * @return The current exclude status: <code>true</code>: exclude on; <code>false</code>: exclude off.
    * @see #setExclude(boolean)
    */
   public boolean isExclude()
   {
      return isExclude;
   }

   /**
    * <p>Sets the activity status of this filter (<code>true</code>: active; <code>false</code>: inactive).</p>
    * @param aStatus The new activity status <code>true</code>: active; <code>false</code>: inactive.
    * @see #isActive()
    */
   public void setActive(boolean aStatus)
   {
      isActive = aStatus;
   }

   /**
    * <p>Sets the exclude status of this filter (<code>true</code>: exclude on; <code>false</code>: exclude off).</p>
    * @param aStatus The new exclude status <code>true</code>: exclude on; <code>false</code>: exclude off.
    * @see #isExclude()
    */
   public void setExclude(boolean aStatus)
   {
      isExclude = aStatus;
   }

   /**
    * {@inheritDoc}
    * @see org.calvero.bif.text.IStringFilter#matches(java.lang.String)
    */
   @Override
   public boolean matches(String aProbe)
   {
      // An inactive filter matches nothing. Inside a collection, an inactive exclude filter
      // therefore excludes nothing.
      if (isActive())
      {
         return super.matches(aProbe);
      }
      else
      {
         return false; 
      }
   }
   
   /**
    * {@inheritDoc}
    * @see java.lang.Object#equals(Object)
    */
   @Override
   public boolean equals(Object obj)
   {
      if (obj instanceof StringFilter)
      {
         StringFilter otherFilter = (StringFilter)obj;
         if (super.equals(otherFilter))
         {
            // Equality considers the superclass state and the active flag, but not the exclude
            // flag. An include filter and an exclude filter with the same pattern are therefore
            // equal.
            return isActive() == otherFilter.isActive();
         }
      }
      return false;
   }

   /**
    * @see java.lang.Object#hashCode()
    */
   @Override
   public int hashCode()
   {
      int hashCode = super.hashCode();
      if (!isActive())
      {
         // Negating the hash for inactive filters keeps it consistent with equals, which
         // distinguishes filters by their active flag.
         hashCode = -1 * hashCode;
      }
      return hashCode;
   }
   
   /**
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString()
   {
      StringBuffer buffer = new StringBuffer(30);
      appendToBuffer(buffer);
      return buffer.toString();
   }
   
   /**
    * Append information about this filter to given string buffer.
    * @param aBuffer Buffer to be used for appending.
    */
   public void appendToBuffer(StringBuffer aBuffer)
   {
      // The output looks like +[X]"pattern" for an active exclude filter or -"pattern" for an
      // inactive include filter.
      aBuffer.append(isActiveAsString());
      aBuffer.append(isExcludeAsString());
      aBuffer.append('\"');
      aBuffer.append(getPattern());
      aBuffer.append('\"');
   }

   
   /**
    * <p>Returns a deep copy of this StringFilter.</p>
    * @return The copy created.
    */
   @Override
   public StringFilter copy()
   {
      // The pattern, case flag and digit wildcard are passed on, so the copy matches alike.
      StringFilter newFilter = new StringFilter(this.getPattern(),this.getIgnoreCase(),this.getDigitWildcardChar());
      newFilter.setActive(isActive());
      newFilter.setExclude(isExclude());
      return newFilter;
   }

   
   /**
    * <p>Retrieves the string representation of the <code>isActive</code> flag.</p>
    * @return <code>+</code> if active, <code>-</code> if inactive.
    */
   protected String isActiveAsString()
   {
      return isActive() ? "+" : "-";
   }


   /**
    * <p>Retrieves the string representation of the <code>isExclude</code> flag.</p>
    * @return <code>[X]</code> if exclude is on, <code>""</code> if exclude is off.
    */
   protected String isExcludeAsString()
   {
      return isExclude() ? EXCLUDE_ON : EXCLUDE_OFF;
   }
}
