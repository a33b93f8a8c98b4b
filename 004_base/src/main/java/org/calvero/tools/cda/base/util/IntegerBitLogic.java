/*
 * Accumulates the XOR of all integers passed through chained xor calls, and getValue returns 0
 * until the first call.
 */
package org.calvero.tools.cda.base.util;

public class IntegerBitLogic
{
  private boolean initialized = false;
  private int     value;

  public static IntegerBitLogic create()
  {
    return new IntegerBitLogic();
  }

  protected IntegerBitLogic()
  {
  }

  public IntegerBitLogic xor(final int intValue)
  {
    // The first call stores its argument and later calls XOR into it, so xor(5).xor(3) gives 5,
    // then 6.
    if (isInitialized())
    {
      value ^= intValue;
    }
    else
    {
      value = intValue;
      beInitialized();
    }
    return this;
  }

  public int getValue()
  {
    return value;
  }

  @Override
  public String toString()
  {
    return String.format("%s(%d)", getClass().getSimpleName(), getValue());
  }

  public boolean isInitialized()
  {
    return initialized;
  }

  protected void beInitialized()
  {
    initialized = true;
  }
}
