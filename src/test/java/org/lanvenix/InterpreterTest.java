/*
 * Tests the interpreter by writing a temporary command file that maps names to the nested Echo and
 * Fail classes, feeding typed lines through a byte stream, and checking the lines printed to a
 * captured standard output. The capture and restore hooks swap System.out around each test, so
 * printed() only sees what that test produced. The tests cover how command files are read, how
 * arguments reach a command, the messages for bad lines, what the help command prints, and direct
 * calls through Interpreter.call.
 */
package org.lanvenix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lanvenix.builtin.Help;

class InterpreterTest {

	/** A user's command that records what it gets. */
	public static class Echo implements Command {
		/**
		 * Holds the last trimmed text and argument array passed to handle, which the tests read
		 * back after interpret returns.
		 */
		String trimmed;
		String[] args;

		@Override
		public void handle(Interpreter interp, String trimmed, String ... args) {
			this.trimmed = trimmed;
			this.args = args;
		}

		@Override
		public String getDescription() {
			return "Records its arguments.";
		}
	}

	/** A command that fails, with no description. */
	public static class Fail implements Command {
		@Override
		public void handle(Interpreter interp, String trimmed, String ... args) throws Exception {
			throw new Exception("failed");
		}

		@Override
		public String getDescription() {
			return null;
		}
	}

	/**
	 * Line that help prints with no subcommand or an incomplete one; when it comes through
	 * interpret it gets the "t: " prefix, and when it comes through call it does not.
	 */
	private static final String USAGE =
			"-- Available functions: 'help info' - describes a command, 'help list' - lists available commands.";

	@TempDir
	Path dir;

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;

	@BeforeEach
	void capture() {
		stdout = System.out;
		// Autoflush pushes each println into out straight away, so printed() sees every line.
		System.setOut(new PrintStream(out, true));
	}

	@AfterEach
	void restore() {
		System.setOut(stdout);
	}

	/**
	 * Writes each argument as one line of a file in the temporary directory; the extension
	 * matters, because read refuses a .txt name.
	 */
	private File jf(String name, String ... lines) throws Exception {
		return Files.write(dir.resolve(name), List.of(lines)).toFile();
	}

	/** Types the lines into an interpreter that knows echo and fail. */
	private Interpreter type(String ... lines) throws Exception {
		// getName gives the binary name of a nested class, for example
		// org.lanvenix.InterpreterTest$Echo, which is what the file stores after the colon.
		File data = jf("t.jf", "echo:" + Echo.class.getName(), "fail:" + Fail.class.getName());
		// The trailing newline ends the last line, and the loop calls interpret once per line, so
		// each call reads exactly one line; with no lines, nothing is interpreted.
		byte[] typed = (String.join("\n", lines) + "\n").getBytes();
		Interpreter interp = new Interpreter(new ByteArrayInputStream(typed), data.getPath(), "t");
		for (int i = 0; i < lines.length; i++)
			interp.interpret();
		return interp;
	}

	private List<String> printed() {
		// Splitting on any line terminator keeps the assertions independent of the platform
		// separator.
		return out.toString().lines().toList();
	}

	@Test
	void readMapsNamesToNewInstancesBesideHelp() throws Exception {
		// The comment line, blank line and line without a colon add nothing, so the map holds only
		// help and echo: size 2.
		HashMap<String, Command> map = Interpreter.read(jf("t.jf", "# a comment", "", "no colon here",
				"echo:" + Echo.class.getName()));
		assertEquals(2, map.size());
		assertInstanceOf(Help.class, map.get("help"));
		assertInstanceOf(Echo.class, map.get("echo"));
	}

	@Test
	void readRefusesBadFilesAndHelpStays() throws Exception {
		Exception named = assertThrows(Exception.class,
				() -> Interpreter.read(jf("t.txt", "echo:" + Echo.class.getName())));
		assertTrue(named.getMessage().contains("lanveNix compatible"));
		Exception taken = assertThrows(Exception.class,
				() -> Interpreter.read(jf("t.jf", "help:" + Echo.class.getName())));
		assertTrue(taken.getMessage().contains("already assigned"));
		Exception notCommand = assertThrows(Exception.class,
				() -> Interpreter.read(jf("t.jf", "list:java.util.ArrayList")));
		assertTrue(notCommand.getMessage().contains("not an instance of Command"));

		// Loading the .txt path is refused, yet the interpreter still answers help, so help
		// remains available when the file is rejected.
		Interpreter interp = new Interpreter(new ByteArrayInputStream("help\n".getBytes()), dir + "/t.txt", "t");
		interp.interpret();
		assertEquals(List.of("t: " + USAGE), printed());
	}

	@Test
	void typedCommandGetsTheArgumentsAfterItsName() throws Exception {
		Echo echo = (Echo) type("echo a b").toMap().get("echo");
		assertEquals("a b", echo.trimmed);
		assertArrayEquals(new String[] {"a", "b"}, echo.args);

		// With nothing after the name, trimmed is empty and args is an empty array, not null.
		echo = (Echo) type("echo").toMap().get("echo");
		assertEquals("", echo.trimmed);
		assertArrayEquals(new String[0], echo.args);
	}

	@Test
	void interpretReportsBadLines() throws Exception {
		// Empty and whitespace-only lines give the same prompt, and a failing command is reported
		// by its name, not by its exception message.
		type("", "   ", "nope", "fail x");
		assertEquals(List.of("t: -- Please enter a command!", "t: -- Please enter a command!",
				"t: -- Could not find command: nope", "t: -- Exception occured in command: fail"), printed());
	}

	@Test
	void helpUsageListAndInfo() throws Exception {
		type("help", "help info", "help list", "help info echo", "help info fail", "help info nope");
		List<String> lines = printed();
		assertEquals(List.of("t: " + USAGE, "t: " + USAGE), lines.subList(0, 2));
		// Only the prefix and the presence of each name are checked, not the order of the names.
		assertTrue(lines.get(2).startsWith("t: -- Available commands: "), lines.get(2));
		for (String name : List.of("help", "echo", "fail"))
			assertTrue(lines.get(2).contains(name), lines.get(2));
		assertEquals(List.of("t: -- Records its arguments.", "t: -- That command isn't described yet.",
				"t: -- That command doesn't exist."), lines.subList(3, 6));
	}

	@Test
	void callPassesNoArgumentsAndSwallowsFailures() throws Exception {
		Interpreter interp = type();
		// The failing call prints nothing; only the help call adds a line, and that line has no
		// prefix.
		Interpreter.call(interp, interp.toMap().get("fail"));
		Interpreter.call(interp, interp.toMap().get("help"));
		assertEquals(List.of(USAGE), printed());
	}
}
