// Example of cantil and taipan, run from the project's root: edits copies of two files under target/examples.
import org.calvero.tools.cantil.PropertiesLoader
import org.calvero.tools.cantil.PropertiesManipulator
import org.calvero.tools.taipan.XmlManipulator

// mkdirs also creates target when it is missing, and it does nothing if the folder exists.
File output = new File('target/examples')
output.mkdirs()

File propertiesFile = new File(output, 'app.properties')
PropertiesManipulator properties = new PropertiesManipulator('examples/app.properties')
properties.set('port', '9090')
properties.uncomment('debug')
// Only the copy gets the edits; the file under examples stays as it was.
properties.saveAs(propertiesFile)
// The values are read back from the saved copy, which shows what actually reached disk.
Map<String, String> saved = PropertiesLoader.loadAsMap(propertiesFile)
println "${propertiesFile}: port=${saved.port}, debug=${saved.debug}"

File xmlFile = new File(output, 'sample2.xml')
XmlManipulator xml = new XmlManipulator('002_taipan/src/test/resources/sample2.xml')
// The bare ':' prefix selects the document's default namespace. A path that finds no node throws
// IllegalArgumentException through the default handler.
xml.setText('/:Server/:Ports/:Offset', '100')
xml.saveAs(xmlFile)
println "${xmlFile}: Offset=${new XmlManipulator(xmlFile).getText('/:Server/:Ports/:Offset')}"
