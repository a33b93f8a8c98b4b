// Example of cda base, run from the project's root: sorts, xors, wraps and filters values of its own.
import org.calvero.tools.cda.base.model.util.IStringChecker
import org.calvero.tools.cda.base.model.util.OptionalValue
import org.calvero.tools.cda.base.model.workset.ClasspathPartDefinition
import org.calvero.tools.cda.base.util.IntegerBitLogic
import org.calvero.tools.cda.base.util.PrioritySorter

// The same four names are sorted twice: once by exact-name priorities with a default, once by a
// suffix-matching function.
List<String> names = ['tomcat.jar', 'app.war', 'log4j.jar', 'core.jar']
PrioritySorter<String> byName = PrioritySorter.create().add('core.jar', 1).add('app.war', 200).setDefaultPriority(50)
println "ascending: ${byName.sortAscending(names)}"
// setMatchFunction receives the registered key first and the candidate name second, so '.war' is
// tested as a suffix of each name.
PrioritySorter<String> byExtension = PrioritySorter.create().add('.war', 1).setMatchFunction { String suffix, String name -> name.endsWith(suffix) }
println "descending: ${byExtension.sortDescending(names)}"

println "xor of 12, 10, 7: ${IntegerBitLogic.create().xor(12).xor(10).xor(7).getValue()}"

// Shows hasBeenSet for a value built with an explicit null next to one built with no argument.
println "set to null: hasBeenSet=${new OptionalValue<String>(null).hasBeenSet()}, never set: hasBeenSet=${new OptionalValue<String>().hasBeenSet()}"

// One path uses a backslash and names a war file; the other uses a slash and a wildcard.
[new ClasspathPartDefinition('deploy\\app.war'), new ClasspathPartDefinition('lib/*.jar')].each { ClasspathPartDefinition part ->
  println "${part.getStringRepresentation()}: type=${part.getType()}, war=${part.isWebApplicationArchive()}, pattern=${part.isPattern()}"
}

// The null in the list shows how ALL_MATCHING treats a missing string.
println "filtered: ${['a.jar', null, 'b.jar'].stream().filter(IStringChecker.ALL_MATCHING).toList()}"
