/*
 * Loads Java properties files into either a Properties object or a String map, with whitespace
 * trimmed from every key and value. Each public overload turns a file name into a File and hands
 * off to loadFromFile, which reads the stream and then passes the result through trimAll. The map
 * variants convert the already trimmed Properties, so both result types see the same cleaned
 * entries.
 */
package org.calvero.tools.cantil

import org.calvero.file.FileUtil
import org.pf.util.CollectionUtil

/**
 * This class offers utilities for handling Java properties files.
 * PropertiesLoader helps loading properties from files in a structured
 * and simple way to deal with typical usecases.
 */
class PropertiesLoader {

    /**
     * Load native {@link Properties}  from the file name passed.
     *
     * @param filename The name of the properties file to load.
     *
     * @return The properties from the file.
     */
    static Properties loadAsProperties (String filename) {
        return loadAsProperties (new File(filename))
    }

    /**
     * Load the passed file as a property file.
     *
     * @param propertiesfile The file to be loaded.
     *
     * @return The properties found in the file.
     */
    static Properties loadAsProperties (File propertiesfile) {
        return loadFromFile (propertiesfile)
    }

    /**
     * Load the properties from <code>filename</code> into a map.
     *
     * @param filename The name of the file to load.
     *
     * @return The properties contained in the passed file as a map.
     */
    static Map<String, String> loadAsMap (String filename) {
        return loadAsMap (new File(filename))
    }

    /**
     * Load the properties from <code>file</code> into a map where key and
     * value are Strings.
     *
     * @param file The file that must be loaded
     *
     * @return A map containing the properties on key/value pairs. Both, the
     * key and value are of type String.
     */
    static Map<String, String> loadAsMap (File file) {
        Properties props = loadFromFile (file)
        return CollectionUtil.current().asMap(props)
    }

    /**
     * A missing or unreadable file makes the FileInputStream constructor throw before the try
     * block, so nothing is left open. Once the stream exists, the finally block closes it even
     * when load fails.
     */
    static private Properties loadFromFile (File file) {
        FileInputStream stream = null
        Properties properties = new Properties()

        stream = new FileInputStream(file)
        try {
            properties.load (stream)
        }
        finally {
            FileUtil.current().close (stream)
        }

        return trimAll (properties)
    }

    /**
     * Builds a new Properties object instead of changing the loaded one. For example, the line
     * "port=8080  " loads as the value "8080  " and comes out as "8080". If two keys become equal
     * after trimming, only one entry survives, and which one depends on the iteration order.
     */
    static private Properties trimAll (Properties properties) {
        Properties trimmedProps = new Properties()
        properties.stringPropertyNames().each {key ->
            trimmedProps.setProperty(key.trim(), properties.getProperty(key).trim())
        }
        return trimmedProps
    }

}
