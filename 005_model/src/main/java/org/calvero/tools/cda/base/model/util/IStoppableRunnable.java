package org.calvero.tools.cda.base.model.util;

import org.calvero.bif.execution.IStoppable;

/**
 * <p>IStoppableRunnable aggregates the <code>IStoppable</code> and <code>Runnable</code> interface.</p>
 * 
 */
public interface IStoppableRunnable extends IStoppable, Runnable
{
}
