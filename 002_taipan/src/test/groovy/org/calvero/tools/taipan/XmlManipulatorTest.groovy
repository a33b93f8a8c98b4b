/*
 * Tests of XmlManipulator, which edits and queries an XML document through namespace-aware XPath.
 * Each test builds a manipulator from a sample file and runs edits inside a manipulate closure,
 * where calls such as setAttr or addChild are written without a receiver. It then saves the result
 * and reparses it, either with XmlSlurper or with a fresh manipulator, so that checks run on the
 * written file rather than on the document in memory. In these paths a bare ':' prefix names the
 * document's default namespace, and other prefixes are registered with defineNamespace. Bad paths
 * raise IllegalArgumentException unless an error handler or a trailing closure takes the error
 * instead.
 */
package org.calvero.tools.taipan

import groovy.util.slurpersupport.GPathResult
import org.calvero.tools.taipan.testhelper.UnitTestHelper
import org.w3c.dom.Element
import org.w3c.dom.Node

class XmlManipulatorTest extends GroovyTestCase {

	/**
	 * Simple test checking the replace in text function.
	 */
    void test_replaceInText() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_1,false)
		manipulator.manipulate {
			// Only the matched substring inside the element text changes: the expected
			// '...;DB_CLOSE_DELAY=-1;DB_CLOSE_ON_EXIT=FALSE' becomes
			// '...;DB_CLOSE_DELAY=3000;DB_CLOSE_ON_EXIT=FALSE', with the text on both sides kept.
			replaceInText( "//*[local-name()='connection-url']", "DB_CLOSE_DELAY=-1", "DB_CLOSE_DELAY=3000" )
		}
		// The check runs on the reparsed file, so it also proves that the change was written out.
		def root = saveToTempFileAndLoadAgain( manipulator )
		// depthFirst searches the whole tree by element name and pool-name, so the datasource's
		// nesting in the file doesn't matter.
		def dsElement = root.depthFirst().find { it.name() == 'datasource' && it.@'pool-name' == 'ExampleDS' }
		assertEquals( 'jdbc:h2:mem:test;DB_CLOSE_DELAY=3000;DB_CLOSE_ON_EXIT=FALSE', dsElement.'connection-url'.text() )
	}

	/**
	 * Simple test where the attribute is available in the source.
	 */
	void test_setAttr_existing_attr() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_1,false)
		manipulator.manipulate {
			// local-name() tests match elements whatever their namespace, so this path needs no
			// defineNamespace call.
			setAttr( "//*[local-name()='security-realm' and @name='ManagementRealm']/*[local-name()='authentication']/*[local-name()='local']/@skip-group-loading" ,  'false' )
		}
		def root = saveToTempFileAndLoadAgain( manipulator )
		// The slurped root is the document element itself, so navigation starts at its children
		// (management) and not at server.
		def srElement = root.management.'security-realms'.'security-realm'.find { it.@name == 'ManagementRealm' }
		assertEquals( 'false', srElement.authentication.local.@'skip-group-loading'.text() )
	}

	/**
	 * Simple test where the attribute is not available in the source.
	 * A new attribute should be appended.
	 */
	void test_setAttr_new_attr() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_1,false)
		manipulator.manipulate {
			// The region attribute is absent in the source, so setAttr has to create it on the
			// existing local element instead of failing.
			setAttr( "//*[local-name()='security-realm' and @name='ApplicationRealm']/*[local-name()='authentication']/*[local-name()='local']/@region" , 'de')
		}
		def root = saveToTempFileAndLoadAgain( manipulator )
		def srElement = root.management.'security-realms'.'security-realm'.find { it.@name == 'ApplicationRealm' }
		assertEquals( 'de', srElement.authentication.local.@region.text() )
	}

	/**
	 * Simple test setting the text of an attribute, that is existing previously.
	 */
	void test_setText_of_attr() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_1,false)
		manipulator.manipulate {
			// setText on an attribute path replaces the attribute value, as setAttr does.
			setText( "/:server/:socket-binding-group[@name='standard-sockets']/@default-interface" , 'LAN')
		}
		def root = saveToTempFileAndLoadAgain( manipulator )
		// socket-binding-group is a direct child of the root, so it is reached without any
		// intermediate step.
		def srElement = root.'socket-binding-group'.find { it.@name == 'standard-sockets' }
		assertEquals( 'LAN', srElement.@'default-interface'.text() )
	}

	/**
	 * Simple test setting the text of an element, that is existing previously.
	 */
	void test_setText_of_element() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_2,false)
		manipulator.manipulate {
			// SAMPLE_XML_2 has its own default namespace, which the ':' prefix resolves here just
			// as it does for SAMPLE_XML_1.
			setText( "/:Server/:Ports/:Offset" , '8')
		}
		def root = saveToTempFileAndLoadAgain( manipulator )
		assertEquals( '8', root.Ports.Offset.text() )
	}

	/**
	 * Try to set the text of a non existing element. This should fail with an IllegalArgumentException.
	 */
	void test_setText_invalid_element() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_1,false)
		try {
			manipulator.manipulate {
				// The last step, Master, has no prefix and so matches no element in the namespaced
				// document, which makes the target missing.
				setText( "//*[local-name()='security-realm' and @name='ApplicationRealm']/Master" , 'BigBoss')
			}
			fail( 'IllegalArgumentException expected.' )
		} catch( Exception e ) {
			assertTrue( e instanceof  IllegalArgumentException )
			// The exception text includes the path step that failed to resolve, so a user can see
			// which part of the path is wrong.
			assertTrue( e.toString().contains( '/Master' ) )
		}
	}

	/**
	 * Set an attribute in an unknown parent element. This should fail with an IllegalArgumentException
	 */
	void test_setAttr_invalid_parent_element() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_1,false)
		try {
			manipulator.manipulate {
				// The parent step Break doesn't exist, so setAttr can't append the attribute the
				// way it did for a missing attribute on an existing element.
				setAttr( "//*[local-name()='security-realm' and @name='ApplicationRealm']/Break/@enabled" , 'true')
			}
			fail( 'IllegalArgumentException expected.' )
		} catch( Exception e ) {
			assertTrue( e instanceof  IllegalArgumentException )
			assertTrue( e.toString().contains( '/Break' ) )
			// The message names the missing parent and not the attribute, showing that the error
			// comes from resolving the parent path.
			assertFalse( e.toString(), e.toString().contains( 'enabled' ) )
		}
	}

	/**
	 * Check the behaviour of 'exists()' in the positive case.
	 */
	void test_exists_element_true() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_1)
		// This constructor takes only the path; the two-argument form used elsewhere is not needed
		// for queries.
		assertTrue( manipulator.exists( "/:server/:interfaces/:interface[@name='public']" ) )
	}

	/**
	 * Check the behaviour of 'exists()' in the negative case.
	 */
	void test_exists_element_false() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_1)
		// A predicate that matches nothing gives false rather than an exception.
		assertFalse( manipulator.exists( "/:server/:interfaces/:interface[@name='unknown']" ) )
	}

	/**
	 * Check the behaviour of 'addChild()' with xpath for non existing element,
	 * but an existing parent element.
	 */
	void test_addChild_xpath() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_1)
		String name = "internal"
		manipulator.manipulate {
			// The path names an element type that already exists under interfaces, and addChild
			// adds one more interface there; the new element is returned for further edits.
			Element element = addChild( "/:server/:interfaces/:interface" )
			element.setAttribute( 'name', 'internal' )
		}
		// Saving and loading into a new manipulator makes sure the added element and its attribute
		// reach the written file.
		manipulator.saveAs( UnitTestHelper.TEMP_XML_1 )
		manipulator = new XmlManipulator( UnitTestHelper.TEMP_XML_1 )
		assertTrue( manipulator.exists( "/:server/:interfaces/:interface[@name='internal']" ) )
	}

	/**
	 * Check the behaviour of 'addChild()' with xpath for non existing element,
	 * which is defined in sub namespace.
	 */
	void test_addChild_xpath_with_sub_namespace() {
		XmlManipulator manipulator = new XmlManipulator( UnitTestHelper.SAMPLE_XML_1 )
		String namespace = 'urn:jboss:domain:logging:2.0'
		String basePath = '/:server/:profile/n1:subsystem'
		manipulator.manipulate {
			defineNamespace( 'n1', namespace )
			// The prefix n1 must be defined before its first use in a path inside the closure.
			def logger = addChild( "${basePath}/n1:logger" )
			logger.setAttribute( 'category', 'org.keycloak')

			// This path finds the logger through the category attribute set two lines above, so
			// the two calls must stay in this order.
			def level = addChild( "${basePath}/n1:logger[@category='org.keycloak']/n1:level" )
			level.setAttribute( 'name', 'DEBUG')
		}
		manipulator.saveAs( UnitTestHelper.TEMP_XML_1 )
		// Test result...
		manipulator = new XmlManipulator( UnitTestHelper.TEMP_XML_1 )
		// A different prefix is bound to the same URI, which shows that matching goes by namespace
		// URI and the prefix is only a local alias.
		manipulator.defineNamespace( 'sub', namespace )
		basePath = '/:server/:profile/sub:subsystem'
		def element = manipulator.getNode( "${basePath}/sub:logger[@category='org.keycloak']/sub:level[@name='DEBUG']")
		assertNotNull( element )
		assertEquals( 'level', element.localName )
		// The created element carries no prefix in the output, so its nodeName equals its local
		// name even though n1 was used to create it.
		assertNull( element.prefix )
		assertEquals( 'level', element.nodeName )

	}

	/**
	 * Test 'addChild()' with a name space prefix defined in the manipulation script,
	 * checking the result directly within the script.
	 */
	void test_addChild_xpath_direct_check() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_1)
		String namespace = 'urn:jboss:domain:batch:1.0'
		String xpath = '/:server/:profile/n1:subsystem/n1:job-repository/n1:neElement'
		manipulator.manipulate {
			defineNamespace( 'n1', namespace )
			// The whole path is addressed, including the new neElement; the steps before it
			// already exist in the sample.
			addChild( xpath )
			assertTrue( exists( xpath )  )
			setAttr( "${xpath}/@id" , 'new' )
			// Within one closure, later reads see earlier edits at once, with no save in between.
			assertEquals( 'new', getText( "${xpath}/@id" ) )
		}
	}

	/**
	 * Check the behaviour of 'addElement()' with xpath, where each parent is automatically added if not existing.
	 */
	void test_addElement() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_1,false)
		String moduleName = 'very.special'
		manipulator.manipulate {
			// addElement appends a new extension next to the existing ones instead of reusing one.
			Element element = addElement( "/:server/:extensions/:extension" )
			element.setAttribute( 'module', moduleName )
		}
		manipulator.saveAs( UnitTestHelper.TEMP_XML_1 )
		manipulator = new XmlManipulator( UnitTestHelper.TEMP_XML_1, false )
		assertEquals( 'org.jboss.as.logging', manipulator.getText( "/:server/:extensions/:extension[@module='org.jboss.as.logging']/@module" ) )
		// Both the original logging extension and the new one must be present, which proves that
		// nothing was overwritten.
		assertEquals( moduleName, manipulator.getText( "/:server/:extensions/:extension[@module='${moduleName}']/@module" ) )
	}

	/**
	 * Check the behaviour of 'addElement()' with xpath, where each parent is automatically added if not existing.
	 * Additionally using 'addChild()' with node
	 */
	void test_addElement_and_multiple_addChild() {
		XmlManipulator manipulator = new XmlManipulator( UnitTestHelper.SAMPLE_XML_2, false )
		String xpathSynchronizer = "/:Server/:DeploymentSynchronizer"
		manipulator.manipulate {
			def element = addElement( xpathSynchronizer )
			// This overload takes the parent node, a child name and a text value, so each call
			// adds one child holding text; the order of the calls sets the order of the children.
			addChild( element, 'Enabled', 'true')
			addChild( element, 'AutoCheckout', 'true')
			addChild( element, 'RepositoryType', 'svn')
			addChild( element, 'SvnUser', 'username')
			addChild( element, 'SvnPassword', 'password')
			addChild( element, 'SvnUrlAppendTenantId', 'true')
			addChild( element, 'AutoCommit', 'false')
			addChild( element, 'SvnUrl', 'file:///repositories/gateway')
		}
		manipulator.saveAs( UnitTestHelper.TEMP_XML_1 )
		manipulator = new XmlManipulator( UnitTestHelper.TEMP_XML_1, false )
		// Only Enabled is checked; finding it below the new DeploymentSynchronizer shows that
		// addElement created that element and the children were attached to it.
		assertEquals( 'true', manipulator.getText( "${xpathSynchronizer}/:Enabled" ) )
	}

	/**
	 * Check the behaviour of 'addChildAfter()'
	 */
	void test_addChildAfter() {
		XmlManipulator manipulator = new XmlManipulator( new File(UnitTestHelper.SAMPLE_XML_2) )
		manipulator.manipulate {
			// A new Reload element is inserted after the existing sibling selected by the relative
			// path ':Enabled' under APIManagement.
			Element element = addChildAfter( '/:Server/:APIManagement/:Reload', ':Enabled' )
			element.setTextContent( 'true')
		}
		manipulator.saveAs( UnitTestHelper.TEMP_XML_1 )
		// Check result ...
		manipulator = new XmlManipulator( UnitTestHelper.TEMP_XML_1 )
		Element element = manipulator.getElement( '/:Server/:APIManagement/:Enabled' )
		assertNotNull( element )
		element = manipulator.getNextSiblingElement( element )
		assertNotNull( "Sibling of ':Enabled' not found", element )
		// The element right after Enabled must be the new Reload, which carries the text set in
		// the closure.
		assertEquals( 'Reload', element.getLocalName() )
		assertEquals( 'true', element.getTextContent() )
	}

	/**
	 * Check the behaviour of 'addChildBefore()'
	 */
	void test_addChildBefore() {
		XmlManipulator manipulator = new XmlManipulator( new File(UnitTestHelper.SAMPLE_XML_2) )
		manipulator.manipulate {
			// Same arguments as addChildAfter, but Reload goes in front of Enabled, so the order
			// of the two siblings is reversed.
			Element element = addChildBefore( '/:Server/:APIManagement/:Reload', ':Enabled' )
			element.setTextContent( 'true')
		}
		manipulator.saveAs( UnitTestHelper.TEMP_XML_1 )
		// Check result ...
		manipulator = new XmlManipulator( UnitTestHelper.TEMP_XML_1 )
		Element element = manipulator.getElement( '/:Server/:APIManagement/:Reload' )
		assertNotNull( element )
		assertEquals( 'Reload', element.getLocalName() )
		assertEquals( 'true', element.getTextContent() )
		// The original Enabled keeps its value 'false' and now comes right after the inserted
		// element.
		element = manipulator.getNextSiblingElement( element )
		assertNotNull( "Sibling of ':Reload' not found", element )
		assertEquals( 'Enabled', element.getLocalName() )
		assertEquals( 'false', element.getTextContent() )
	}

	/**
	 * Test the behaviour of 'addChildBefore()' in case of using an invalid xpath as sibling reference.
	 */
	void test_addChildBefore_invalid_sibling() {
		XmlManipulator manipulator = new XmlManipulator( new File(UnitTestHelper.SAMPLE_XML_2) )
		try {
			// '//:Enabled' is an absolute path, and the sibling reference has to be relative to
			// the parent, so the call is rejected.
			manipulator.addChildBefore( '/:Server/:APIManagement/:Reload', '//:Enabled' )
			fail( 'Expected IllegalArgumentException' )
		} catch( Exception e ) {
			assertTrue( e instanceof IllegalArgumentException )
			assertTrue( e.getMessage().contains( 'relative' ) )
		}
	}

	/**
	 * Test the behaviour of 'addChildBefore()' in case of using an invalid xpath as child reference.
	 */
	void test_addChildBefore_invalid_child_xpath() {
		XmlManipulator manipulator = new XmlManipulator( new File(UnitTestHelper.SAMPLE_XML_2) )
		try {
			// ':Reload' is not a path from the root, and the message is expected to contain 'No
			// valid'.
			manipulator.addChildBefore( ':Reload', ':Enabled' )
			fail( 'Expected IllegalArgumentException' )
		} catch( Exception e ) {
			assertTrue( e instanceof IllegalArgumentException )
			assertTrue( e.getMessage().contains( 'No valid' ) )
		}
	}

	/**
	 * Test the behaviour when calling 'addChildBefore' in case of using an invalid xpath as sibling reference,
	 * with different argument handling.
	 */
	void test_addChildBefore_invalid_ref_xpath_exchanged_error_handler() {
		XmlManipulator manipulator = new XmlManipulator( new File(UnitTestHelper.SAMPLE_XML_2) )
		String error = null
		// With this handler set, an argument error is passed to the closure instead of being
		// thrown; the message is captured for the check below.
		manipulator.argErrorHandler = { msg ->
			error = msg
			return msg
		}
		def element = manipulator.addChildBefore( '/:Server/:APIManagement/:Reload', '/:Server/:APIManagement/:Enabled' )
		// Even though the handler returns the message, addChildBefore is expected to give null
		// when its arguments fail.
		assertNull( element )
		assertTrue( error.contains( 'relative' ) )
	}

	/**
	 * Check the behaviour of 'commentOut'
	 */
	void test_commentOut() {
		XmlManipulator manipulator = new XmlManipulator( new File(UnitTestHelper.SAMPLE_XML_2) )
		assertTrue( manipulator.exists( '/:Server/:APIManagement/:Enabled' ) )
		manipulator.manipulate {
			// After commentOut the element is no longer an element node, so XPath queries can't
			// find it in the saved file.
			commentOut( '/:Server/:APIManagement/:Enabled' )
		}
		manipulator.saveAs( UnitTestHelper.TEMP_XML_1 )
		// Check result ...
		manipulator = new XmlManipulator( UnitTestHelper.TEMP_XML_1 )
		assertFalse( manipulator.exists( '/:Server/:APIManagement/:Enabled' ) )
	}

	/**
	 * Check the behaviour of 'getText()' for attribute values.
	 */
	void test_getText_of_attribute() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_1,false)
		manipulator.manipulate {
			def address = getText( "/:server/:interfaces/:interface[@name='public']/:inet-address/@value" )
			// The single quotes keep Groovy from interpolating the ${...} placeholder, so it is
			// compared literally with the attribute text.
			assertEquals( '${jboss.bind.address:127.0.0.1}', address )
		}
	}

	/**
	 * Check the behaviour of 'getText()' for element values.
	 */
	void test_getText_of_element() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_2,false)
		manipulator.manipulate {
			def port = getText( "/:Server/:Ports/:EmbeddedQpid/:BrokerPort" )
			assertEquals( '5672', port )
		}
	}

	/**
	 * Check the behaviour of 'getText()' with name space prefixes.
	 */
	void test_getText__with_namespace_prefixes() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_3)
		// The soap prefix is declared in SAMPLE_XML_3 itself and resolves without defineNamespace,
		// alongside ':' for the default namespace.
		def result = manipulator.getText( '/:definitions/:binding/soap:binding/@style' )
		assertEquals( 'rpc', result )
	}

	/**
	 * Check the behaviour of 'getText()' with self defined name space prefixes.
	 */
	void test_getText__with_self_defined_namespace_prefixes() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_3)
		// Self-defined prefixes can replace both the document's default namespace and its own soap
		// prefix, as long as the URIs match.
		manipulator.defineNamespace( 'n1', 'http://schemas.xmlsoap.org/wsdl/' )
		manipulator.defineNamespace( 'n2', "http://schemas.xmlsoap.org/wsdl/soap/" )
		def result = manipulator.getText( '/n1:definitions/n1:binding/n2:binding/@style' )
		assertEquals( 'rpc', result )
	}

	/**
	 * Check the behaviour of 'getText()' for unknown elements and argument error action.
	 */
	void test_getText_of_unknown_element() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_2,false)
		manipulator.manipulate {
			try {
				// With no handler, an unknown element makes getText throw instead of returning
				// null.
				getText( '/:Server/:Ports/:UnknownPort' )
				fail( 'Expected IllegalArgumentException' )
			}
			catch( Exception e ) {
				assertTrue( e instanceof IllegalArgumentException )
			}
		}
	}

	/**
	 * Check the behaviour of 'getText()' for unknown elements and argument error handling.
	 * In this case rather than fail, the closure ('returning null') is called.
	 */
	void test_getText_of_unknown_element_with_handler() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_2,false)
		manipulator.manipulate {
			// The trailing closure handles the missing path, and its return value (null here)
			// becomes the result of getText.
			def port = getText( '/:Server/:Ports/:UnknownPort' ) { return null }
			assertNull( port )
		}
	}

	/**
	 * Check the behaviour of 'getNode()' for element.
	 */
	void test_getNode__element() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_2,false)
		manipulator.manipulate {
			def node = getNode( '/:Server/:Ports/:Offset' )
			assertEquals( Node.ELEMENT_NODE, node.nodeType )
			// getNode returns the DOM node itself, so both the node type and the text content can
			// be checked.
			assertEquals( '0', node.textContent )
		}
	}

	/**
	 * Check the behaviour of 'getNode()' for attributes.
	 */
	void test_getNode__attribute() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_1,false)
		// A namespace defined on the manipulator before manipulate is still usable inside the
		// closure.
		manipulator.defineNamespace( 'jds', 'urn:jboss:domain:datasources:2.0')
		manipulator.manipulate {
			def node = getNode( '/:server/:profile/jds:subsystem/jds:datasources/jds:datasource/@use-java-context' )
			assertEquals( Node.ATTRIBUTE_NODE, node.nodeType )
			assertEquals( 'true', node.textContent )
		}
	}

	/**
	 * Check the behaviour of 'getNode()' when querying for non existing element.
	 */
	void test_getNode__not_found() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_1,false)
		manipulator.defineNamespace( 'jds', 'urn:jboss:domain:datasources:2.0')
		manipulator.manipulate {
			def node = getNode( '/:server/:profile/jds:subsystem/:unknown' )
			// Unlike getText, getNode gives null for a missing path instead of throwing.
			assertNull( node )
		}
	}

	/**
	 * Check the behaviour of 'remove' by removing the profile element.
	 */
	void test_remove() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_1,false)
		String xpath = '/:server/:profile'
		assertNotNull( manipulator.getNode( xpath ) )
		manipulator.manipulate {
			// remove returns the detached node, so the caller can still inspect it after removal.
			def node = remove( xpath )
			assertEquals( 'profile', node.localName )
		}
		manipulator.saveAs( UnitTestHelper.TEMP_XML_1 )
		// Check result
		manipulator = new XmlManipulator( UnitTestHelper.TEMP_XML_1, false )
		assertNull( manipulator.getNode( xpath ) )
	}

	/**
	 * Simple check of 'asNodeSpec()'.
	 */
	void test_asNodeSpec_no_prefix() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_1,false)
		def nodeSpec = manipulator.asNodeSpec( 'newElement' )
		// A name without a colon gets no namespace and no prefix, so it would be created outside
		// the document's default namespace.
		assertNull( nodeSpec.namespaceURI )
		assertNull( nodeSpec.prefix )
		assertEquals( 'newElement', nodeSpec.localName )
		assertEquals( 'newElement', nodeSpec.tagName )
	}

	/**
	 * Simple check of 'asNodeSpec()' with default name space.
	 */
	void test_asNodeSpec_default_prefix() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_1,false)
		def nodeSpec = manipulator.asNodeSpec( ':newElement' )
		assertEquals( UnitTestHelper.SAMPLE_XML_1_NS, nodeSpec.namespaceURI )
		// A leading ':' yields the document's default namespace with an empty prefix, and the tag
		// name drops the colon.
		assertEquals( '', nodeSpec.prefix )
		assertEquals( 'newElement', nodeSpec.localName )
		assertEquals( 'newElement', nodeSpec.tagName )
	}

	/**
	 * Simple check of 'asNodeSpec()' with extra name space.
	 */
	void test_asNodeSpec_extra_prefix() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_1,false)
		manipulator.defineNamespace( 'n1', 'urn:new:namespace')
		def nodeSpec = manipulator.asNodeSpec( 'n1:newElement' )
		assertEquals( 'urn:new:namespace', nodeSpec.namespaceURI )
		assertEquals( 'n1', nodeSpec.prefix )
		assertEquals( 'newElement', nodeSpec.localName )
		// With a defined prefix, the tag name keeps it ('n1:newElement') while the local name
		// doesn't.
		assertEquals( 'n1:newElement', nodeSpec.tagName )
	}

	/**
	 * Check behaviour of 'findNextElementSibling()'.
	 */
	void test_findNextElementSibling() {
		XmlManipulator manipulator = new XmlManipulator(UnitTestHelper.SAMPLE_XML_1)
		String namespace = 'urn:jboss:domain:logging:2.0'
		String basePath = '/:server/:profile/n1:subsystem'
		manipulator.manipulate {
			defineNamespace( 'n1', namespace )
			Node node = getNode( "${basePath}/n1:logger[@category='org.jboss.as.config']")
			// Between the two loggers there may be whitespace text, which findNextElementSibling
			// skips over to return the next element, the sun.rmi logger.
			node = findNextElementSibling( node )
			assertTrue( node.nodeType == Node.ELEMENT_NODE )
			assertEquals( 'sun.rmi', node.getAttribute( 'category') )
		}
	}

	/**
	 * Check the behaviour of 'getElement()' in the positive case.
	 */
	void test_getElement_true() {
		XmlManipulator manipulator = new XmlManipulator(new File(UnitTestHelper.SAMPLE_XML_2))
		// getElement returns a DOM Element whose text can be read directly, here 'false' in
		// SAMPLE_XML_2.
		def element = manipulator.getElement( '/:Server/:APIManagement/:Enabled' )
		assertEquals( 'false', element.getTextContent() )
	}

	/**
	 * Check the behaviour of 'getElement()' in the negative case.
	 */
	void test_getElement_false() {
		XmlManipulator manipulator = new XmlManipulator(new File(UnitTestHelper.SAMPLE_XML_2))
		// Reload doesn't exist in SAMPLE_XML_2, and getElement returns null for it instead of
		// throwing.
		def element = manipulator.getElement( '/:Server/:APIManagement/:Reload' )
		assertNull( element )
	}

	/**
	 * Check the behaviour of 'getElement()' in case of XPath addressing an attribute.
	 */
	void test_getElement_is_attr() {
		XmlManipulator manipulator = new XmlManipulator( UnitTestHelper.SAMPLE_XML_3 )
		try {
			// The path selects an attribute and not an element, which getElement rejects with
			// IllegalArgumentException.
			manipulator.getElement( "/:definitions/:message[@name='SayHelloResponse']/:part/@name" )
			fail( 'Expected IllegalArgumentException.')
		}
		catch( Exception e ) {
			assertTrue( e instanceof  IllegalArgumentException )
		}
	}

	/**
	 * Helper storing the xml file as temp file and parsing it again.
	 * @param manipulator manipulator instance.
	 * @return GPathResult parsed from the updated xml document.
	 */
	GPathResult saveToTempFileAndLoadAgain( XmlManipulator manipulator ) {
		// Each call saves to a temp file supplied by the helper, so the tests using this method
		// don't share output with the TEMP_XML_1 round trips.
		def targetFile = UnitTestHelper.getTempFile()
		manipulator.saveToFile( targetFile )
		def xmlSlurper = new XmlSlurper()
		// The returned GPathResult is the document element of the saved file, ready for GPath
		// navigation in the assertions.
		return xmlSlurper.parse( targetFile )
	}
}
