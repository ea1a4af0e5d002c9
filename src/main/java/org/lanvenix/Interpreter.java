package org.lanvenix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Scanner;

import org.lanvenix.builtin.Help;

public class Interpreter {

	private Scanner scanner;
	private String name;
	private HashMap<String, Command> build;
	
	/**
	 * @return The scanner associated with this interpreter.
	 */
	public Scanner getScanner() {
		return scanner;
	}
	
	/**
	 * Every map starts with "help", so a file line naming it throws.
	 */
	public static HashMap<String, Command> read(File data) throws Exception {	
		if (!data.getName().endsWith(".jf"))
			throw new Exception("File must be lanveNix compatible!");
		
		HashMap<String, Command> build = new HashMap<String, Command>();
		// built in commands: help
		build.put("help", Help.class.newInstance());

		ArrayList<String> lines = new ArrayList<String>();
		BufferedReader rdr = new BufferedReader(new FileReader(data));
		String line = null;
		while ((line = rdr.readLine()) != null) {
			lines.add(line);
		}
		rdr.close();

		for (String l : lines) {
			if (l.isEmpty() || l.startsWith("#") || !l.contains(":"))
				continue;

			// Only the first two fields are read, so in "a:b:c" the text "c" is ignored.
			String[] args = l.split(":"); // args[0] is the command and args[1] is the class name
			
			if (build.containsKey(args[0]))
				throw new Exception("Argument " + args[0] + " is already assigned to a command");
			
			// Instantiates before the type check, so a non-Command class's constructor still runs.
			Object check = Class.forName(args[1]).newInstance();
			if (!(check instanceof Command))
				throw new Exception(args[1] + " is not an instance of Command");
			
			build.put(args[0], (Command)check);
		}

		return build;
	}

	/**
	 * @return The name of this interpreter.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @return The mapping that this interpreter uses, as a {@link HashMap}
	 * with names as keys and {@link Command}s as objects.
	 */
	public HashMap<String, Command> toMap() {
		return build;
	}
	
	/**
	 * @param stream - the defined input stream
	 * @param data - the definitions to use
	 * @param name - the name of this interpreter
	 */
	public Interpreter(InputStream stream, String data, String name) {
		scanner = new Scanner(stream);
		this.name = name;
		try {
			// If reading fails, the trace is printed and only help is mapped.
			build = read(new File(data));
		} catch (Exception e) {
			e.printStackTrace();
			build = new HashMap<String, Command>();
			build.put("help", new Help());
		}
	}
	
	/**
	 * Creates a new interpreter with System.in as the input stream.
	 * @param name
	 * @param file
	 */
	public Interpreter(String name, String file) {
		this(System.in, file, name);
	}
	
	/**
	 * Creates a new interpreter with System.in as the input stream,
	 * using "cmd.jf" (the default lanveNix file) as the definitions file.
	 * @param name
	 */
	public Interpreter(String name) {
		this(name, "cmd.jf");
	}
	
	/**
	 * Creates a new interpreter with System.in as the input stream,
	 * using "cmd.jf" (the default lanveNix file) as the definitions file,
	 * and "lanveNix" as the name of this interpreter.
	 */
	public Interpreter() {
		this("lanveNix");
	}
	
	/**
	 * Attempts to fetch a new command from the defined
	 * input stream.
	 */
	public void interpret() {
		System.out.print(name + ": ");
		String data = scanner.nextLine();
		String[] args = data.split(" ");
		// An empty line splits to [""] and an all-space line to an empty array, so both tests are
		// needed.
		if (args.length < 1 || args[0].isEmpty()) {
			Utilities.out("Please enter a command!");
			return;
		}
		String name = args[0];
		Command cmd = build.get(name);
		if (cmd == null) {
			Utilities.out("Could not find command: " + name);
			return;
		}
		
		// For "help info x", sargs becomes ["info", "x"] and trimmed "info x".
		String[] sargs = shift(args);
		
		try {
			cmd.handle(this, String.join(" ", sargs), sargs);
		} catch (Exception e) {
			Utilities.out("Exception occured in command: " + name);
		}
	}
	
	/**
	 * Calls the given command with no arguments, ignoring any exception.
	 * @param interp
	 * @param cmd
	 */
	public static void call(Interpreter interp, Command cmd) {
		try {
			// The null fills the trimmed string, and args arrives as an empty array.
			cmd.handle(interp, null);
		} catch (Exception e) {
		}
	}
	
	/**
	 * @return a new array of the arguments after the command name
	 */
	private String[] shift(String[] args) {
		return Arrays.copyOfRange(args, 1, args.length);
	}
}
