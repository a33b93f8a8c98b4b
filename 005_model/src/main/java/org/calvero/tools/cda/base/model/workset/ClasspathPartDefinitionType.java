package org.calvero.tools.cda.base.model.workset;

/**
 * <p>The type of a given ClassPath part definition.</p>
 * 
 */
public enum ClasspathPartDefinitionType
{
   /** Type for binary classes and libraries. */
   BINARIES,

   /** Type for ODEM XML definition. */
   ODEM_XML;
}
