/* Replacement of the maker's utility library (not to be had): only the members this project calls. */
package org.pf.file;

import java.util.ArrayList;
import java.util.List;

/**
 * A properties file held line by line, so comments, blank lines and the order of entries stay as
 * they were. A property line is "key=value" or "key:value", with any spaces around the separator.
 * A comment line starts with '#' or '!'.
 */
public class PropertiesFileContent
{
  private final List<String> lines = new ArrayList<>();

  public PropertiesFileContent(List<String> fileLines)
  {
    lines.addAll(fileLines);
  }

  List<String> getLines()
  {
    return lines;
  }

  public String getProperty(String name)
  {
    int index = indexOf(name, false);
    return index < 0 ? null : valueOf(lines.get(index));
  }

  /** Sets the property where it stands, or appends it if it is not in the file yet. */
  public void setProperty(String name, String value)
  {
    int index = indexOf(name, false);
    if (index < 0)
    {
      lines.add(name + "=" + value);
    }
    else
    {
      String line = lines.get(index);
      lines.set(index, line.substring(0, valueStart(line)) + value);
    }
  }

  public void addProperty(String name, String value)
  {
    setProperty(name, value);
  }

  public boolean deleteProperty(String name)
  {
    int index = indexOf(name, false);
    if (index >= 0)
    {
      lines.remove(index);
    }
    return index >= 0;
  }

  public boolean commentProperty(String name)
  {
    int index = indexOf(name, false);
    if (index >= 0)
    {
      lines.set(index, "#" + lines.get(index));
    }
    return index >= 0;
  }

  /** Removes the comment mark of the first commented-out line of the property. */
  public boolean uncommentProperty(String name)
  {
    int index = indexOf(name, true);
    if (index >= 0)
    {
      lines.set(index, lines.get(index).trim().substring(1));
    }
    return index >= 0;
  }

  private int indexOf(String name, boolean commented)
  {
    for (int i = 0; i < lines.size(); i++)
    {
      String line = lines.get(i).trim();
      if (isComment(line) == commented)
      {
        String text = commented ? line.substring(1) : line;
        int separator = separatorIndex(text);
        if (separator >= 0 && text.substring(0, separator).trim().equals(name))
        {
          return i;
        }
      }
    }
    return -1;
  }

  private static boolean isComment(String trimmedLine)
  {
    return trimmedLine.startsWith("#") || trimmedLine.startsWith("!");
  }

  private static int separatorIndex(String text)
  {
    for (int i = 0; i < text.length(); i++)
    {
      if (text.charAt(i) == '=' || text.charAt(i) == ':')
      {
        return i;
      }
    }
    return -1;
  }

  private static int valueStart(String line)
  {
    int start = separatorIndex(line) + 1;
    while (start < line.length() && Character.isWhitespace(line.charAt(start)))
    {
      start++;
    }
    return start;
  }

  private static String valueOf(String line)
  {
    return line.substring(valueStart(line)).trim();
  }
}
