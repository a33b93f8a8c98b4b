/*
 * Edits one existing XML file through its DOM and writes it back with an identity transformer.
 * Nodes are addressed by XPath. A name with a bare ':' prefix, such as ':server', stands for the
 * document's default namespace; other prefixes resolve through defineNamespace first and then
 * through the declarations of the document element. Getters return null for a missing node, while
 * editors hand a bad path to argErrorHandler. manipulate runs a closure against this object so the
 * closure can call setText, addChild and the other methods without qualification.
 */
package org.calvero.tools.taipan

import javax.xml.namespace.NamespaceContext
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import javax.xml.xpath.XPath
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathExpressionException
import javax.xml.xpath.XPathFactory

import org.w3c.dom.Attr
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node

class XmlManipulator {
    /**
     * The prefix that replaces a bare ':' in a path before the path is evaluated.
     */
    private static final String DEFAULT_PREFIX = '__default'

    /**
     * The XML document being manipulated.
     */
    private Document document

    /**
     * The namespaces defined by defineNamespace, by prefix.
     */
    private Map<String, String> namespaces = [:]

    private XPath xpathEvaluator

    /**
     * Closure that is called in case an error occurs while handling the arguments.
     * <p>
     * The default behavior is to throw an <code>IllegalArgumentException</code>, as in
     * PropertiesManipulator. A closure that does not throw makes the called method return null.
     * </p>
     * <p>
     * This field is a property so it may be freely changed when needed.
     * </p>
     */
    Closure argErrorHandler = { message -> throw new IllegalArgumentException(message) }


    XmlManipulator (String filename) {
        this (filename, false)
    }

    /**
     * @param validating Whether the parser validates the file against the grammar it names.
     */
    XmlManipulator (String filename, boolean validating) {
        init (new File(filename), validating)
    }

    XmlManipulator (File xmlFile) {
        init (xmlFile, false)
    }

    void defineNamespace (String prefix, String namespaceURI) {
        namespaces[prefix] = namespaceURI
    }

    /**
     * Returns the text of the node found, or the result of onMissing (called with the path) if
     * there is none. Without onMissing a missing node goes to argErrorHandler.
     */
    String getText (String xpath, Closure onMissing = null) {
        Node node = getNode(xpath)
        if (node == null) {
            if (onMissing) {
                return onMissing(xpath)
            }
            argErrorHandler ("No node found for XPath '${xpath}'.")
            return null
        }
        return node.textContent
    }

    /**
     * Returns the first node found, or null if there is none.
     */
    Node getNode (String xpath) {
        try {
            return (Node) xpathEvaluator.evaluate(withDefaultPrefix(xpath), document, XPathConstants.NODE)
        }
        catch (XPathExpressionException e) {
            argErrorHandler ("No valid XPath '${xpath}': ${e.cause?.message ?: e.message}")
            return null
        }
    }

    /**
     * Returns the element found, or null if there is none. A path to another kind of node goes to
     * argErrorHandler.
     */
    Element getElement (String xpath) {
        Node node = getNode(xpath)
        if (node != null && node.nodeType != Node.ELEMENT_NODE) {
            argErrorHandler ("XPath '${xpath}' addresses no element.")
            return null
        }
        return (Element) node
    }

    boolean exists (String xpath) {
        return null != getNode(xpath)
    }

    Element getNextSiblingElement (Element element) {
        return (Element) findNextElementSibling(element)
    }

    /**
     * Skips text, comments and any other nodes up to the next element, or returns null.
     */
    Node findNextElementSibling (Node node) {
        Node sibling = node.nextSibling
        while (sibling != null && sibling.nodeType != Node.ELEMENT_NODE) {
            sibling = sibling.nextSibling
        }
        return sibling
    }

    /**
     * Splits a name into namespace, prefix and local name: 'name' has no namespace, ':name' is in
     * the document's default namespace, and 'p:name' in the namespace that p resolves to.
     */
    NodeSpec asNodeSpec (String name) {
        NodeSpec spec = new NodeSpec(localName: name, tagName: name)
        int colon = name.indexOf(':')
        if (colon >= 0) {
            spec.prefix = name.substring(0, colon)
            spec.localName = name.substring(colon + 1)
            spec.namespaceURI = namespaceOf(spec.prefix)
            if (spec.prefix.isEmpty()) {
                spec.tagName = spec.localName
            }
        }
        return spec
    }

