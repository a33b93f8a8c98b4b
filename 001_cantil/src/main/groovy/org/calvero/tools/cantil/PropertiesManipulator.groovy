/*
 * Edits one existing properties file in place through a PropertiesFileContent, which keeps the
 * file's full content, and writes it back with PropertiesFileWriter. A constructor calls init,
 * which checks that the file exists, then loads it and remembers the file for save. Getters and
 * editors delegate to that loaded content. manipulate runs a closure against this object so the
 * closure can call get, set, comment and the other methods without qualification. modify does the
 * same and then saves to the original file, while saveAs writes the content to some other file.
 */
package org.calvero.tools.cantil

import org.pf.file.PropertiesFileContent
import org.pf.file.PropertiesFileLoader
import org.pf.file.PropertiesFileWriter

class PropertiesManipulator {
    /**
     * The properties file being manipulated.
     */
    private File propFile

    /**
     * The properties to work with.
     */
    private PropertiesFileContent properties

    /**
     * Closure that is called in case an error occurs while handling the arguments.
     * <p>
     * Since the validation of the arguments might be implemented by subclasses in a way
     * that they try to correct a wrong argument or use a default instead, this class does
     * not throw an exception automatically but calls this closure to give the implementing
     * subclass control over the error handling. It is up to the implementing class to throw
     * an exception or try to heal a possible error.
     * </p>
     * <p>
     * The default behavior is to throw an <code>IllegalArgumentException</code>.
     * </p>
     * <p>
     * This field is a property so it may be freely changed when needed.
     * </p>
     */
    Closure argErrorHandler = { message -> throw new IllegalArgumentException(message) }


    PropertiesManipulator (String filename) {
        init (new File(filename))
    }

    PropertiesManipulator (File propertiesFile) {
        init (propertiesFile)
    }

    String get (String name) {
        return properties.getProperty(name)
    }

    /**
     * Treats a null result from the content as an absent property.
     */
    boolean exists (String name) {
        return null != get(name)
    }

    void add (String name, String value) {
        properties.addProperty (name, value)
    }

    void set (String name, String value) {
        properties.setProperty (name, value)
    }

    boolean remove (String name) {
        return properties.deleteProperty (name)
    }

    boolean comment (String name) {
        return properties.commentProperty (name)
    }

    boolean uncomment (String name) {
        return properties.uncommentProperty (name)
    }

    String replaceInText(String name, String fromStr, String toStr) {
        String value = null

        value = get(name)
        if (value) {
            value = value.replace(fromStr, toStr)
            set (name, value)
        }
        return value
    }

    void manipulate (Closure manipulationCode) {
        // DELEGATE_FIRST resolves unqualified calls inside the closure against this manipulator
        // before the closure's owner, so set(...) in the closure edits this file.
        manipulationCode.resolveStrategy = Closure.DELEGATE_FIRST
        manipulationCode.delegate = this
        manipulationCode.call()
    }

    void modify (Closure manipulationCode) {
        manipulate (manipulationCode)
        // Runs only if the closure returns normally. An exception in the closure skips the save
        // and leaves the file on disk unchanged.
        save()
    }

    void save () {
        saveToFile (propFile)
    }

    /**
     * Save the properties to a different file.
     *
     * @param filename The name of the file to save the properties in. The current working
     * directory is used in case the name is not an absolute path.
     */
    void saveAs (String filename) {
        saveAs (new File(filename))
    }

    /**
     * Save the properties to the passed File.
     *
     * @param file The file to save the properties to
     */
    void saveAs (File file) {
        saveToFile (file)
    }

    private void saveToFile (File file) {
        PropertiesFileWriter writer = new PropertiesFileWriter()
        writer.writeTo (file.getAbsolutePath(), properties)
    }

    /**
     * The field initializer has already set the default handler before this runs, so a missing
     * file throws unless the handler is replaced. If a handler does not throw, the return leaves
     * propFile and properties unset.
     */
    private void init (File file) {
        if (!file.exists()) {
            argErrorHandler ("File ${file.absolutePath} not found.")
            return
        }
        propFile = file
        properties = PropertiesFileLoader.loadFullPropertiesFile (propFile.absolutePath)
    }
}
