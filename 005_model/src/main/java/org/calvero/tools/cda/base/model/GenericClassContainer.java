/*
 * Models a container of class packages inside a workset. It holds a package list that is filled
 * lazily, a tree of included sub containers with back-links to their parent, and cached results
 * for referred containers and for the highest class file version. Reading packages through
 * getClassPackages needs packagesCollected(true) to have been set first, while initialization code
 * uses the raw list through packages() and findOrCreatePackage(name, true). The visitor and
 * processor methods walk the packages in list order and stop as soon as a callback returns false.
 * Equality, hashing and ordering rest on the full name, and release drops the packages and all
 * links.
 */
package org.calvero.tools.cda.base.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.calvero.bif.text.IStringFilter;
import org.calvero.odem.ContainerClassification;
import org.calvero.odem.IContainer;
import org.calvero.odem.IContainersVisitor;
import org.calvero.odem.IExplorableElementVisitor;
import org.calvero.odem.IExplorationContext;
import org.calvero.odem.INamespace;
import org.calvero.odem.INamespacesVisitor;
import org.calvero.odem.ITypesVisitor;
import org.calvero.text.Version;
import org.calvero.tools.cda.base.model.container.ContainerNames;
import org.calvero.tools.cda.base.model.container.FilteredContainers;
import org.calvero.tools.cda.base.model.processing.IClassInformationProcessor;
import org.calvero.tools.cda.base.model.processing.IClassPackageProcessor;
import org.calvero.tools.cda.base.util.CollectionUtil;

/**
 * Generic superclass for class containers, which collect packages.
 */
public abstract class GenericClassContainer extends AAnalyzableElement implements IContainer, IClassContainingElement
{
  private static final CollectionUtil CU = CollectionUtil.instance();
  /**
   * Shared empty array, so callers need not allocate a new one for an empty result.
   */
  public static final GenericClassContainer[] EMPTY_GENERIC_CONTAINER_ARRAY = new GenericClassContainer[0];

  private ContainerNames containerNames = new ContainerNames();
  /**
   * Stays UNKNOWN unless a subclass sets a value through setClassification, as
   * NotFoundClassContainer does.
   */
  private ContainerClassification classification = ContainerClassification.UNKNOWN;
  private Workset workset = null;
  /**
   * Null until a subclass installs a list with packages(List). Volatile makes a newly set list
   * reference and the flag below visible across threads, but it does not make changes to the list
   * itself atomic.
   */
  private volatile List<ClassPackage> packages = null;
  private volatile boolean packagesCollected = false;
  private GenericClassContainer containedIn = null;
  private List<GenericClassContainer> includedContainers = new ArrayList<GenericClassContainer>();
  /**
   * Lazily computed by getDirectReferredContainers and cleared again by release.
   */
  private GenericClassContainer[] referredContainers = null;
  /**
   * Lazily computed by initHighestClassFileVersion. It stays null when no package reports a
   * version.
   */
  private ClassFileVersion highestClassFileVersion = null;

  public static <T extends GenericClassContainer> T[] filterCorrectType(GenericClassContainer[] genericClassContainers,
                                                                        Class<T> containerType)
  {
    // The typed array contains exactly the elements that FilteredContainers yields for
    // containerType. The list is sized to the input length because that is the most it can
    // receive.
    FilteredContainers<T> filter = new FilteredContainers<T>(genericClassContainers, containerType);
    List<T> containers = new ArrayList<T>(genericClassContainers.length);
    for(T container : filter)
    {
      containers.add(container);
    }
    return CU.asArray(containers, containerType);
  }

  public static <T extends GenericClassContainer> T[] filterCorrectType(List<GenericClassContainer> genericClassContainers,
                                                                        Class<T> containerType)
  {
    // Converts the list to an array and then uses the array overload, so both overloads filter in
    // the same way.
    GenericClassContainer[] containers = CU.asArray(genericClassContainers, GenericClassContainer.class);
    return filterCorrectType(containers, containerType);
  }

  protected GenericClassContainer(Workset aWorkset)
  {
    setWorkset(aWorkset);
  }

  /**
   * Check if container can be analyzed or not.
   *
   * @return <code>true</code> if container can be analyzed
   */
  public abstract boolean isValid();

  public ContainerClassification getClassification()
  {
    return classification;
  }

  @Override
  public Workset getWorkset()
  {
    return workset;
  }

  public boolean packagesCollected()
  {
    return packagesCollected;
  }

