/*
 * Checks that PrioritySorter orders items by the priority registered for them, with unlisted items
 * taking a default priority. Ascending ties keep the input order, and descending gives the exact
 * reverse of the ascending result. A match function decides which registered entry an item gets.
 */
package org.calvero.tools.cda.base.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PrioritySorterTest
{
  /**
   * The input puts "third" before "fourth" and "fourth" before "first", so the expected lists show
   * how ties are ordered.
   */
  private static final List<String> WORDS = Arrays.asList("third", "second", "fourth", "first");

  @Test
  public void sortsByPriorityWithUnlistedAtDefault()
  {
    PrioritySorter<String> sorter = PrioritySorter.<String> create().add("first", 1).add("second", 2);
    assertEquals(Arrays.asList("first", "second", "third", "fourth"), sorter.sortAscending(WORDS));
    // The two unlisted words tie at the default, yet they swap places here, because descending
    // reverses the whole ascending list.
    assertEquals(Arrays.asList("fourth", "third", "second", "first"), sorter.sortDescending(WORDS));
  }

  @Test
  public void defaultPriorityPlacesUnlistedBeforeHigherPriorities()
  {
    PrioritySorter<String> sorter = PrioritySorter.<String> create().add("first", 200).setDefaultPriority(300);
    // An entry added after setDefaultPriority still counts. With a default of 300, the unlisted
    // words fall between 200 and 400.
    sorter.add("second", 400);
    assertEquals(Arrays.asList("first", "third", "fourth", "second"), sorter.sortAscending(WORDS));
  }

  @Test
  public void matchFunctionDecidesWhichEntryApplies()
  {
    PrioritySorter<String> sorter = PrioritySorter.<String> create().add("f", 1).add("fourth", 0)
      .setMatchFunction((registered, candidate) -> candidate.startsWith(registered));
    // The first matching entry wins, so "fourth" gets 1 from "f", not 0.
    assertEquals(Arrays.asList("fourth", "first", "third", "second"), sorter.sortAscending(WORDS));
  }
}
