/*
 * Checks that OptionalValue tells a value never set apart from one set to null, and that a later
 * set overwrites an earlier one.
 */
package org.calvero.tools.cda.base.model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OptionalValueTest
{
  @Test
  public void tellsSetToNullFromNeverSet()
  {
    OptionalValue<String> unset = new OptionalValue<>();
    OptionalValue<String> setToNull = new OptionalValue<>(null);
    assertFalse(unset.hasBeenSet());
    // Never set also reads as null, so only hasBeenSet tells the two cases apart.
    assertTrue(unset.isNull());
    assertTrue(setToNull.hasBeenSet());
    assertTrue(setToNull.isNull());
    // A null that was set counts as set but not as present.
    assertFalse(setToNull.isPresent());
  }

  @Test
  public void setReplacesValue()
  {
    OptionalValue<String> value = new OptionalValue<>();
    value.set("a");
    value.set("b");
    assertTrue(value.isPresent());
    assertEquals("b", value.get());
  }
}
