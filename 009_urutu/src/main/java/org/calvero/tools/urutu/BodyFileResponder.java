/*
 * Replaces a WireMock stub's body file name with text read from a base content directory, under
 * the extension name "file-responder". transform routes a plain name to createContenFromFile and a
 * name of the form "JSON[a|b]" to createJsonArrayContent. Both paths resolve each name against the
 * base directory, reject any path outside it with checkInsideBaseDir, and decode the file through
 * loadContentFromFile using the configured charset. The FileSource that WireMock passes is
 * ignored. Every constructor checks the base directory before storing it; setBaseDir does not
 * check.
 */
package org.calvero.tools.urutu;

import com.github.tomakehurst.wiremock.client.ResponseDefinitionBuilder;
import com.github.tomakehurst.wiremock.common.FileSource;
import com.github.tomakehurst.wiremock.extension.Parameters;
import com.github.tomakehurst.wiremock.extension.ResponseDefinitionTransformer;
import com.github.tomakehurst.wiremock.http.Request;
import com.github.tomakehurst.wiremock.http.ResponseDefinition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;

import org.calvero.text.StringUtil;
import org.calvero.util.IOUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BodyFileResponder extends ResponseDefinitionTransformer
{
    private static final Logger LOG = LoggerFactory.getLogger(BodyFileResponder.class);
    private static final IOUtil IO = IOUtil.current();
    private static final StringUtil SU = StringUtil.current();

    /**
     * A body file name such as "JSON[a.json|b.json]" starts with the prefix, ends with the suffix
     * and separates names with the element separator.
     */
    public static final String JSON_ARRAY_PREFIX = "JSON[";
    public static final String JSON_ARRAY_SUFFIX = "]";
    public static final String ELEMENT_SEPARATOR = "|";
    /**
     * Not used by the constructors; the no-argument constructor reads "user.dir" directly.
     */
    public static final String DEFAULT_CONTENT_BASE_DIR = System.getProperty("org.calvero.tools.urutu.contentBaseDir", System.getProperty("user.dir", ""));
    public static final Charset DEFAULT_FILE_ENCODING = Charset.forName("UTF-8");

    /**
     * Holds a checked directory after construction, but setBaseDir can later replace it with any
     * File, including null.
     */
    private File contentBaseDir;
    /**
     * Used for every file read, in both the single-file and the array path.
     */
    private Charset fileEncoding = DEFAULT_FILE_ENCODING;

    public BodyFileResponder()
    {
        this(System.getProperty("user.dir"));
    }

    public BodyFileResponder(final String contentPath)
    {
        if(contentPath == null)
        {
            throw new IllegalArgumentException("The specified contentPath is null.");
        }
        final File baseDir = new File(contentPath);
        // The check runs before the assignment, so a constructed instance never holds a missing or
        // non-directory base.
        checkBaseDirectory(baseDir);
        setBaseDir(baseDir);
    }

    public BodyFileResponder(final File baseDir)
    {
        checkBaseDirectory(baseDir);
        setBaseDir(baseDir);
    }

    public Charset getFileEncoding()
    {
        return this.fileEncoding;
    }

    public void setFileEncoding(final Charset fileEncoding)
    {
        this.fileEncoding = fileEncoding;
    }

    @Override
    public String getName()
    {
        return "file-responder";
    }

    /*
     * (non-Javadoc)
     * @see
     * com.github.tomakehurst.wiremock.extension.ResponseDefinitionTransformer#transform(com.github.tomakehurst.wiremock.http.Request,
     * com.github.tomakehurst.wiremock.http.ResponseDefinition,
     * com.github.tomakehurst.wiremock.common.FileSource,
     * com.github.tomakehurst.wiremock.extension.Parameters)
     */
    @Override
    public ResponseDefinition transform(final Request request, final ResponseDefinition responseDefinition,
        final FileSource files, final Parameters parameters)
    {
        // A null name means the stub defines no body file, so the definition is returned
        // unchanged.
        final String filename = responseDefinition.getBodyFileName();
        getLog().debug("Filename specified for response body: '{}'", filename);
        if(filename != null)
        {
            // This test runs before any file lookup, so a name like "JSON[x.json]" is never opened
            // as a file.
            if(isJsonArrayDefinition(filename))
            {
                return createJsonArrayContent(responseDefinition, filename);
            }
            else
            {
                return createContenFromFile(responseDefinition, filename);
            }
        }
        return responseDefinition;
    }

    public File getBaseDir()
    {
        return this.contentBaseDir;
    }

    public void setBaseDir(final File dir)
    {
        this.contentBaseDir = dir;
    }

    protected ResponseDefinition createContenFromFile(final ResponseDefinition responseDefinition, final String filename)
    {
        // The name is relative to the base directory, so "users/1.json" becomes
        // <base>/users/1.json.
        final File file = new File(getBaseDir(), filename);
        getLog().debug("Trying to load response body from file definition: '{}'", file.getAbsolutePath());
        try
        {
            // A path outside the base raises FileNotFoundException, so it gets the same 404 answer
            // as a missing file.
            checkInsideBaseDir(file);
            final String text = loadContentFromFile(file);
            return ResponseDefinitionBuilder.like(responseDefinition).but().withBody(text).build();
        }
        catch(final FileNotFoundException e)
        {
            getLog().warn("Cannot find file '{}' to load response body from.", file.getAbsolutePath());
            // The error message becomes the body, while like() keeps the stub's other settings.
            // This catch must stay before the IOException catch, because FileNotFoundException is
            // a subclass of it.
            return ResponseDefinitionBuilder.like(responseDefinition).but().withBody(e.getMessage()).withStatus(404)
                .build();
        }
        catch(final IOException e)
        {
            getLog().warn("Failed to load response body from file '{}'. Reason: {}",
                file.getAbsolutePath(), e.getMessage());
            // Any other read error, such as a decoding failure, becomes a 500 with the message as
            // body.
            return ResponseDefinitionBuilder.like(responseDefinition).but().withBody(e.getMessage()).withStatus(500)
                .build();
        }
    }

    protected ResponseDefinition createJsonArrayContent(final ResponseDefinition responseDefinition, final String arrayDefinition)
    {
        boolean first = true;
        String text = SU.getDelimitedSubstring(arrayDefinition, getJsonArrayPrefix(), getJsonArraySuffix());
        final String[] fileNames = SU.trimmedParts(text, getElementSeparator());
        // The size is only an initial capacity; the builder grows as content is appended.
        final StringBuilder buffer = new StringBuilder(getBufferSize());
        buffer.append("[");
        for(final String fileName : fileNames)
        {
            final File file = new File(getBaseDir(), fileName);
            getLog().debug("Trying to load JSON content from file: '{}'", file.getAbsolutePath());
            try
            {
                // A rejected or unreadable file is logged and skipped, so the array holds only the
                // files that loaded. The status is never changed to an error here, and if no file
                // loads the body is "[]".
                checkInsideBaseDir(file);
                text = loadContentFromFile(file);
                // The flag adds a comma only before the second and later appended elements, so a
                // skipped file leaves no dangling comma.
                if(first)
                {
                    first = false;
                }
                else
                {
                    buffer.append(",");
                }
                buffer.append(text);
            }
            catch(final IOException e)
            {
                getLog().warn("Failed to load JSON content from file: '{}'. Reason: {}", file.getAbsolutePath(), 
                    e.getMessage());
            }
        }
        buffer.append("]");
        return ResponseDefinitionBuilder.like(responseDefinition).but().withBody(buffer.toString()).build();
    }

    protected String loadContentFromFile(final File file) throws IOException
    {
        // try-with-resources closes the reader and, through it, the file stream, even when reading
        // fails.
        try(final Reader reader = new InputStreamReader(new FileInputStream(file), getFileEncoding()))
        {
            return IO.readTextFrom(reader);
        }
    }

    private void checkInsideBaseDir(final File file) throws FileNotFoundException
    {
        try
        {
            // normalize() removes ".." segments, so "../secret.json" resolves outside the base and
            // fails the test. Path.startsWith compares whole name elements, so "/base2/x" does not
            // count as inside "/base".
            final Path base = getBaseDir().toPath().toAbsolutePath().normalize();
            if(file.toPath().toAbsolutePath().normalize().startsWith(base))
            {
                return;
            }
        }
        catch(final InvalidPathException e)
        {
            // handled below
        }
        // Reached for a path outside the base and for a path string that cannot be converted to a
        // Path.
        throw new FileNotFoundException(file.getPath() + " (not within content directory)");
    }

    protected boolean isJsonArrayDefinition(final String string)
    {
        // Both ends must match, so "JSON[a.json" without the closing bracket is treated as a
        // single file name. The match is case-sensitive.
        return string.startsWith(getJsonArrayPrefix()) && string.endsWith(getJsonArraySuffix());
    }

    /**
     * Each of the three failures throws IllegalArgumentException naming the absolute path, so a
     * bad directory stops construction.
     */
    protected void checkBaseDirectory(final File baseDir)
    {
        if(baseDir == null)
        {
            throw new IllegalArgumentException("The specified baseDir is null.");
        }
        else if(!baseDir.exists())
        {
            throw new IllegalArgumentException("The specified content directory does not exist: " +
                baseDir.getAbsolutePath());
        }
        else if(!baseDir.isDirectory())
        {
            throw new IllegalArgumentException("The specified content directory is no directory: " +
                baseDir.getAbsolutePath());
        }
    }

    /**
     * Subclasses can override these three getters to change the array syntax used by both
     * isJsonArrayDefinition and createJsonArrayContent.
     */
    protected String getJsonArrayPrefix()
    {
        return JSON_ARRAY_PREFIX;
    }

    protected String getJsonArraySuffix()
    {
        return JSON_ARRAY_SUFFIX;
    }

    protected String getElementSeparator()
    {
        return ELEMENT_SEPARATOR;
    }

    protected int getBufferSize()
    {
        return 1000;
    }

    protected Logger getLog()
    {
        return LOG;
    }
}