    /**
     * Sets the value of the attribute the path ends in; a missing attribute is added to its
     * element, which must exist.
     */
    void setAttr (String xpath, String value) {
        Node attr = getNode(xpath)
        if (attr != null) {
            attr.nodeValue = value
            return
        }
        int index = xpath.lastIndexOf('/@')
        if (index < 0) {
            argErrorHandler ("XPath '${xpath}' addresses no attribute.")
            return
        }
        String elementPath = xpath.substring(0, index)
        Element element = getElement(elementPath)
        if (element == null) {
            argErrorHandler ("No element found for XPath '${elementPath}'.")
            return
        }
        NodeSpec spec = asNodeSpec(xpath.substring(index + 2))
        element.setAttributeNS (spec.namespaceURI, spec.tagName, value)
    }

    /**
     * Sets the text of the element or the value of the attribute found.
     */
    void setText (String xpath, String text) {
        Node node = getNode(xpath)
        if (node == null) {
            argErrorHandler ("No node found for XPath '${xpath}'.")
            return
        }
        node.textContent = text
    }

    String replaceInText (String xpath, String fromStr, String toStr) {
        String value = getText(xpath)
        if (value) {
            value = value.replace(fromStr, toStr)
            setText (xpath, value)
        }
        return value
    }

    /**
     * Appends a new element named by the last step of the path to the element that the rest of
     * the path finds, which must exist.
     */
    Element addChild (String xpath) {
        return appendLastStep(getParent(xpath), xpath)
    }

    /**
     * Appends a new element with the given text to the parent. A name with no prefix takes the
     * parent's namespace.
     */
    Element addChild (Element parent, String name, String text) {
        Element child = name.contains(':') ? createElement(name) : document.createElementNS(parent.namespaceURI, name)
        child.textContent = text
        return (Element) parent.appendChild(child)
    }

    /**
     * Appends a new element named by the last step of the path, first adding every parent on the
     * path that does not exist.
     */
    Element addElement (String xpath) {
        if (!isChildPath(xpath)) {
            return null
        }
        String parentPath = parentPath(xpath)
        return appendLastStep(getElement(parentPath) ?: addElement(parentPath), xpath)
    }

    /**
     * Adds the new element of childXpath right after the sibling that siblingXpath, relative to the
     * new element's parent, finds.
     */
    Element addChildAfter (String childXpath, String siblingXpath) {
        return insertChild(childXpath, siblingXpath, true)
    }

    Element addChildBefore (String childXpath, String siblingXpath) {
        return insertChild(childXpath, siblingXpath, false)
    }

    /**
     * Replaces the node found by a comment that holds its XML text.
     */
    Node commentOut (String xpath) {
        Node node = getNode(xpath)
        if (node == null) {
            argErrorHandler ("No node found for XPath '${xpath}'.")
            return null
        }
        StringWriter text = new StringWriter()
        def transformer = TransformerFactory.newInstance().newTransformer()
        transformer.setOutputProperty (OutputKeys.OMIT_XML_DECLARATION, 'yes')
        transformer.transform (new DOMSource(node), new StreamResult(text))
        return node.parentNode.replaceChild(document.createComment(text.toString()), node)
    }

    /**
     * Removes the node found and returns it.
     */
    Node remove (String xpath) {
        Node node = getNode(xpath)
        if (node == null) {
            argErrorHandler ("No node found for XPath '${xpath}'.")
            return null
        }
        if (node instanceof Attr) {
            return ((Attr) node).ownerElement.removeAttributeNode((Attr) node)
        }
        return node.parentNode.removeChild(node)
    }

    void manipulate (Closure manipulationCode) {
        // DELEGATE_FIRST resolves unqualified calls inside the closure against this manipulator
        // before the closure's owner, so setText(...) in the closure edits this document.
        manipulationCode.resolveStrategy = Closure.DELEGATE_FIRST
        manipulationCode.delegate = this
        manipulationCode.call()
    }

