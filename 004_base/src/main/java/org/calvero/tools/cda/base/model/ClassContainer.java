/*
 * Models one class container (archive, directory or similar) in a workset, and gets its path
 * queries, validity checks and file opening from a ContainerSpecification. The specification is
 * set once in the constructor, which also picks the container classification before reset() clears
 * package state. The manifest text is parsed lazily on the first call to getMainClass,
 * hasMainClass or getVersion, and that single parse fixes both the main class and the manifest
 * version. Resource entries and Spring configurations are collected through addResource and
 * addSpringConfig, then queried, filtered or handed to processors.
 */
package org.calvero.tools.cda.base.model;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.calvero.bif.text.IStringFilter;
import org.calvero.file.FileInfo;
import org.calvero.odem.ContainerClassification;
import org.calvero.settings.ReadOnlySettings;
import org.calvero.settings.Settings;
import org.calvero.settings.rw.ManifestReaderWriter;
import org.calvero.text.Version;
import org.calvero.tools.cda.base.model.container.ContainerSpecification;
import org.calvero.tools.cda.base.model.filter.ResourceInformationFilter;
import org.calvero.tools.cda.base.model.processing.IResourceInformationProcessor;
import org.calvero.tools.cda.base.model.processing.ISpringBeanProcessor;
import org.calvero.tools.cda.base.model.spring.ISpringConfigEntityProcessor;
import org.calvero.tools.cda.base.model.spring.SpringConfigEntity;
import org.calvero.tools.cda.base.model.util.IStringChecker;

/**
 * Represents a container (jar, war, directory, ...) that contains classes.
 */
public class ClassContainer extends GenericClassContainer
{
	public final static ClassContainer[] 	EMPTY_ARRAY							= new ClassContainer[0];
	
	private static final String 			DEFAULT_SECTION						= "";

	private ContainerSpecification 			containerSpecificationElement 		= null;
	private boolean							thirdPartyFlag						= false;
	/**
	 * Raw manifest text. It is read only by parseManifest, so it must be set before the first main
	 * class or version lookup to have any effect.
	 */
	private String							manifestContent						= null;
	private ClassInformation 				mainClass 							= null;
	private Version							versionFromManifest					= null;
	/**
	 * Guards parseManifest so it runs once. Nothing here clears it, including reset(), so later
	 * changes to the manifest content are ignored.
	 */
	private boolean							hasParsedManifest					= false;
	private final List<ResourceInformation> resources							= new ArrayList<>();
	private final List<SpringConfigEntity>	springConfigurations				= new ArrayList<>();

	public ClassContainer(ContainerSpecification aContainerSpecificationElement, Workset aWorkset)
	{
		super(aWorkset);
		// The specification must be in place before reset(), because the classification and
		// container names are taken from it.
		initFromContainerSpecificationElement(aContainerSpecificationElement);
		reset();
	}
	@Override
	public String getDisplayName()
	{
		return getContainerSpecificationElement().getDisplayName();
	}
	public String getPhysicalName()
	{
		return getContainerSpecificationElement().getPhysicalName();
	}

	public String getClassesFolderName()
	{
		return getContainerSpecificationElement().getClassesFolderName();
	}

	public IStringChecker getSubDirExcludeFilter()
	{
		return getContainerSpecificationElement().getSubDirExcludeFilter();
	}

	/**
	 * Returns null when the class does not belong to this container. When the specification knows
	 * the file, the class also gets its file size before the stream is opened.
	 */
	public InputStream openClassFile(ClassInformation classInfo) throws IOException
	{
		InputStream result = null;
		
		if(contains(classInfo))
		{
			FileInfo fInf = getContainerSpecificationElement().getFileInfo(classInfo.getClassFileName());
			if(fInf != null)
			{
				classInfo.setFileSize(fInf.getSize());
			}
			result = getContainerSpecificationElement().open(classInfo.getClassFileName());
		}
		return result;
	}
	
	/**
	 * Returns the main class of the container or null if this container
	 * has no main class.
	 * @return ClassInformation object or null if no main class is defined for this container.
	 */
	public ClassInformation getMainClass()
	{
		parseManifest();
		return mainClass;
	}
	
	@Override
	public boolean isThirdPartyLibrary()
	{
		return getThirdPartyFlag();
	}

	public boolean isInitializable()
	{
		return isValid();
	}

