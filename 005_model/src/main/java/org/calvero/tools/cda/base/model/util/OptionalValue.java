package org.calvero.tools.cda.base.model.util;

/**
 * <p>Generic <code>Optional</code>-like wrapper that additionally remembers whether a value
 * has been set at all.</p>
 */
public class OptionalValue<T>
{
   /**
    * Tracks set() calls separately from the value, so "set to null" can be told apart from "never
    * set".
    */
   private boolean hasBeenSet = false;
   private T value;
   

   /**
    * <p>Creates a non-instantiated <code>OptionalValue</code>. It must be set using the
    * <code>set(T)</code> method.</p> 
    */
   public OptionalValue()
   {
      super();
   }


   /**
    * <p>Creates an instantiated <code>OptionalValue</code> by setting the value passed. If the passed value
    * is null, the resulting <code>OptionalValue</code> will be empty, but instantiated.</p>
    * @param aValue The value that is to be wrapped (may be null).
    */
   public OptionalValue(T aValue)
   {
      // A null passed here still marks the instance as set; isPresent() is then false while
      // hasBeenSet() is true.
      this();
      set(aValue);
   }


   /**
    * <p>Retrieves a flag indicating whether this object has been instantiated or not.
    * Note: The value of the flag is independent from the status indicated by
    * <code>isNull()</code>!</p>
    * @return <code>true</code> if a value has been set (even if that value is null).
    */
   public boolean hasBeenSet()
   {
      return hasBeenSet;
   }


   /**
    * <p>Short hand for <code>getValue()</code>.</p>
    * @return The value wrapped. May be null, even if this <code>OptionalValue</code> is instantiated!
    */
   public T get()
   {
      return getValue();
   }


   /**
    * <p>Wraps the given value inside this <code>OptionalValue</code> and sets this object
    * instantiated. Any previously wrapped value will be replaced!</p>
    * @param aValue The value that is to be wrapped (may be null).
    */
   public void set(T aValue)
   {
      setValue(aValue);
      // The flag is raised after storing the value, and it is never cleared again by the public
      // API.
      setHasBeenSet(true);
   }


   /**
    * <p>Retrieves a flag indicating whether a non-null value is present within this
    * <code>OptionalValue</code>. If no value is present, the <code>OptionalValue</code>
    * is either empty or the <code>OptionalValue</code> is not instantiated!</p>
    * @return <code>true</code> if a value is present, <code>false</code> if either no
    *         value is present or this <code>OptionalValue</code> is not instantiated.
    */
   public boolean isPresent()
   {
      // Both conditions are needed, because an unset instance also holds null.
      return hasBeenSet() && !isNull();
   }

   /**
    * <p>Retrieves a flag indicating whether no value is present within this
    * <code>OptionalValue</code>. To find out, whether this
    * <code>OptionalValue</code> is instantiated, one can use the <code>hasBeenSet()</code>
    * method.</p>
    * @return <code>true</code> if the wrapped value is null, regardless of whether this
    *         <code>OptionalValue</code> has been instantiated or not.
    */
   public boolean isNull()
   {
      // Before any set() call this is true as well, since the field starts as null.
      return getValue() == null;
   }


   /**
    * <p>Sets the flag that indicates that this object has been instantiated (or not).</p>
    * @param aNewValue The new flag value.
    */
   protected void setHasBeenSet(boolean aNewValue)
   {
      hasBeenSet = aNewValue;
   }


   /**
    * <p>Retrieves the value that this object wraps.</p> 
    * @return The value that this object wraps. May be null, if not instantiated!
    */
   protected T getValue()
   {
      return value;
   }


   /**
    * <p>Sets the value that is to be wrapped by this object. The flag for instantiation-
    * status should be set separately.</p>
    * @param aNewValue The new value to be wrapped.
    */
   protected void setValue(T aNewValue)
   {
      value = aNewValue;
   }
}
