package org.calvero.tools.urutu;

import com.github.tomakehurst.wiremock.WireMockServer;
import com.github.tomakehurst.wiremock.core.WireMockApp;
import com.github.tomakehurst.wiremock.core.WireMockConfiguration;

import org.calvero.text.StringUtil;
import org.calvero.util.SysUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simulates external services (Server) based on WireMock.
 */
public class UrutuServer
{
    private static final Logger LOG = LoggerFactory.getLogger(UrutuServer.class);
    private static final StringUtil SU = StringUtil.current();
    private static final SysUtil SYS = SysUtil.current();

    public static final int DEFAULT_PORT_NUMBER = 4481;
    public static final String DEFAULT_PORT = Integer.toString(DEFAULT_PORT_NUMBER);
    public static final String DEFAULT_CONTENT_DIR = "__content";

    private WireMockServer wireMockServer;

    /**
     * Constructs a Urutu server. The WireMock instance will be
     * configured to start on the default port 4481. The contents configured for
     * this server will be read from the default content sub-directory "__content"
     * below the WireMock files root.
     */
    public UrutuServer()
    {
        this(DEFAULT_PORT_NUMBER, DEFAULT_CONTENT_DIR);
    }

    public UrutuServer(final int port)
    {
        this(port, DEFAULT_CONTENT_DIR);
    }

    /**
     * An empty root directory string is passed to WireMock as its root.
     */
    public UrutuServer(final int port, final String contentSubDir)
    {
        init(port, "", contentSubDir);
    }

    public UrutuServer(final String wiremockDir)
    {
        this(wiremockDir, DEFAULT_CONTENT_DIR);
    }

    public UrutuServer(final String wiremockDir, final String contentSubDir)
    {
        this(DEFAULT_PORT_NUMBER, wiremockDir, contentSubDir);
    }

    public UrutuServer(final int port, final String wiremockDir, final String contentSubDir)
    {
        init(port, wiremockDir, contentSubDir);
    }

    public UrutuServer(final WireMockConfiguration config)
    {
        this(config, DEFAULT_CONTENT_DIR);
    }

    public UrutuServer(final WireMockConfiguration config, final String contentSubDir)
    {
        init(config, contentSubDir);
    }

    public void start()
    {
        getWireMockServer().start();
        getLog().debug("Wiremock server started and is listening on port {}", getWireMockServer().port());
    }

    public void stop()
    {
        getWireMockServer().shutdown();
        getLog().debug("Wiremock server has been sent shutdown command.");
    }

    public boolean isRunning()
    {
        return getWireMockServer().isRunning();
    }

    public int getPort()
    {
        return getWireMockServer().port();
    }

    /**
     * Waits until the server has been gracefully stopped.
     * 
     * @param maxWait The maximum number of milliseconds to wait before this method
     *        will return.
     * 
     * @return Returns <code>true</code> when the method returned because the server
     *         has stopped. In case the specified max wait time has elapsed
     *         and the server is still running then <code>false</code> will be
     *         returned.
     */
    public boolean waitUntilStopped(final long maxWait)
    {
        // maxWait is added to the current time without an overflow check, so a value near
        // Long.MAX_VALUE wraps and the timeout fires after the first 50 ms poll.
        final long waitEnd = System.currentTimeMillis() + maxWait;
        while(isRunning())
        {
            SYS.sleep(50);
            // isRunning is checked again after sleeping, so a server that stopped during the final
            // sleep still reports true, not a timeout.
            if(isRunning() && System.currentTimeMillis() > waitEnd)
            {
                getLog().debug("Waiting for Wiremock server to stop has been cancelled. " +
                    "Exceeded maxWait time {} ms", maxWait);
                return false;
            }
        }
        getLog().debug("Wiremock server has been stopped.");
        return true;
    }

    public WireMockServer getWireMockServer()
    {
        return this.wireMockServer;
    }

    protected void init(final int port, final String wiremockBaseDir,
        final String contentSubDir)
    {
        final WireMockConfiguration config = new WireMockConfiguration();
        config.port(port);
        config.withRootDirectory(wiremockBaseDir);
        init(config, contentSubDir);
    }

    /**
     * The content directory is "<filesRoot>/<contentSubDir>", for example "./__files/__content".
     * It must already exist, because the BodyFileResponder constructor throws
     * IllegalArgumentException otherwise, which makes server construction fail.
     */
    protected void init(final WireMockConfiguration config, final String contentSubDir)
    {
        final String contentBaseDir = SU.join("/", new String[] { config.filesRoot().child(WireMockApp.FILES_ROOT).getPath(), contentSubDir });
        // Registers the responder as this configuration's extension.
        config.extensions(new BodyFileResponder(contentBaseDir));
        setWireMockServer(new WireMockServer(config));
    }

    protected void setWireMockServer(final WireMockServer wireMockServer)
    {
        this.wireMockServer = wireMockServer;
    }

    protected Logger getLog()
    {
        return LOG;
    }
}
