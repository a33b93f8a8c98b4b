/*
 * Checks that a fresh IntegerBitLogic reports itself uninitialized and that chained xor calls
 * combine every value they are given.
 */
package org.calvero.tools.cda.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class IntegerBitLogicTest
{
  @Test
  public void accumulatesXorStartingWithFirstValue()
  {
    assertFalse(IntegerBitLogic.create().isInitialized());
    // Worked example: 0110 ^ 0011 is 0101, and 0101 ^ 1000 is 1101, so 13 is expected.
    assertEquals(0b0110 ^ 0b0011 ^ 0b1000, IntegerBitLogic.create().xor(0b0110).xor(0b0011).xor(0b1000).getValue());
    assertEquals(-5, IntegerBitLogic.create().xor(-5).getValue());
  }
}