  public void packagesCollected(boolean collected)
  {
    this.packagesCollected = collected;
  }

  public List<GenericClassContainer> getIncludedContainers()
  {
    return includedContainers;
  }

  public String getDisplayName()
  {
    // Prefers the qualified name and falls back to the full name only when no qualified name is
    // set.
    if(getQualifiedName() == null)
    {
      return getName();
    }
    else
    {
      return getQualifiedName();
    }
  }

  @Override
  public String getName()
  {
    return getContainerNames().getFullName();
  }

  public String getQualifiedName()
  {
    return getContainerNames().getQualifiedName();
  }

  public String getSimpleName()
  {
    return getContainerNames().getSimpleName();
  }

  public String getAlias()
  {
    return getContainerNames().getAliasName();
  }

  public void setAlias(String aliasName)
  {
    getContainerNames().setAliasName(aliasName);
  }

  public ClassPackage[] getPackages()
  {
    // Returns a fresh array copy. It throws IllegalStateException, like every caller of
    // getClassPackages, if the packages have not been collected.
    return coll().asArray(getClassPackages(), ClassPackage.class);
  }

  @Override
  public boolean canHaveDependencies()
  {
    return true;
  }

  public boolean isSoftwareComponent()
  {
    return false;
  }

  public boolean isThirdPartyLibrary()
  {
    return false;
  }

  public boolean isShortContainerNamesOn()
  {
    return getWorkset().isShortContainerNamesOn();
  }

  public boolean isNotFoundContainer()
  {
    return false;
  }

  public String displayString(IStringFilter folderFilter)
  {
    return getName();
  }

  /**
   * Each package adds its matching class infos to the collection and reports whether to continue.
   * A false result from one package skips all packages after it and is returned to the caller.
   */
  public boolean processClassInformationObjects(Collection<ClassInformation> collection, IClassInformationProcessor<?> processor)
  {
    boolean goOn = true;
    Iterator<ClassPackage> iter = getClassPackages().iterator();

    while(goOn && iter.hasNext())
    {
      ClassPackage classPackage = iter.next();
      goOn = classPackage.processClassInformationObjects(collection, processor);
    }
    return goOn;
  }

  public boolean processClassPackageObjects(Collection<ClassPackage> collection, IClassPackageProcessor processor)
  {
    boolean goOn = true;
    Iterator<ClassPackage> iter = getClassPackages().iterator();

    while(goOn && iter.hasNext())
    {
      ClassPackage classPackage = iter.next();

      // A null collection means only run the processor. Otherwise a package is still added when it
      // matches, even if process just returned false, and the loop ends after that package.
      if(collection != null)
      {
        goOn = processor.process(classPackage);
        if(processor.matches(classPackage))
        {
          collection.add(classPackage);
        }
      }
      else
      {
        goOn = processor.process(classPackage);
      }
    }
    return goOn;
  }

  public boolean accept(IExplorableElementVisitor visitor)
  {
    // The container is visited before its packages. If the visitor rejects the container, none of
    // its packages are visited.
    boolean goOn = visitor.visitContainer(this);

    if(goOn)
    {
      Iterator<ClassPackage> iter = getClassPackages().iterator();

      while(goOn && iter.hasNext())
      {
        ClassPackage classPackage = iter.next();
        goOn = classPackage.accept(visitor);
      }
    }
    return goOn;
  }

  public boolean acceptContainers(IContainersVisitor visitor)
  {
    boolean goOn = visitor.visitContainer(this);
    if(goOn)
    {
      // Only the direct sub containers are visited, each by a single visitContainer call. Their
      // own sub containers and packages are not visited.
      IContainer[] subContainers = (IContainer[])CU.toArray(getSubContainers());
      for(int i = 0; goOn && i < subContainers.length; i++)
      {
        goOn = visitor.visitContainer(subContainers[i]);
      }
    }
    return goOn;
  }

  public boolean acceptNamespaces(INamespacesVisitor visitor)
  {
    boolean goOn = true;
    Iterator<ClassPackage> iter = getClassPackages().iterator();

    while(goOn && iter.hasNext())
    {
      ClassPackage classPackage = iter.next();
      goOn = classPackage.acceptNamespaces(visitor);
    }
    return goOn;
  }

