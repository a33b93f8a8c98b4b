/*
 * Checks that PropertiesLoader gives the same two entries whether asked for Properties by path or
 * for a Map by File, and that a missing file fails with FileNotFoundException.
 */
package org.calvero.tools.cantil

import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class PropertiesLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder()

    @Test
    void loadsKeysAndValuesTrimmedWithoutCommentsOrBlankLines() {
        File file = folder.newFile('app.properties')
        // The '#' and '!' lines, the blank line and the padding around keys and values must all be
        // dropped or trimmed for the expected maps to match.
        file.text = '# server\n\n  host  =  example.org  \nport=8080   \n! old\n'

        Properties props = PropertiesLoader.loadAsProperties(file.path)
        Map<String, String> map = PropertiesLoader.loadAsMap(file)

        assert props == [host: 'example.org', port: '8080'] as Properties
        assert map == [host: 'example.org', port: '8080']
    }

    @Test(expected = FileNotFoundException)
    void missingFileFailsToLoad() {
        PropertiesLoader.loadAsMap(new File(folder.root, 'missing.properties').path)
    }
}