	@Override
	public boolean isValid()
	{
		return getContainerSpecificationElement().isValid();
	}

	public boolean isMetaData()
	{
		return getContainerSpecificationElement().isMetaData();
	}
	
	public boolean isArchive()
	{
		return getContainerSpecificationElement().isArchive();
	}

	public boolean isDirectory()
	{
		return getContainerSpecificationElement().isDirectory();
	}
	
	public boolean isPhysicalArchive() 
	{
		return getContainerSpecificationElement().isPhysicalArchive();
	}
	
	public boolean isPhysicalDirectory() 
	{
		return getContainerSpecificationElement().isPhysicalDirectory();
	}

	/**
	 * Checks whether this container has a main class or not.
	 * @return true if this container has a main class, else false.
	 */
	public boolean hasMainClass()
	{
		return getMainClass() != null;
	}

	public void close()
	{
		if(getContainerSpecificationElement() != null)
		{
			getContainerSpecificationElement().close();
		}
	}

	/**
	 * With short container names switched on, a non-empty alias wins and shortDisplayString is the
	 * fallback; otherwise the qualified name is shown.
	 */
	@Override
	public String displayString(IStringFilter folderFilter)
	{
		if(isShortContainerNamesOn())
		{
			if(str().isNullOrEmpty(getAlias()))
			{
				return shortDisplayString(folderFilter);
			}
			return getAlias();
		}
		return getQualifiedName();
	}

	/**
	 * For a non-archive with a folder filter, the trailing path elements that the filter matches
	 * are kept after the nearest element it does not match, with the leading part replaced by "*".
	 */
	public String shortDisplayString(IStringFilter folderFilter)
	{
		String result = getName();
		if(isArchive())
		{
			result = str().cutHead(result, "/");
		}
		else
		{
			if(folderFilter != null)
			{
				int startOfReducedPath = -1; 
				String[] pathElems = str().parts(result, "/");
				for(int i = pathElems.length - 1; i > 0; i--)
				{
					if(folderFilter.matches(pathElems[i]) == false)
					{
						startOfReducedPath = i;
						break;
					}
				}
				// If every element from index 1 onward matches the filter, the name is returned
				// unchanged.
				if(startOfReducedPath >= 0)
				{
					StringBuffer buffer = new StringBuffer(result.length());
					buffer.append("*");
					for(int i = startOfReducedPath; i < pathElems.length; i++)
					{
						buffer.append("/");
						buffer.append(pathElems[i]);
					}
					result = buffer.toString();
				}
			}
		}
		return result;
	}
	
	/**
	 * Resets this container reference to its initial state.
	 * This will remove all references to other objects.
	 */
	public void reset()
	{
		setReferredContainers(null);
		packages(new ArrayList<>(50));
		packagesCollected(false);
	}

	/**
	 * Updates the local flag and also reports the change to the workset, so both stay in step.
	 */
	public void changeThirdPartyFlag(boolean isThirdPartyLibrary)
	{
		setThirdPartyFlag(isThirdPartyLibrary);
		getWorkset().setThirdPartyFlag(this, isThirdPartyLibrary);
	}

	public void changeAlias(String aliasName)
	{
		setAlias(aliasName);
		getWorkset().setAlias(this, aliasName);
	}

	@Override
	public Version getVersion()
	{
		return getVersionFromManifest();
	}

	// =================================================================================================================
	//
	// Getter and setter.
	//
	// =================================================================================================================

	public ContainerSpecification getContainerSpecificationElement()
	{
		return containerSpecificationElement;
	}

	public boolean getThirdPartyFlag()
	{
		return thirdPartyFlag;
	}

	public void setThirdPartyFlag(boolean isThirdPartyLibrary)
	{
		thirdPartyFlag = isThirdPartyLibrary;
	}

	public String getManifestContent()
	{
		return manifestContent;
	}

	public void setManifestContent(String newValue)
	{
		manifestContent = newValue;
	}

	/**
	 * close() checks the specification for null but release() does not, so this expects a
	 * specification to be present.
	 */
	@Override
	public void releaseExternalResources()
	{
		super.releaseExternalResources();
		close();
		getContainerSpecificationElement().release();
	}

	/**
	 * Returns a copy, so callers cannot change the internal resource list through it.
	 */
	public List<ResourceInformation> getResourceFiles()
	{
		return new ArrayList<>(getResources());
	}

