/* Replacement of the maker's utility library (not to be had): only the members this project calls. */
package org.pf.file;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PropertiesFileWriter
{
  /** Writes every line of the content to the file, replacing what it held. */
  public void writeTo(String filename, PropertiesFileContent content) throws IOException
  {
    Files.write(Paths.get(filename), content.getLines(), StandardCharsets.ISO_8859_1);
  }
}
