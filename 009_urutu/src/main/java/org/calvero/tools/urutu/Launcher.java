package org.calvero.tools.urutu;

import com.github.tomakehurst.wiremock.common.ConsoleNotifier;
import com.github.tomakehurst.wiremock.core.WireMockConfiguration;

import org.calvero.text.CommandLineArguments;
import org.calvero.text.StringUtil;
import org.calvero.util.SysUtil;

/**
 * Starts the Urutu server to simulate external services.
 */
public class Launcher
{
	private static final SysUtil SYSU = SysUtil.current();
	private static final StringUtil SU = StringUtil.current();

	private static final String PROG_NAME = "Urutu";
	private static final String PROG_VERSION = "1.5.0";
	private static final String PROG_SIGNATURE = PROG_NAME + " " + PROG_VERSION;
	private static final String OPT_S_HELP = "-?";
	private static final String OPT_L_HELP = "--help";
	private static final String OPT_S_PORT = "-p";
	private static final String OPT_L_PORT = "--port";
	private static final String OPT_S_ROOT_DIR = "-rd";
	private static final String OPT_L_ROOT_DIR = "--root-dir";
	private static final String OPT_L_DEBUG = "--debug";

	/**
	 * Exits the JVM with status 0 once run returns, whether help was printed or the server
	 * stopped.
	 */
	public static void main(final String[] args)
	{
		final Launcher launcher = new Launcher();
		final CommandLineArguments cla = new CommandLineArguments(args);
		launcher.run(cla);
		System.err.flush();
		System.out.flush();
		// Wait some time to get a chance that everything has been written to the
		// console
		SYSU.sleep(200);
		// An explicit exit also ends the process if non-daemon threads remain.
		System.exit(0);
	}

	protected void run(final CommandLineArguments commandLineArguments)
	{
		report("");
		report(PROG_SIGNATURE);
		report("");
		// Help takes precedence: when it is requested, the server is not started, even if other
		// options are given.
		if(commandLineArguments.isOptionSet(OPT_S_HELP) || commandLineArguments.isOptionSet(OPT_L_HELP))
		{
			printUsage();
		}
		else
		{
			runServer(commandLineArguments);
		}
	}

	protected void runServer(final CommandLineArguments commandLineArguments)
	{
		final UrutuServer urutuServer = createUrutuServer(commandLineArguments);
		urutuServer.start();
		report("\n%s has been started and is listening on port %d", PROG_NAME, urutuServer.getPort());
		// Blocks the main thread by polling once a second, so the launcher returns only after the
		// server stops.
		while(urutuServer.isRunning())
		{
			SYSU.sleep(1000);
		}
	}

	/**
	 * Creates the Urutu server dependent on the specified command line options.
	 *
	 * @param commandLineArguments Contains the specified command line arguments.
	 *
	 * @return Returns a Urutu server instance to be started.
	 */
	protected UrutuServer createUrutuServer(final CommandLineArguments commandLineArguments)
	{
		WireMockConfiguration config = new WireMockConfiguration();
		// The working directory is the root unless --root-dir overrides it below.
		config.withRootDirectory(System.getProperty("user.dir"));
		// A missing port option, or, depending on SU.asInteger, a non-numeric one, falls back to
		// 4481.
		final int port = SU.asInteger(getOption(commandLineArguments, OPT_S_PORT, OPT_L_PORT), UrutuServer.DEFAULT_PORT_NUMBER);
		config.port(port);
		final String value = getOption(commandLineArguments, OPT_S_ROOT_DIR, OPT_L_ROOT_DIR);
		if(value != null)
		{
			config.withRootDirectory(value.trim());
		}
		if(commandLineArguments.isOptionSet(OPT_L_DEBUG))
		{
			config.notifier(new ConsoleNotifier(true));
		}
		return new UrutuServer(config);
	}

	protected void printUsage()
	{
		report("Options:");
		report("");
		report("%s, %s\t List the command-line options\n", OPT_S_HELP, OPT_L_HELP);
		report("");
		report("%s, %s <num>\t Specifies the port to listen for requets\n", OPT_S_PORT, OPT_L_PORT);
		report("");
		report("%s, %s <dir>\t Specifies the root directory of mappings and contents folder\n", OPT_S_ROOT_DIR, OPT_L_ROOT_DIR);
		report("");
		report("%s\t Specifies that debug messages are printed to the console\n", OPT_L_DEBUG);
		report("");
	}

	/**
	 * Returns the value of the first option given that has one. The short form is checked before
	 * the long form, so "-p" wins over "--port" when both are present.
	 */
	protected String getOption(final CommandLineArguments commandLineArguments, final String... options)
	{
		for(final String option : options)
		{
			final String value = commandLineArguments.getArgumentValue(option);
			if(value != null)
			{
				return value;
			}
		}
		return null;
	}

	/**
	 * A utility to print a message to the console. The message is formatted
	 * using printf semantics.
	 *
	 * @param message The message with placeholders.
	 * @param args    The arguments to replace the placeholders in the message.
	 */
	protected void report(final String message, final Object... args)
	{
		// The message is a format string, so a literal '%' in it must be written as "%%".
		System.out.println(String.format(message, args));
	}
}
