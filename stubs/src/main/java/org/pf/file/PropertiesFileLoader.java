/* Replacement of the maker's utility library (not to be had): only the members this project calls. */
package org.pf.file;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PropertiesFileLoader
{
  /** Loads every line of the file, in the encoding of Java properties files. */
  public static PropertiesFileContent loadFullPropertiesFile(String filename) throws IOException
  {
    return new PropertiesFileContent(Files.readAllLines(Paths.get(filename), StandardCharsets.ISO_8859_1));
  }
}
