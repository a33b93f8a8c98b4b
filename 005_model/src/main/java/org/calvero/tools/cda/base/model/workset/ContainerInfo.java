package org.calvero.tools.cda.base.model.workset;

import org.calvero.tools.cda.base.model.ClassContainer;

/**
 * <p>Container meta information class for workset write. Each container info holds
 *  an identifier, that can uniquely identify a class container.</p>
 */
public class ContainerInfo implements WorksetVersionAware
{
   /** The calculator to be used as default for this container info implementation. */
   private static final ContainerIdentifierCalculator LATEST_IDENTIFIER_CALCULATOR = ContainerIdentifierCalculator.WS_VERSION_11_OR_NEWER;
   
   /** The calculator to be used as default for this container info object. */
   private ContainerIdentifierCalculator containerIdentifierCalculator = LATEST_IDENTIFIER_CALCULATOR;

   /** The stored identifier for the container */
   private String identifier = null;

   /** The stored status if the container is a third party library or not */
   private boolean thirdPartyFlag = false;

   /** The alias for the class container. */
   private String alias = null;


   /**
    * <p>Creates an instance of ContainerInfo.</p>
    * <p>No container is associated with this ContainerInfo which means that this
    * container meta information instance will use the latest identifier calculation
    * scheme. The identifier passed in is the unique identifier generated for this
    * container.</p>
    * @param anIdentifier The unique identifier to be set (see above)!
    */
   public ContainerInfo(String anIdentifier)
   {
      setIdentifier(anIdentifier);
   }


   /**
    * <p>Creates an instance of ContainerInfo.</p>
    * <p>The identifier to uniquely identify the received container is calculated and stored internally.</p>
    * @param aContainer The container for which this <code>ContainerInfo</code> is created.
    */
   public ContainerInfo(ClassContainer aContainer)
   {
      // Always uses the latest scheme, because handleWorksetVersion can only be called after
      // construction.
      setIdentifier(getContainerIdentifierCalculator().getIdentifierOf(aContainer));
   }


   /**
    * <p>Retrieves the containers identifier. The container identifier must only
    * be interpreted depending on the calculator actually in use by this object.
    * When a container matches with an outdated calculator (see {@link #handleWorksetVersion(WorksetVersion)})
    * the identifier is migrated to the latest scheme.</p>
    * @return The container identifier - may represent a qualified name of some
    *         content folder (e.g. <code>classes</code> in WS<=10) or just the
    *         name of this container.
    */
   public String getIdentifier()
   {
      return identifier;
   }


   /**
    * Retrieves the third party flag.
    * @return java.lang.boolean third party flag
    */
   public boolean getThirdPartyFlag()
   {
      return thirdPartyFlag;
   }


   /**
    * Sets the third party flag.
    * @param aNewValue the new flag.
    */
   public void setThirdPartyFlag(boolean aNewValue)
   {
      thirdPartyFlag = aNewValue;
   }

   /**
    * <p>Retrieve the alias. May be <code>null</code> if this container is not associated with an alias within the work set.</p>
    * @return the current alias.
    */
   public String getAlias()
   {
      return alias;
   }


   /**
    * <p>Sets the alias.</p>
    * @param aNewValue the new alias.
    */
   public void setAlias(String aNewValue)
   {
      alias = aNewValue;
   }
   
   /**
    * {@inheritDoc}
    * @see org.calvero.tools.cda.base.model.workset.WorksetVersionAware#handleWorksetVersion(org.calvero.tools.cda.base.model.workset.WorksetVersion)
    */
   @Override
   public void handleWorksetVersion(WorksetVersion aVersion)
   {
      // Only versions up to 10 switch to the old scheme; newer versions keep the default latest
      // scheme.
      if (aVersion.getIntVersion() <= 10)
      {
         setContainerIdentifierCalculator(ContainerIdentifierCalculator.WS_VERSION_10_OR_OLDER);
      }
   }

   /**
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString()
   {
      return String.format("%s('%s', TPL=%s)",getClass().getSimpleName(),getIdentifier(),Boolean.valueOf(getThirdPartyFlag()));
   }


   /**
    * <p>Determines, if this container info object matches the container passed in.
    * If the identifiers are the same and this container info still uses an outdated
    * calculation scheme, the identifier is migrated to the latest scheme.</p>
    * @param aContainer The container to which this container info is compared.
    * @return <code>true</code> when the identifiers are the same.
    */
   protected boolean matches(ClassContainer aContainer)
   {
      final String containerIdentifier = getContainerIdentifierOf(aContainer);

      // getIdentifier() must not be null here, otherwise this throws; the String constructor
      // accepts null.
      if (getIdentifier().equals(containerIdentifier))
      {
         // After a successful match, an identifier from the old scheme is recomputed with the new
         // scheme, so the next save writes it in the current format.
         migrateIdentifier(aContainer);
         return true;
      }
      return false;
   }


   /**
    * <p>Migrates this containers identifier from version 10 (or older) to versions 11
    * (or newer).</p>
    * @param aContainer Container, whose identifier is to be migrated (only when the identifier
    * does not fit to versions 11 (or newer) anymore).
    */
   protected void migrateIdentifier(ClassContainer aContainer)
   {
      if (getContainerIdentifierCalculator() != LATEST_IDENTIFIER_CALCULATOR)
      {
         // The identifier must be replaced before switching the calculator; the new identifier is
         // derived from the container and not from the old identifier.
         setIdentifier(LATEST_IDENTIFIER_CALCULATOR.getIdentifierOf(aContainer));
         setContainerIdentifierCalculator(LATEST_IDENTIFIER_CALCULATOR);
      }
   }


   /**
    * <p>Retrieves the identifier for the container received, according to the current
    * identifier calculation scheme used by this Object.</p>
    * @param aContainer The container whose current identifier is requested.
    * @return The container's current identifier.
    */
   protected String getContainerIdentifierOf(ClassContainer aContainer)
   {
      return getContainerIdentifierCalculator().getIdentifierOf(aContainer);
   }


   /**
    * <p>Sets the target identifier calculator scheme.</p>
    * @param aNewValue The new calculation scheme to be used.
    */
   protected void setContainerIdentifierCalculator(ContainerIdentifierCalculator aNewValue)
   {
      containerIdentifierCalculator = aNewValue;
   }


   /**
    * <p>Retrieves the current identifier calculation scheme used by this ContainerInfo.</p>
    * @return The current calculation scheme.
    */
   protected ContainerIdentifierCalculator getContainerIdentifierCalculator()
   {
      return containerIdentifierCalculator;
   }


   /**
    * Sets the identifier.
    * @param aNewValue the new identifier
    */
   protected void setIdentifier(String aNewValue)
   {
      identifier = aNewValue;
   }

   /**
    * <p>Creates a string that represents this object for inspection, e.g. in the Eclipse Debugger.</p>
    * @return The string that represents this ContainerInfo instance.
    */
   protected String inspectString()
   {
      return toString();
   }
}
