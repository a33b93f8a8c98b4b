package org.calvero.tools.cda.base.model;

/**
 * Interface for elements that can hold components.
 */
public interface IComponentHolder
{
  /**
   * The holder one level up from this one.
   */
  public IComponentHolder getParentComponentHolder();

  public SoftwareComponent[] getComponents();

  /**
   * Adds a component to this holder; removeComponent takes one away.
   */
  public void addComponent(SoftwareComponent component);

  public void removeComponent(SoftwareComponent component);
}