  public boolean acceptTypes(ITypesVisitor visitor)
  {
    boolean goOn = true;
    Iterator<ClassPackage> iter = getClassPackages().iterator();

    while(goOn && iter.hasNext())
    {
      ClassPackage classPackage = iter.next();
      goOn = classPackage.acceptTypes(visitor);
    }
    return goOn;
  }

  public int getNumberOfContainedPackages()
  {
    return getClassPackages().size();
  }

  @Override
  public int getNumberOfContainedClasses()
  {
    // Sums the per-package class counts. An empty package list gives 0.
    int sum = 0;
    Iterator<ClassPackage> packageIterator = getClassPackages().iterator();

    while(packageIterator.hasNext())
    {
      ClassPackage pack = packageIterator.next();
      sum += pack.getNumberOfContainedClasses();
    }
    return sum;
  }

  @Override
  public ClassFileVersion getRequiredClassFileVersion()
  {
    // Because a null version is also the marker for "not computed", a container whose packages
    // report no version is rescanned on every call.
    if(getHighestClassFileVersion() == null)
    {
      initHighestClassFileVersion();
    }
    return getHighestClassFileVersion();
  }

  @Override
  public ClassInformation[] getAllContainedClasses()
  {
    // The capacity of 100 is only a sizing hint. Classes are appended package by package in list
    // order.
    Collection<ClassInformation> all = new ArrayList<ClassInformation>(100);
    Iterator<ClassPackage> iterator = getClassPackages().iterator();

    while(iterator.hasNext())
    {
      ClassPackage aPackage = iterator.next();
      all.addAll(aPackage.getClasses());
    }
    return coll().asArray(all, ClassInformation.class);
  }

  public ClassInformation findOrCreateClassInfo(String className)
  {
    // The package name is derived from the class name, and a missing package is created here. With
    // duringInit false, this requires collected packages.
    String packageName = str().getPackageName(className);
    ClassPackage aPackage = findOrCreatePackage(packageName, false);

    return aPackage.findOrCreateClassInfo(className);
  }

  public ClassPackage findOrCreatePackage(String packageName, boolean duringInit)
  {
    ClassPackage aPackage;

    // During initialization the flag is not yet set, so the raw list is searched to avoid the
    // IllegalStateException thrown by getClassPackages.
    if(duringInit)
    {
      aPackage = findPackageDuringInit(packageName);
    }
    else
    {
      aPackage = findPackage(packageName);
    }
    if(aPackage == null)
    {
      aPackage = createPackage(packageName);
    }
    return aPackage;
  }

  public ClassPackage findPackage(String packageName)
  {
    return findPackage(packageName, getClassPackages());
  }

  public ClassPackage createPackage(String packageName)
  {
    ClassPackage aPackage;
    // The new package is bound to this container and appended to the raw list. No duplicate check
    // is made here, so callers look the package up first as findOrCreatePackage does.
    aPackage = new ClassPackage(packageName, this);
    addPackage(aPackage);
    return aPackage;
  }

  public GenericClassContainer[] getDirectReferredContainers()
  {
    if(getReferredContainers() == null)
    {
      // A set removes duplicates, so a container referred to by several packages appears once.
      // Duplicates are judged by equals, that is, by class and full name.
      Set<GenericClassContainer> result = new HashSet<GenericClassContainer>(50);

      collectReferredContainers(result);
      setReferredContainers(CU.toArray(result, GenericClassContainer.class));
    }
    return getReferredContainers();
  }

  @Override
  public boolean refersTo(IAnalyzableElement analyzableElement)
  {
    // Only containers can be referred to by a container. Any other element, including null, gives
    // false without computing the cache.
    if(!(analyzableElement instanceof GenericClassContainer))
    {
      return false;
    }
    GenericClassContainer[] containers = getDirectReferredContainers();
    for(int i = 0; i < containers.length; i++)
    {
      if(analyzableElement.equals(containers[i]))
      {
        return true;
      }
    }
    return false;
  }

  public ClassInformation findClassInfo(String className)
  {
    // Packages are searched in list order, and the first package that knows the class name wins.
    List<ClassPackage> packs = getClassPackages();
    int count = packs.size();

    for(int i = 0; i < count; i++)
    {
      ClassPackage aPackage = packs.get(i);
      ClassInformation classInfo = aPackage.findClassInfo(className);
      if(classInfo != null)
      {
        return classInfo;
      }
    }
    return null;
  }

