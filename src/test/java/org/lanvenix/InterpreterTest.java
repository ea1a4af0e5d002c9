package org.lanvenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lanvenix.builtin.Help;

class InterpreterTest {

	/** A user's command that records what it gets. */
	public static class Echo implements Command {
		String trimmed;
		String[] args;

		@Override
		public void handle(Interpreter mapping, String trimmed, String ... args) {
			this.trimmed = trimmed;
			this.args = args;
		}

		@Override
		public String getDescription() {
			return "Records its arguments.";
		}
	}

	@TempDir
	Path dir;

	private File jf(String name, String ... lines) throws Exception {
		return Files.write(dir.resolve(name), List.of(lines)).toFile();
	}

	@Test
	void readMapsNamesToNewInstancesBesideHelp() throws Exception {
		HashMap<String, Command> map = Interpreter.read(jf("t.jf", "# a comment", "", "no colon here",
				"echo:" + Echo.class.getName()));
		assertEquals(2, map.size());
		assertInstanceOf(Help.class, map.get("help"));
		assertInstanceOf(Echo.class, map.get("echo"));
	}

	@Test
	void readRefusesBadFiles() throws Exception {
		Exception named = assertThrows(Exception.class,
				() -> Interpreter.read(jf("t.txt", "echo:" + Echo.class.getName())));
		assertTrue(named.getMessage().contains("lanveNix compatible"));
		Exception taken = assertThrows(Exception.class,
				() -> Interpreter.read(jf("t.jf", "help:" + Echo.class.getName())));
		assertTrue(taken.getMessage().contains("already assigned"));
		Exception notCommand = assertThrows(Exception.class,
				() -> Interpreter.read(jf("t.jf", "list:java.util.ArrayList")));
		assertTrue(notCommand.getMessage().contains("not an instance of Command"));
	}
}
