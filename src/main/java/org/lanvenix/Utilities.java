/*
 * Prints a message line to standard output, prefixed with "-- ".
 */
package org.lanvenix;

public final class Utilities {
	public static final void out(String text) {
		System.out.println("-- " + text);
	}
}
