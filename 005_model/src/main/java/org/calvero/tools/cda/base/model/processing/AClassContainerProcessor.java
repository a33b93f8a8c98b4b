package org.calvero.tools.cda.base.model.processing;

/**
 * Abstract base class for implementations of the interface {@link IClassContainerProcessor}.
 *
 */
public abstract class AClassContainerProcessor implements IClassContainerProcessor
{

}
