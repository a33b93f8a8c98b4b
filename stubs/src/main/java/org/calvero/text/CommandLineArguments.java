/* Replacement of the maker's utility library (not to be had): only the members this project calls. */
package org.calvero.text;

import java.util.Arrays;
import java.util.List;

public class CommandLineArguments
{
  private final List<String> arguments;

  public CommandLineArguments(String[] args)
  {
    arguments = Arrays.asList(args);
  }

  public boolean isOptionSet(String option)
  {
    return arguments.contains(option);
  }

  /** Returns the argument that follows the option, or null if the option or its value is missing. */
  public String getArgumentValue(String option)
  {
    int index = arguments.indexOf(option);
    return (index < 0 || index + 1 >= arguments.size()) ? null : arguments.get(index + 1);
  }
}