    /**
     * Save the document to a different file.
     *
     * @param filename The name of the file to save the document in. The current working
     * directory is used in case the name is not an absolute path.
     */
    void saveAs (String filename) {
        saveAs (new File(filename))
    }

    void saveAs (File file) {
        saveToFile (file)
    }

    void saveToFile (File file) {
        TransformerFactory.newInstance().newTransformer().transform (new DOMSource(document), new StreamResult(file))
    }

    /**
     * If a handler does not throw, the return leaves document unset.
     */
    private void init (File file, boolean validating) {
        if (!file.exists()) {
            argErrorHandler ("File ${file.absolutePath} not found.")
            return
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance()
        factory.namespaceAware = true
        factory.validating = validating
        document = factory.newDocumentBuilder().parse(file)
        xpathEvaluator = XPathFactory.newInstance().newXPath()
        xpathEvaluator.namespaceContext = [getNamespaceURI: { String prefix -> namespaceOf(prefix) }] as NamespaceContext
    }

    private String namespaceOf (String prefix) {
        if (prefix.isEmpty() || prefix == DEFAULT_PREFIX) {
            return document.documentElement.lookupNamespaceURI(null)
        }
        return namespaces[prefix] ?: document.documentElement.lookupNamespaceURI(prefix)
    }

    /**
     * Puts DEFAULT_PREFIX before each ':' that starts a name, leaving quoted text and '::' alone.
     */
    private static String withDefaultPrefix (String xpath) {
        StringBuilder result = new StringBuilder()
        String quote = null
        for (int i = 0; i < xpath.length(); i++) {
            String c = xpath[i]
            if (quote) {
                quote = (c == quote) ? null : quote
            }
            else if (c == "'" || c == '"') {
                quote = c
            }
            else if (c == ':' && (i == 0 || !(xpath[i - 1] ==~ /[\w.:\-]/)) && i + 1 < xpath.length() && xpath[i + 1] != ':') {
                result.append(DEFAULT_PREFIX)
            }
            result.append(c)
        }
        return result.toString()
    }

    private Element insertChild (String childXpath, String siblingXpath, boolean after) {
        if (siblingXpath.startsWith('/')) {
            argErrorHandler ("The sibling XPath '${siblingXpath}' must be relative to the parent of '${childXpath}'.")
            return null
        }
        Element parent = getParent(childXpath)
        if (parent == null) {
            return null
        }
        String siblingPath = parentPath(childXpath) + '/' + siblingXpath
        Element sibling = getElement(siblingPath)
        if (sibling == null) {
            argErrorHandler ("No sibling element found for XPath '${siblingPath}'.")
            return null
        }
        Element child = createElement(lastStep(childXpath))
        return (Element) parent.insertBefore(child, after ? sibling.nextSibling : sibling)
    }

    /**
     * Returns the existing element that the path without its last step finds.
     */
    private Element getParent (String xpath) {
        if (!isChildPath(xpath)) {
            return null
        }
        String parentPath = parentPath(xpath)
        Element parent = getElement(parentPath)
        if (parent == null) {
            argErrorHandler ("No parent element found for XPath '${parentPath}'.")
        }
        return parent
    }

    private boolean isChildPath (String xpath) {
        if (!xpath.startsWith('/') || xpath.lastIndexOf('/') < 1) {
            argErrorHandler ("No valid XPath '${xpath}' of an element below the document element.")
            return false
        }
        return true
    }

    /**
     * Appends a new element named by the last step of the path to the parent, if there is one.
     */
    private Element appendLastStep (Element parent, String xpath) {
        return parent == null ? null : (Element) parent.appendChild(createElement(lastStep(xpath)))
    }

    private static String parentPath (String xpath) {
        return xpath.substring(0, xpath.lastIndexOf('/'))
    }

    private static String lastStep (String xpath) {
        return xpath.substring(xpath.lastIndexOf('/') + 1)
    }

    /**
     * The new element has no prefix, so it is written in its parent's default namespace when the
     * two namespaces match.
     */
    private Element createElement (String name) {
        NodeSpec spec = asNodeSpec(name)
        return document.createElementNS(spec.namespaceURI, spec.localName)
    }

    /**
     * The parts of an element or attribute name.
     */
    static class NodeSpec {
        String namespaceURI
        String prefix
        String localName
        String tagName
    }
}
