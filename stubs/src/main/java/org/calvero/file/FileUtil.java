/* Replacement of the maker's utility library (not to be had): only the members this project calls. */
package org.calvero.file;

import java.io.Closeable;
import java.io.IOException;

public class FileUtil
{
  private static final FileUtil SOLE_INSTANCE = new FileUtil();

  public static FileUtil current()
  {
    return SOLE_INSTANCE;
  }

  /** Closes the stream if it is not null, ignoring any error on close. */
  public void close(Closeable stream)
  {
    if (stream != null)
    {
      try
      {
        stream.close();
      }
      catch (IOException e)
      {
        // nothing left to do with a stream that cannot be closed
      }
    }
  }

  /** Returns the filename with every backslash turned into a slash. */
  public String javaFilename(String filename)
  {
    return filename.replace('\\', '/');
  }
}
