/* Replacement of the maker's utility library (not to be had): only the members this project calls. */
package org.calvero.util;

import java.io.IOException;
import java.io.Reader;

public class IOUtil
{
  private static final IOUtil SOLE_INSTANCE = new IOUtil();

  public static IOUtil current()
  {
    return SOLE_INSTANCE;
  }

  /** Reads all text from the reader; the caller closes it. */
  public String readTextFrom(Reader reader) throws IOException
  {
    StringBuilder text = new StringBuilder();
    char[] buffer = new char[4096];
    int count;
    while ((count = reader.read(buffer)) >= 0)
    {
      text.append(buffer, 0, count);
    }
    return text.toString();
  }
}
