/*
 * Runs main against a replaced standard input holding two lines and checks the output of the
 * default interpreter, which prints with the lanveNix prefix. main stops once the input is used
 * up.
 */
package org.lanvenix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class MainTest {

	@Test
	void interpretsTypedLinesUntilInputEnds() {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream("help list\nnone\n".getBytes()));
		System.setOut(new PrintStream(buffer, true));
		try {
			Main.main(new String[0]);
		} finally {
			// Restoring in finally puts the real streams back even if main throws.
			System.setIn(in);
			System.setOut(out);
		}
		// startsWith works because "help" is the only command the default interpreter lists.
		assertTrue(buffer.toString().startsWith("lanveNix: -- Available commands: help"
				+ System.lineSeparator() + "lanveNix: -- Could not find command: none"), buffer.toString());
	}
}
