package org.calvero.tools.cda.base.model.container;

/**
 * Specifies the kinds of class containers that are supported.
 */
public enum ContainerType
{
  /** Directory containing at least one class file */
  DIR,
  /** An archive file of any type named as JAR containing at least one class file */
  JAR,
  /** An archive file of any type named as RAR containing at least one class file */
  RAR,
  /** An archive file of any type named as WAR containing at least one class file */
  WAR,
  /** An archive file of any type named as EAR containing at least one class file */
  EAR,
  /** An archive file of any type named as JAR describing a OSGi bundle containing at least one class file */
  OSGI_BUNDLE,
  /** An archive file of any type named as JAR describing a Spring-Boot application containing at least one class file */
  SPRING_BOOT_JAR,
  /** A directory structure of meta data files / indicator for meta data source */
  META_DATA,
  /** Temporary helper type / will be resolved during container creation */
  UNKNOWN;

}
