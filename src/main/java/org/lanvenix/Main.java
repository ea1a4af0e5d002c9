package org.lanvenix;

import java.util.NoSuchElementException;

public class Main {

	/**
	 * Interprets typed lines with the default interpreter until the input ends.
	 */
	public static void main(String[] args) {
		Interpreter interp = new Interpreter();
		try {
			while (true)
				interp.interpret();
		} catch (NoSuchElementException e) {
			// end of input
		}
	}
}
