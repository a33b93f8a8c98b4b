package org.calvero.tools.cda.base.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiFunction;

/**
 * In general {@link Comparator} is used to define sort order of a collection of object with the same type.
 * However in some cases the elements of a colection are partial ordered, but an object could relate to each
 * other and so the sort order could be defined implicitly.
 * For example having string "first" to be sorted before string "second", but the order of "third" and "fourth"
 * in most cases not relevant. Than "first" and "second" are assigned with a lower priority as "third" or "fourth".<br/>
 * A {@link PrioritySorter} is used to sort a list of object and allows to specify a priority related to the objects.
 * Having more than two objects to compare the sorter takes care that in any case the objects with lower priority
 * will be sorted in advance to any other object with higher priority.<br/>
 * Regarded class is a sort of specialized Comparator for objects of same type.
 */
public class PrioritySorter<T>
{
  /**
   * Objects with explicit priorities, searched in insertion order, so the first match wins for
   * duplicates.
   */
  private final List<PrioritizedObject<T>> prioritizedObjects = new ArrayList<>();
  /**
   * Used for every element with no matching entry, so unlisted objects sort after those given a
   * lower number.
   */
  private int                              defaultPriority    = 100;
  private BiFunction<T, T, Boolean> matchFunction;

  public static <E> PrioritySorter<E> create()
  {
    return new PrioritySorter<E>();
  }

  /**
   * Returns a new list; the input is not changed. The sort is stable, so equal priorities keep
   * their input order.
   */
  public List<T> sortAscending(final Collection<T> collection)
  {
    final List<T> sortedList = new ArrayList<>(collection);
    Collections.sort(sortedList, createComparator());
    return sortedList;
  }

  public List<T> sortDescending(final Collection<T> collection)
  {
    final List<T> sortedList = sortAscending(collection);
    Collections.reverse(sortedList);
    // Reversing also reverses the input order of equal priorities.
    return sortedList;
  }

  public PrioritySorter<T> add(final T object, final int priority)
  {
    getPrioritizedObjects().add(new PrioritizedObject<T>(object, priority));
    return this;
  }

  public int getDefaultPriority()
  {
    return this.defaultPriority;
  }

  public PrioritySorter<T> setDefaultPriority(final int defaultPriority)
  {
    this.defaultPriority = defaultPriority;
    return this;
  }

  public PrioritySorter<T> setMatchFunction(final BiFunction<T, T, Boolean> matchFunction)
  {
    this.matchFunction = matchFunction;
    return this;
  }

  protected PrioritizedObject<T> getPrioritizedObject(final T object)
  {
    for (final PrioritizedObject<T> prioritizedObject : getPrioritizedObjects())
    {
      if (matches(prioritizedObject, object))
      {
        return prioritizedObject;
      }
    }
    return null;
  }

  /**
   * Without a match function, equals() on the registered object decides; a null registered object
   * throws.
   */
  protected boolean matches(final PrioritizedObject<T> prioritizedObject, final T object)
  {
    if (getMatchFunction() == null)
    {
      return prioritizedObject.getObject().equals(object);
    }
    return getMatchFunction().apply(prioritizedObject.getObject(), object);
  }

  protected Comparator<? super T> createComparator()
  {
    return new PrioritizingComparator();
  }

  protected List<PrioritizedObject<T>> getPrioritizedObjects()
  {
    return this.prioritizedObjects;
  }

  protected BiFunction<T, T, Boolean> getMatchFunction()
  {
    return this.matchFunction;
  }

  protected static class PrioritizedObject<T>
  {
    private final T   object;
    private final int priority;

    protected PrioritizedObject(final T object, final int priority)
    {
      this.object = object;
      this.priority = priority;
    }

    public T getObject()
    {
      return this.object;
    }

    public int getPriority()
    {
      return this.priority;
    }
  }

  protected class PrioritizingComparator implements Comparator<T>
  {
    @Override
    public int compare(final T object1, final T object2)
    {
      // Each compare scans the whole priority list, so sorting cost grows with the number of
      // registered objects.
      final Integer prio1 = getPriority(getPrioritizedObject(object1));
      final Integer prio2 = getPriority(getPrioritizedObject(object2));
      return prio1.compareTo(prio2);
    }

    private Integer getPriority(final PrioritizedObject<T> prioritizedObject)
    {
      return prioritizedObject == null ? getDefaultPriority() : prioritizedObject.getPriority();
    }
  }
}
