package org.calvero.tools.cda.base.model.container;

import org.calvero.bif.enums.IEnumType;

/**
 * Contains all required names of manifest entries in an JAR that defines a Spring Boot application.
 */
public enum SpringBootManifestEntry implements IEnumType
{
  SPRING_BOOT_CLASSES("Spring-Boot-Classes"),
  SPRING_BOOT_LIB("Spring-Boot-Lib"),
  SPRING_BOOT_VERSION("Spring-Boot-Version");
  /**
   * Only the version entry is required to recognise a Spring Boot JAR; the classes and lib entries
   * are optional.
   */
  public static String[] REQUIRED_ENTRIES = {SPRING_BOOT_VERSION.asString()};

  private final String settingsName;

  SpringBootManifestEntry(final String settingsName)
  {
    this.settingsName = settingsName;
  }

  public String asString()
  {
    return getSettingsName();
  }

  public String getSettingsName()
  {
    return settingsName;
  }

  @Override
  public String toString()
  {
    return String.format("%s('%s')", this.getClass().getSimpleName(), getSettingsName());
  }
}
