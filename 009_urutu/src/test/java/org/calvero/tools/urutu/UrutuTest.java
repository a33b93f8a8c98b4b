/*
 * Runs the Urutu mock HTTP server end to end with real requests from the JDK HTTP client. Before
 * any test, a temporary root is filled with body files under __files/__content and request
 * mappings under mappings, and one shared server is started on a free port. Tests check a plain
 * body file, a JSON[...] body joined into an array, and 404 answers for missing files or files
 * outside the content folder. Launcher tests capture the console by swapping System.out, start and
 * shut down their own server, or check that help starts nothing.
 */
package org.calvero.tools.urutu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.calvero.text.CommandLineArguments;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UrutuTest
{
    /**
     * As a class rule, the folder exists before startServer and is deleted only after stopServer,
     * so the shared server's files outlive every test.
     */
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    private static File root;
    /**
     * Built and started once in startServer and used by every test that sends plain requests to
     * server.getPort().
     */
    private static UrutuServer server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        root = FOLDER.newFolder("root");
        // The bodyFileName values in the mappings are given relative to this folder.
        final File content = new File(root, "__files/__content");
        content.mkdirs();
        new File(root, "mappings").mkdir();
        write(new File(root, "secret.txt"), "secret");
        write(new File(content, "hello.json"), "{\"hello\":\"world\"}");
        write(new File(content, "a.json"), "{\"a\":1}");
        write(new File(content, "b.json"), "{\"b\":2}");
        mapping("hello", "hello.json");
        // The spaces around the names and the missing file check that names are trimmed and that
        // files not found are left out of the array.
        mapping("array", "JSON[ a.json | missing.json |b.json ]");
        mapping("missing", "missing.json");
        // From __files/__content, this path climbs two levels back to root/secret.txt, which lies
        // outside the content folder.
        mapping("outside", "../../secret.txt");
        // Built with the short -p and the long --root-dir, while the launcher test uses --port and
        // -rd, so both spellings are exercised.
        server = new Launcher().createUrutuServer(arguments("-p", String.valueOf(freePort()), "--root-dir", root.getPath()));
        server.start();
    }

    @AfterClass
    public static void stopServer()
    {
        server.stop();
    }

    @Test(timeout = 20000)
    public void startsOnGivenPortAndRunsUntilStopped() throws Exception
    {
        // This is a separate port from the shared server, for the launcher's own server.
        final int port = freePort();
        final String output = printedBy(() -> {
            // Runs on its own thread so this one can poll and then shut the server down; join
            // waits for run to return.
            final Thread launcher = new Thread(() -> new Launcher().run(arguments("--port", String.valueOf(port), "-rd", root.getPath())));
            launcher.start();
            // Polls every 50 ms until /hello answers 200. That works because this server uses the
            // same root, and the test timeout ends a server that never comes up.
            while(!isAnswering(port))
            {
                Thread.sleep(50);
            }
            // An empty POST to the admin shutdown path stops the launcher's server, which lets run
            // return.
            CLIENT.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/__admin/shutdown"))
                .POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofString());
            launcher.join();
            return null;
        });
        // Both lines are read from the console text captured while the launcher ran.
        assertTrue(output.contains("Urutu 1.5.0"));
        assertTrue(output.contains("listening on port " + port));
    }

    @Test(timeout = 20000)
    public void helpPrintsOptionsAndStartsNoServer() throws Exception
    {
        final int port = freePort();
        final String output = printedBy(() -> {
            // The help option comes first, and the valid port and root after it still start no
            // server.
            new Launcher().run(arguments("-?", "-p", String.valueOf(port), "-rd", root.getPath()));
            return null;
        });
        assertTrue(output.contains("-rd, --root-dir <dir>"));
        assertFalse(output.contains("listening"));
        // Probing the port shows that no server was started silently, not just that nothing was
        // printed.
        assertFalse(isAnswering(port));
    }

    @Test
    public void answersWithTheBodyFilesText() throws Exception
    {
        final HttpResponse<String> response = get(server.getPort(), "/hello");
        assertEquals(200, response.statusCode());
        assertEquals("{\"hello\":\"world\"}", response.body());
    }

    @Test
    public void answersJsonArrayOfTheFilesFoundWithNamesTrimmed() throws Exception
    {
        final HttpResponse<String> response = get(server.getPort(), "/array");
        assertEquals(200, response.statusCode());
        // Gives a.json then b.json in mapping order, with missing.json left out.
        assertEquals("[{\"a\":1},{\"b\":2}]", response.body());
    }

    @Test
    public void answersNotFoundForMissingFileOrOneOutsideTheContentFolder() throws Exception
    {
        assertEquals(404, get(server.getPort(), "/missing").statusCode());
        final HttpResponse<String> outside = get(server.getPort(), "/outside");
        assertEquals(404, outside.statusCode());
        // The body names the reason, which tells this case apart from a plain missing file.
        assertTrue(outside.body().contains("not within content directory"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void missingContentFolderStopsTheServerFromBeingBuilt() throws Exception
    {
        // The new empty folder has no __files/__content, so the server cannot be built.
        new Launcher().createUrutuServer(arguments("-rd", FOLDER.newFolder("empty").getPath()));
    }

    private static CommandLineArguments arguments(final String... args)
    {
        return new CommandLineArguments(args);
    }

    private static HttpResponse<String> get(final int port, final String path) throws Exception
    {
        return CLIENT.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).build(),
            HttpResponse.BodyHandlers.ofString());
    }

    /**
     * A refused connection means nothing is listening yet, so it counts as not answering; any
     * other error is passed on.
     */
    private static boolean isAnswering(final int port) throws Exception
    {
        try
        {
            return get(port, "/hello").statusCode() == 200;
        }
        catch(final ConnectException e)
        {
            return false;
        }
    }

    /**
     * Output printed by any thread while the action runs is captured, since System.out is global.
     * The finally block restores the console even when the action throws.
     */
    private static String printedBy(final Callable<?> action) throws Exception
    {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        final PrintStream console = System.out;
        System.setOut(new PrintStream(output, true));
        try
        {
            action.call();
        }
        finally
        {
            System.setOut(console);
        }
        // Bytes are decoded with the platform default charset, the same one the PrintStream wrote
        // with.
        return output.toString();
    }

    private static void mapping(final String name, final String bodyFileName) throws IOException
    {
        // Maps GET /name to status 200 with the given body file. The file name is placed into the
        // JSON as is, so it must hold no quotes.
        write(new File(root, "mappings/" + name + ".json"), "{\"request\":{\"method\":\"GET\",\"url\":\"/" + name
            + "\"},\"response\":{\"status\":200,\"bodyFileName\":\"" + bodyFileName + "\"}}");
    }

    private static void write(final File file, final String text) throws IOException
    {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static int freePort() throws IOException
    {
        // Port 0 lets the system choose a free port. The socket is closed on return, so the port
        // can be bound again.
        try(ServerSocket socket = new ServerSocket(0))
        {
            return socket.getLocalPort();
        }
    }
}
