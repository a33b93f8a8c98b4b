/*
 * Supplies fixed paths to test input files and generates numbered temp file names under the build
 * directory, creating that directory once when the class loads. getTempFile wraps getTempFileName,
 * which draws names from a shared counter until one does not yet exist on disk.
 */
package org.calvero.tools.taipan.testhelper

import java.util.concurrent.atomic.AtomicInteger

/**
 * The UnitTestHelper provides some fields and methods to share test data sources
 * between unit tests of different modules. Some of the files require a specific
 * namespace to be registered for parsing them.
 *
 */
class UnitTestHelper
{
	public static final String TESTDATA_DIR = "./target/test-classes/"
	public static final String TEMP_DIR = "./target/tmp/test/"
	public static final String TEMP_FILES_DIR = TEMP_DIR + "unittests/"
	public static final String SAMPLE_XML_1 = TESTDATA_DIR + 'sample1.xml'
	public static final String SAMPLE_XML_2 = TESTDATA_DIR + 'sample2.xml'
	public static final String SAMPLE_XML_3 = TESTDATA_DIR + 'sample3.xml'
	public static final String TEMP_XML_1 = TEMP_DIR + 'temp001.xml'
	public static final String SAMPLE_XML_1_NS = 'urn:jboss:domain:2.2'

	// Shared across all callers and starting at 1; getAndIncrement hands out each number once per
	// JVM run.
	private static AtomicInteger fileCounter = new AtomicInteger(1)

	// Makes sure the directory for temporary files exists.
	static
	{
		// mkdirs also creates any missing parent, such as TEMP_DIR.
		File folder = new File(TEMP_FILES_DIR)
		folder.mkdirs()
	}

	/**
	 * Returns a temporary file that is expected not to exist.
	 */
	public static File getTempFile()
	{
		return new File(getTempFileName())
	}

	/**
	 * Returns the name of a temporary file that is expected not to exist.
	 */
	public static String getTempFileName()
	{
		String filename = null
		filename = createTempFileName()
		File file = new File(filename)

		// Skips names left by earlier runs: if unittest_1.tmp exists, unittest_2.tmp is tried
		// next. The chosen name is only checked, not created.
		while (file.exists())
		{
			filename = createTempFileName()
			file = new File(filename)
		}

		return filename
	}

	private static String createTempFileName()
	{
		// With the counter at 3, this yields "./target/tmp/test/unittests/unittest_3.tmp".
		return TEMP_FILES_DIR + "unittest_" + fileCounter.getAndIncrement() + ".tmp"
	}
}
