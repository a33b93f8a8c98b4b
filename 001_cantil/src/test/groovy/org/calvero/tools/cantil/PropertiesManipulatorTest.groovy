/*
 * Tests PropertiesManipulator against a small file written fresh before each test. The tests cover
 * edits made inside modify and edits made by direct calls, and check the exact lines written back.
 * They also cover what happens for keys that are absent, and that neither a throwing closure nor
 * saveAs changes the source file.
 */
package org.calvero.tools.cantil

import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class PropertiesManipulatorTest {

    /**
     * '#port=80' is the commented entry that uncomment restores, and 'timeout' is the only plain
     * key whose line is later removed.
     */
    static final String CONTENT = '# server settings\nhost = example.org\n\n#port=80\ntimeout=30\nuser.name=admin\n'

    @Rule
    public TemporaryFolder folder = new TemporaryFolder()

    File file

    @Before
    void createFile() {
        file = folder.newFile('app.properties')
        file.text = CONTENT
    }

    @Test
    void modifyEditsAndSavesKeepingOtherLinesAndOrder() {
        // Traced through: timeout is set and later removed, so its line is gone; mode is appended
        // at the end; port loses its '#'; host gains one; admin becomes root.
        new PropertiesManipulator(file).modify {
            set 'timeout', '60'
            add 'mode', 'fast'
            uncomment 'port'
            comment 'host'
            replaceInText 'user.name', 'admin', 'root'
            remove 'timeout'
            // Runs before the save, so it shows that get already sees the uncommented value.
            assert exists('port') && get('port') == '80'
        }

        // The comment, the blank line and the original order survive, and the added key goes last.
        assert file.readLines() == ['# server settings', '#host = example.org', '', 'port=80', 'user.name=root', 'mode=fast']
    }

    @Test
    void setKeepsSpacesAroundSeparatorAndSaveAsLeavesOriginal() {
        File copy = new File(folder.root, 'copy.properties')
        PropertiesManipulator manipulator = new PropertiesManipulator(file.path)
        manipulator.set('host', 'localhost')
        manipulator.saveAs(copy.path)

        // Index 1 is the host line, which keeps its ' = ' spacing after set.
        assert copy.readLines()[1] == 'host = localhost'
        assert file.text == CONTENT
    }

    @Test
    void keyNotInFileIsReportedAndNotAdded() {
        PropertiesManipulator manipulator = new PropertiesManipulator(file)

        assert manipulator.get('missing') == null
        assert !manipulator.exists('missing')
        assert !manipulator.remove('missing')
        assert !manipulator.comment('missing')
        // timeout exists but is not commented, so uncomment reports false.
        assert !manipulator.uncomment('timeout')
        assert manipulator.replaceInText('missing', 'a', 'b') == null
        manipulator.save()
        assert file.text == CONTENT
    }

    @Test
    void modifyDoesNotSaveWhenClosureThrows() {
        try {
            new PropertiesManipulator(file).modify {
                set 'timeout', '60'
                throw new IllegalStateException('stop')
            }
            // Reached only if modify swallowed the exception.
            assert false
        }
        catch (IllegalStateException expected) {
        }
        // The file is unchanged, so modify writes nothing when its closure throws.
        assert file.text == CONTENT
    }

    @Test(expected = IllegalArgumentException)
    void missingFileGoesToArgErrorHandler() {
        new PropertiesManipulator(new File(folder.root, 'missing.properties'))
    }
}