  public ClassPackage getPackageNamed(String packageName)
  {
    ClassPackage[] packs = getPackages();
    if(packs != null)
    {
      for(int i = 0; i < packs.length; i++)
      {
        // Matches by package name string, unlike findPackage, which relies on ClassPackage.equals
        // with a temporary package.
        if(packs[i].getName().equals(packageName))
        {
          return packs[i];
        }
      }
    }
    return null;
  }

  public boolean contains(ClassInformation classInfo)
  {
    if(isValid())
    {
      // The class info must belong to this exact container instance. A class with the same name in
      // an equal but distinct container is rejected.
      if(this != classInfo.getContainer())
      {
        return false;
      }
      return(findClassInfo(classInfo.getClassName()) != null);
    }
    else
    {
      return false;
    }
  }

  @Override
  public boolean equals(Object obj)
  {
    // True only when obj is an instance of this object's runtime class and the full names are
    // equal. A null obj gives false.
    if(getClass().isInstance(obj))
    {
      return getName().equals(((GenericClassContainer)obj).getName());
    }
    else
    {
      return false;
    }
  }

  @Override
  public int hashCode()
  {
    // Uses the same full name as equals, so equal containers hash alike in the sets and lists used
    // here.
    return getName().hashCode();
  }

  @Override
  public int compareTo(AModelObject obj)
  {
    // Orders by full name. Any AModelObject that is not a GenericClassContainer makes the cast
    // throw ClassCastException.
    return getName().compareTo(((GenericClassContainer)obj).getName());
  }

  @Override
  public String toString()
  {
    return "GenericClassContainer(\"" + getName() + "\")";
  }

  public IExplorationContext getContext()
  {
    return getWorkset();
  }

  public Collection<INamespace> getNamespaces()
  {
    // Returns a new list each time, so changes to it do not reach the package list.
    return new ArrayList<INamespace>(getClassPackages());
  }

  public IContainer getParentContainer()
  {
    return getContainedIn();
  }

  public Collection<IContainer> getSubContainers()
  {
    return new ArrayList<IContainer>(getIncludedContainers());
  }

  public boolean addSubContainer(GenericClassContainer container)
  {
    // Rejects null and containers equal to one already included. A newly added container gets this
    // container as its parent.
    if((container != null) && !getIncludedContainers().contains(container))
    {
      getIncludedContainers().add(container);
      container.setContainedIn(this);
      return true;
    }
    return false;
  }

  public boolean hasVersion()
  {
    // The base getVersion returns null, so this is false unless a subclass supplies a version.
    return getVersion() != null;
  }

  public Version getVersion()
  {
    return null;
  }

  @Override
  public AnalyzableElementType getAnalyzableElementType()
  {
    return AnalyzableElementType.CONTAINER;
  }

  public void releaseExternalResources()
  {
    // Default does currently nothing.
  }

  @Override
  public void release()
  {
    releaseExternalResources();
    // Packages are released only if they were collected. A list that was never collected, or may
    // be incomplete, is left alone.
    if(this.packagesCollected())
    {
      IClassPackageProcessor releaseProcessor = new IClassPackageProcessor(){
        @Override
        public boolean process(ClassPackage pack)
        {
          pack.release();
          // Always returns true so that every package is released.
          return true;
        }
      };
      processClassPackageObjects(null, releaseProcessor);
    }
    setContainedIn(null);
    // After this the included-containers list is null, so methods that read it, such as
    // getChildCount and addSubContainer, cannot be used on a released container.
    setIncludedContainers(null);
    setReferredContainers(null);
    setWorkset(null);
  }

  @Override
  public AModelObject[] getChildren()
  {
    // getChildCount goes through getClassPackages, so this also throws before the packages are
    // collected. Sub containers come first in the result, then packages.
    List<AModelObject> coll = new ArrayList<AModelObject>(getChildCount());

    coll.addAll(getIncludedContainers());
    coll.addAll(packages());
    return coll().asArray(coll, AModelObject.class);
  }

  @Override
  public int getChildCount()
  {
    return getClassPackages().size() + getIncludedContainers().size();
  }

  protected boolean removeSubContainer(GenericClassContainer container)
  {
    // The parent link is cleared only when the container was actually in the list, so a container
    // that belongs to another parent is left untouched.
    if((container != null) && getIncludedContainers().remove(container))
    {
      container.setContainedIn(null);
      return true;
    }
    return false;
  }

  @Override
  protected boolean hasParent()
  {
    // A released container has no workset and therefore reports no parent.
    return getWorkset() != null;
  }

