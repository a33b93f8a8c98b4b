/*
 * Checks that the two IStringChecker constants work as stream filter predicates over a null, an
 * empty and a plain string.
 */
package org.calvero.tools.cda.base.model.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class IStringCheckerTest
{
  private static final List<String> CANDIDATES = Arrays.asList("a", null, "");

  @Test
  public void allAndNoneMatchingFilterAsPredicates()
  {
    // Only null is dropped; the empty string still matches.
    assertEquals(Arrays.asList("a", ""), CANDIDATES.stream().filter(IStringChecker.ALL_MATCHING).collect(Collectors.toList()));
    // Every candidate is rejected, including null.
    assertEquals(0, CANDIDATES.stream().filter(IStringChecker.NONE_MATCHING).count());
  }
}
