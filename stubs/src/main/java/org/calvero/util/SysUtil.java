/* Replacement of the maker's utility library (not to be had): only the members this project calls. */
package org.calvero.util;

public class SysUtil
{
  private static final SysUtil SOLE_INSTANCE = new SysUtil();

  public static SysUtil current()
  {
    return SOLE_INSTANCE;
  }

  /** Sleeps the given milliseconds; an interrupt ends the sleep and stays set on the thread. */
  public void sleep(long milliseconds)
  {
    try
    {
      Thread.sleep(milliseconds);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  }
}