  @Override
  protected AModelObject getParent()
  {
    return getWorkset();
  }

  protected List<ClassPackage> getClassPackages()
  {
    if(!packagesCollected())
    {
      throw new IllegalStateException("Packages of container " + getName() + " have not been initialized yet!");
    }
    return packages();
  }

  protected void addPackage(ClassPackage aPackage)
  {
    packages().add(aPackage);
  }

  protected void packages(List<ClassPackage> newValue)
  {
    // Setting null also resets the collected flag, so later access through getClassPackages fails
    // instead of returning null.
    if(newValue == null)
    {
      packagesCollected(false);
    }
    this.packages = newValue;
  }

  protected ClassPackage findPackage(String packageName, Collection<ClassPackage> packageCollection)
  {
    // The temporary package exists only to compare with ClassPackage.equals, so lookup follows the
    // same rules as package equality.
    ClassPackage tempPackage = new ClassPackage(packageName, this);
    Iterator<ClassPackage> iter = packageCollection.iterator();

    while(iter.hasNext())
    {
      ClassPackage aPackage = iter.next();
      if(tempPackage.equals(aPackage))
      {
        return aPackage;
      }
    }
    return null;
  }

  private ClassPackage findPackageDuringInit(String packageName)
  {
    // Searches the raw list without checking the collected flag. It works only once a list has
    // been installed with packages(List).
    return findPackage(packageName, packages());
  }

  protected void collectReferredContainers(Collection<GenericClassContainer> result)
  {
    GenericClassContainer container;
    // Only packages of other containers count. References between packages of this same container
    // are skipped by the identity check below.
    ClassPackage[] ownPackages = getPackages();
    ClassPackage[] referredPackages;
    for(int i = 0; i < ownPackages.length; i++)
    {
      referredPackages = ownPackages[i].getDirectReferredPackages();
      for(int j = 0; j < referredPackages.length; j++)
      {
        container = referredPackages[j].getContainer();
        if(container != this)
        {
          result.add(container);
        }
      }
    }
  }

  protected void initHighestClassFileVersion()
  {
    ClassFileVersion version = null;
    ClassFileVersion otherVersion;
    ClassPackage[] classPackage = getPackages();

    for(int i = 0; i < classPackage.length; i++)
    {
      // Until a package reports a version, the next package's version is taken as it is; after
      // that only a greater version replaces it. For example, versions null, 52, 55 give 55.
      if(version == null)
      {
        version = classPackage[i].getRequiredClassFileVersion();
      }
      else
      {
        otherVersion = classPackage[i].getRequiredClassFileVersion();
        if(otherVersion != null)
        {
          if(otherVersion.isGreaterThan(version))
          {
            version = classPackage[i].getRequiredClassFileVersion();
          }
        }
      }
    }
    setHighestClassFileVersion(version);
  }

  protected ContainerNames getContainerNames()
  {
    return containerNames;
  }

  protected void setContainerNames(ContainerNames containerNames)
  {
    this.containerNames = containerNames;
  }

  protected void setWorkset(Workset newValue)
  {
    this.workset = newValue;
  }

  protected List<ClassPackage> packages()
  {
    // The raw list, possibly null, read without checking the collected flag. Code outside
    // initialization should use getClassPackages.
    return packages;
  }

  protected GenericClassContainer getContainedIn()
  {
    return containedIn;
  }

  protected void setContainedIn(GenericClassContainer newValue)
  {
    this.containedIn = newValue;
  }

  protected void setIncludedContainers(List<GenericClassContainer> newValue)
  {
    this.includedContainers = newValue;
  }

  protected GenericClassContainer[] getReferredContainers()
  {
    return referredContainers;
  }

  protected void setReferredContainers(GenericClassContainer[] newValue)
  {
    this.referredContainers = newValue;
  }

  protected void setClassification(ContainerClassification newValue)
  {
    this.classification = newValue;
  }

  protected ClassFileVersion getHighestClassFileVersion()
  {
    return highestClassFileVersion;
  }

  protected void setHighestClassFileVersion(ClassFileVersion newValue)
  {
    this.highestClassFileVersion = newValue;
  }

  protected String inspectString()
  {
    // Produces the same text as toString, built with a buffer.
    String prefix = "GenericClassContainer(";
    String suffix = ")";
    StringBuffer buffer = new StringBuffer(80);

    buffer.append(prefix);
    buffer.append(getName());
    buffer.append(suffix);
    return buffer.toString();
  }
}
