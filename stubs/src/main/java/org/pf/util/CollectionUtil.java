/* Replacement of the maker's utility library (not to be had): only the members this project calls. */
package org.pf.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CollectionUtil
{
  private static final CollectionUtil SOLE_INSTANCE = new CollectionUtil();

  public static CollectionUtil current()
  {
    return SOLE_INSTANCE;
  }

  public Map<String, String> asMap(Properties properties)
  {
    Map<String, String> map = new HashMap<>();
    for (String key : properties.stringPropertyNames())
    {
      map.put(key, properties.getProperty(key));
    }
    return map;
  }
}
