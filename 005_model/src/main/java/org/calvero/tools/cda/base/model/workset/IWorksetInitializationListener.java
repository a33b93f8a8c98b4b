package org.calvero.tools.cda.base.model.workset;

import org.calvero.tools.cda.base.model.Workset;

/**
 * <p>Implementations of this interface receive event messages during the
 * initialization of a workset.</p>
 *  
 */
public interface IWorksetInitializationListener
{
   /**
    * Types of workset initialization events.
    */
   enum EventType
   {
      /** Initialization process is about to start lookup of class containers */
      PRE_CONTAINER_LOOKUP,
      /** Lookup of class containers has been started */
      CONTAINER_LOOKUP_STARTED,
      /** Lookup of class containers has been finished */
      POST_CONTAINER_LOOKUP,
      /** Initialization process is about to start content scanning of class containers */
      PRE_CONTAINER_SCANNING,
      /** Content scanning of class containers has been started */
      CONTAINER_SCANNING_STARTED,
      /** Content scanning of class containers has been finished */
      POST_CONTAINER_SCANNING,
      /** Initialization process is about to start dependency resolving */
      PRE_DEPENDENCY_RESOLVING,
      /** Resolving of class dependencies has been started */
      DEPENDENCY_RESOLVING_STARTED,
      /** Resolving of class dependencies has been finished */
      POST_DEPENDENCY_RESOLVING,
      /** Initialization process is about to start resolving SPRING dependencies */
      PRE_SPRING_BEANS_RESOLVING,
      /** Resolving of SPRING beans has been started */
      SPRING_BEANS_RESOLVING_STARTED,
      /** Resolving of SPRING beans has been finished */
      POST_SPRING_BEANS_RESOLVING,
      /** Workset initialization has been finished */
      FINISHED,
      /** Workset initialization has been aborted */
      ABORTED      
   }

   
   /**
    * <p>Method to inform the listener about workset initialization events.
    * These events may result in a workset change, but may not hold a workset.</p>
    * @param anEventType [not null] The type of the event occurred.
    * @param aWorkset [may be null] The workset that is being modified.
    */
   public void initializationEvent(EventType anEventType,Workset aWorkset);
}
