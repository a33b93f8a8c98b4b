package org.calvero.tools.urutu;

import org.calvero.text.StringUtil;

class InternalStringUtil extends StringUtil
{

  /**
   * Concatenates the given strings with the separator between them, but
   * without doubling the separator where a part already ends or starts with it.
   */
  public String concat(String aSeparator, String... aStringsToConcat)
  {
    boolean endsWithSeparator = false;
    StringBuilder result = new StringBuilder(100);
    for(String part : aStringsToConcat)
    {
      // Empty leading parts leave the result empty, so no separator is ever put in front.
      if(result.length() == 0)
      {
        result.append(part);
      }
      else 
      {
        if(!endsWithSeparator && !part.startsWith(aSeparator))
        {
          result.append(aSeparator);
        } 
        else if(endsWithSeparator && part.startsWith(aSeparator))
        {
          result.setLength(result.length() - aSeparator.length());
        }
        result.append(part);
      }
      // Only the previous part counts: "a/", "/b", "c" gives "a/b/c".
      endsWithSeparator = part.endsWith(aSeparator);
    }
    return result.toString();
  }

}
