/*
 * Checks how ClasspathPartDefinition normalizes and classifies a classpath entry. Backslashes
 * become slashes, a wildcard marks a pattern, and file names mark Eclipse project classpath files,
 * web archives and enterprise archives. Equality and the hash code cover the normalized text, the
 * type and the supplementary data, and a null definition is refused.
 */
package org.calvero.tools.cda.base.model.workset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClasspathPartDefinitionTest
{
  @Test
  public void describesClasspathPart()
  {
    ClasspathPartDefinition definition = new ClasspathPartDefinition("lib\\*.jar");
    assertEquals("lib/*.jar", definition.getStringRepresentation());
    // No type is passed here, so BINARIES is the type this constructor is expected to give.
    assertEquals(ClasspathPartDefinitionType.BINARIES, definition.getType());
    assertTrue(definition.isPattern());
    assertFalse(new ClasspathPartDefinition("lib/a.jar").isPattern());
  }

  @Test
  public void recognizesArchivesAndEclipseProjects()
  {
    assertTrue(new ClasspathPartDefinition("ws/project/.classpath").isEclipseProjectClasspath());
    // Only a file named exactly .classpath qualifies; a name that merely ends in it does not.
    assertFalse(new ClasspathPartDefinition("ws/project/x.classpath").isEclipseProjectClasspath());
    assertTrue(new ClasspathPartDefinition("deploy/app.war").isWebApplicationArchive());
    // The ending is matched case-sensitively, so upper-case .WAR is not a web archive.
    assertFalse(new ClasspathPartDefinition("deploy/APP.WAR").isWebApplicationArchive());
    assertTrue(new ClasspathPartDefinition("deploy/app.ear").isEnterpriseApplicationArchive());
  }

  @Test
  public void equalityCoversTypeAndSupplementaryData()
  {
    ClasspathPartDefinition odem = new ClasspathPartDefinition("a\\b.xml", "extra", ClasspathPartDefinitionType.ODEM_XML);
    // These are equal despite the backslash, because the comparison uses the normalized path.
    assertEquals(odem, new ClasspathPartDefinition("a/b.xml", "extra", ClasspathPartDefinitionType.ODEM_XML));
    // A copy has to hash the same as its original.
    assertEquals(odem.hashCode(), odem.copy().hashCode());
    // Dropping only the supplementary text is enough to break equality.
    assertNotEquals(odem, new ClasspathPartDefinition("a/b.xml", ClasspathPartDefinitionType.ODEM_XML));
    assertNotEquals(odem, new ClasspathPartDefinition("a/b.xml", "extra", ClasspathPartDefinitionType.BINARIES));
  }

  @Test(expected = IllegalArgumentException.class)
  public void rejectsNullDefinition()
  {
    new ClasspathPartDefinition(null);
  }
}
