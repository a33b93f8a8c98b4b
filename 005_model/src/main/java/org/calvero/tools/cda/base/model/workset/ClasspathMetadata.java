package org.calvero.tools.cda.base.model.workset;

import java.util.ArrayList;
import java.util.List;

import org.calvero.tools.cda.base.model.ClassContainer;

/**
 * <p>This is the Metadata for a classpath.</p>
 * <p>It is a list of ContainerInfo objects to store the ClassContainer information of
 * a Classpath.</p>
 * 
 */
public class ClasspathMetadata
{
   private List<ContainerInfo> containerMetaInfo = new ArrayList<ContainerInfo>();
   
   /**
    * <p>Creates an instance of ClasspathMetadata.</p>
    */
   public ClasspathMetadata()
   {
      super();
   }
   
   
   /**
    * <p>Adds container information to this classpath's Metadata.</p>
    * @param aContainerInfo Container information to be added.
    */
   public void addContainerInfo(ContainerInfo aContainerInfo)
   {
      // Null entries are dropped silently, so the list never contains null.
      if (aContainerInfo != null)
      {
         getContainerMetaInfo().add(aContainerInfo);
      }      
   }
   
   /**
    * <p>Selects the ContainerInfo for a passed-in ClassContainer. If no matching ContainerInfo can be selected,
    * a new ContainerInfo will be created and added to the ClasspathMetadata.</p>
    * @param aContainer [not null] The ClassContainer which ContainerInfo object is to be selected or created.
    * @return [not null] The ContainerInfo object matching the requested ClassContainer.
    */
   public ContainerInfo findOrCreate(ClassContainer aContainer)
   {
      // findContainerInfo may migrate a matching entry's identifier to the latest scheme as a side
      // effect.
      ContainerInfo containerInfo = findContainerInfo(aContainer);
      if (containerInfo == null)
      {
         containerInfo = new ContainerInfo(aContainer);
         // New entries are built with the latest identifier scheme.
         addContainerInfo(containerInfo);
      }
      return containerInfo;
   }

   /**
    * <p>Selects the ContainerInfo for the ClassContainer passed in, or <code>null</code> if the container is not part of the meta information.</p>
    * @param aContainer [not null] The container to be searched in the meta information.
    * @return [may be null] The found meta information for the Container
    */
   public ContainerInfo findContainerInfo(ClassContainer aContainer)
   {
      for (ContainerInfo info : getContainerMetaInfo())
      {
         // The first match wins; any further matching entries are never reached.
         if (info.matches(aContainer))
         {
            return info;
         }
      }
      return null;
   }
   
   /**
    * <p>Indicates, whether this ClasspathMetadata contains any ContainerInfo data.</p>
    * @return <code>true</code>, if this Collection contains no ContainerInfo entries. <code>false</code> if there is at least one ContainerInfo entry.
    */
   public boolean isEmpty()
   {
      return getContainerMetaInfo().isEmpty();
   }
   
   /**
    * Retrieves the containerMetaInfo.
    * @return List<ContainerInfo>
    */
   public List<ContainerInfo> getContainerMetaInfo()
   {
      return containerMetaInfo;
   }

   /**
    * Sets the containerMetaInfo.
    * @param aNewValue the new containerMetaInfo
    */
   public void setContainerMetaInfo(List<ContainerInfo> aNewValue)
   {
      // The list is stored as given, not copied, so later changes by the caller show up here. A
      // null list would make the other methods throw.
      containerMetaInfo = aNewValue;
   }
}