	public int getNumberOfContainedResources()
	{
		return getResources().size();
	}
	
	public boolean hasResourceFiles()
	{
		return getResources().isEmpty() == false;
	}
	
	/**
	 * Null and already-contained entries (by equals) are ignored; returns this so calls can be
	 * chained.
	 */
	public ClassContainer addResource(ResourceInformation resourceFile)
	{
		if( (resourceFile != null) && 
			(getResources().contains(resourceFile) == false) )
		{
			getResources().add(resourceFile);
		}
		return this;
	}
	
	/**
	 * Does a linear scan on exact name equality and returns the first match, or null if none
	 * matches.
	 */
	public ResourceInformation getResourceInfo(String resourceName)
	{
		Optional<ResourceInformation> result = getResources().stream().filter(res -> res.getName().equals(resourceName)).findFirst();
		return result.orElse(null);
	}
	
	public List<ResourceInformation> findResourceInfos(IStringChecker nameFilter)
	{
		ResourceInformationFilter resFilter = res -> nameFilter.test(res.getName());
		return findResourceInfos(resFilter);
	}
	
	/**
	 * When there are no resources, the shared immutable empty list is returned, so callers must
	 * not add to the result; otherwise a new list is built.
	 */
	public List<ResourceInformation> findResourceInfos(ResourceInformationFilter filter)
	{
		if(hasResourceFiles() == false)
		{
			return Collections.EMPTY_LIST;
		}
		return getResources().stream().filter(filter).collect(Collectors.toList());
	}

	public boolean processResourceInformationObjects(IResourceInformationProcessor processor)
	{
		return coll().processAll(getResourceFiles(), processor);
	}
	
	public boolean processSpringBeans(ISpringBeanProcessor beanProcessor)
	{
		// Adapts the bean processor into a per-configuration processor, so every registered Spring
		// configuration passes its beans to the same beanProcessor.
		ISpringConfigEntityProcessor springConfigProcessor = config -> config.processBeans(beanProcessor);
		return coll().processAll(getSpringConfigurations(), springConfigProcessor);
	}
	
	public List<SpringConfigEntity> findSpringConfigurations(Predicate<SpringConfigEntity> filter)
	{
		return getSpringConfigurations().stream().filter(filter).collect(Collectors.toList());
	}

	public void addSpringConfig(SpringConfigEntity springConfig)
	{
		if(springConfig != null)
		{
			getSpringConfigurations().add(springConfig);
		}
	}
	
	/**
	 * Reads the manifest content and resolves and sets the main class
	 * of this container.
	 * If no main class is defined in the manifest content or if the main class
	 * defined there is unknown, then the main class of this container is set
	 * to null.
	 */
	protected void parseManifest()
	{
		if(hasParsedManifest())
		{
			return;	// Nothing to do, the manifest has already been parsed
		}
		// If the manifest cannot be loaded into settings, main class and version stay null, and
		// the parse is still marked as done below.
		ManifestReaderWriter rw = new ManifestReaderWriter();
		Settings manifestSettings = rw.loadSettingsFrom(getManifestContent());
		if(manifestSettings != null)
		{
			String mainClsName = manifestSettings.getValueOf("Main-Class");
			if(str().isNullOrEmpty(mainClsName) == false)
			{
				// A Main-Class name that the workset does not know yields null, so hasMainClass()
				// reports false for it.
				ClassInformation ci = getWorkset().getClassInfo(mainClsName);
				setMainClass(ci);		// Can be null -> "unknown main class"
			}
			String mainSection = getMainSection(manifestSettings);
			// The default section is tried first, and the detected main section is used only when
			// the default section has no usable version.
			Version extractedVersionFromManifest = extractVersion(manifestSettings, DEFAULT_SECTION);
			if(extractedVersionFromManifest == null)
			{
				extractedVersionFromManifest = extractVersion(manifestSettings, mainSection);
			}
			setVersionFromManifest(extractedVersionFromManifest);
		}
		hasParsedManifest(true);
	}
	
