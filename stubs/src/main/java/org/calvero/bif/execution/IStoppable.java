/* Replacement of the maker's utility library (not to be had): only the members this project calls. */
package org.calvero.bif.execution;

/** Marks a task that can be stopped. */
public interface IStoppable
{
}
