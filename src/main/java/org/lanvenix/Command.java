package org.lanvenix;

/**
 * Implementations need a public no-argument constructor, because the interpreter creates each one
 * from its class name.
 */
public interface Command {
	
	/**
	 * Handles a command.
	 * @param interp - the interpreter that received the command
	 * @param trimmed - the argument string, without the command name
	 * @param args - the argument array, shifted past the command name
	 * @throws Exception if the command fails
	 */
	void handle(Interpreter interp, String trimmed, String ... args) throws Exception;
	
	/**
	 * Gives an idea of what this command does
	 * @return a short description of this command, or null
	 */
	String getDescription();
}