	/**
	 * Returns null when there are no sections besides the default one. With exactly one other
	 * section, that section is returned. With more, the first non-default section is chosen whose
	 * name contains a space after its first character, or whose Implementation-Title, with dots
	 * turned into slashes, differs from the section name both with and without a trailing slash.
	 */
	protected String getMainSection(ReadOnlySettings manifestSettings)
	{
		String result = null;
		String[] catNames = manifestSettings.getCategoryNames();
		if(str().isNullOrEmpty(catNames))
		{
			return result;
		}
		if(catNames.length < 2)
		{
			// Only the default categrory is in the manifest
			return result;
		}
		// Sections within the manifest
		for(int i = 0; i < catNames.length; i++)
		{
			if(catNames[i].equals(DEFAULT_SECTION) == false)
			{
				if(catNames.length == 2)
				{
					return catNames[i];		// If only 2 sections are present, one of them must be the main section
				}
				else
				{
					if(catNames[i].indexOf(' ') > 0)
					{
						result = catNames[i];
						break;
					}
					else
					{
						String implTitle = manifestSettings.getValueOf(catNames[i], "Implementation-Title");
						if(str().isNullOrEmpty(implTitle) == false)
						{
							// For example, a section "com/acme/" with Implementation-Title
							// "com.acme" gives "com/acme" and "com/acme/", and since the section
							// name equals the second form, that section is skipped.
							implTitle = implTitle.replace('.', '/');
							String implTitleWithSlash = implTitle + "/";
							if( (implTitle.equals(catNames[i]) == false) &&
								(implTitleWithSlash.equals(catNames[i]) == false) )
							{
								result = catNames[i];
								break;
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * A null section gives null. Implementation-Version is preferred, Specification-Version is the
	 * fallback when the first is blank or invalid, and null is returned unless the resulting
	 * Version is valid. Values are trimmed before parsing.
	 */
	protected Version extractVersion(ReadOnlySettings manifestSettings, String mainSection)
	{
		Version result = null;
		if(mainSection == null)
		{
			return result;
		}
		String versionStr = manifestSettings.getValueOf(mainSection, "Implementation-Version");
		if(str().isNullOrBlank(versionStr) == false)
		{
			result = new Version(versionStr.trim());
		}
		if( (result == null) ||
			(result.isValid() == false) )
		{
			versionStr = manifestSettings.getValueOf(mainSection, "Specification-Version");
			if(str().isNullOrBlank(versionStr) == false)
			{
				result = new Version(versionStr.trim());
			}
		}
		if(str().isNullOrBlank(versionStr) == false)
		{
			result = new Version(versionStr.trim());
		}
		if( (result == null) ||
			(result.isValid() == false) )
		{
			result = null;
		}
		return result;
	}
	
	protected void initFromContainerSpecificationElement(ContainerSpecification aContainerSpecificationElement)
	{
		setContainerSpecificationElement(aContainerSpecificationElement);
		setContainerNames(aContainerSpecificationElement.getContainerNames());
		// Container types not listed here leave the classification as it was.
		switch(getContainerSpecificationElement().getContainerType())
		{
			case JAR:
				setClassification(ContainerClassification.JAVA_ARCHIVE);
				break;
			case SPRING_BOOT_JAR:
				setClassification(ContainerClassification.SPRING_BOOT_JAR);
				break;
			case OSGI_BUNDLE:
				setClassification(ContainerClassification.OSGI_BUNDLE);
				break;
			case WAR:
				setClassification(ContainerClassification.WAR);
				break;
			case EAR:
				setClassification(ContainerClassification.EAR);
				break;
			case DIR:
				setClassification(ContainerClassification.FILESYSTEM_FOLDER);
				break;
			default:
				break;
		}
	}
	
	protected void setContainerSpecificationElement(ContainerSpecification newValue)
	{
		containerSpecificationElement = newValue;
	}

	protected void setMainClass(ClassInformation newValue)
	{
		mainClass = newValue;
	}

	/**
	 * Triggers the lazy manifest parse, so this value is only meaningful once the manifest content
	 * has been set.
	 */
	protected Version getVersionFromManifest()
	{
		parseManifest();
		return versionFromManifest;
	}

	protected void setVersionFromManifest(Version newValue)
	{
		versionFromManifest = newValue;
	}

	protected boolean hasParsedManifest()
	{
		return hasParsedManifest;
	}

	protected void hasParsedManifest(boolean newValue)
	{
		hasParsedManifest = newValue;
	}
	
	protected List<ResourceInformation> getResources()
	{
		return resources;
	}
	
	protected List<SpringConfigEntity> getSpringConfigurations()
	{
		return springConfigurations;
	}
}
