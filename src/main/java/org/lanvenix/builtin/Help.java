/*
 * Built-in help command that branches on its first argument: "info" with a name reads the
 * interpreter's command map to print that command's description, "list" prints every mapped name,
 * and anything else prints the usage text.
 */
package org.lanvenix.builtin;

import java.util.ArrayList;
import java.util.Map;

import org.lanvenix.Command;
import org.lanvenix.Interpreter;
import org.lanvenix.Utilities;

public class Help implements Command {

	@Override
	public void handle(Interpreter interp, String trimmed, String ... args) {		
		// Bare "help", and "help info" with no name, reach the usage text.
		if (args.length > 1 && args[0].equalsIgnoreCase("info")) {
			// The name is matched case-sensitively against map keys, while "info" itself is
			// matched ignoring case.
			if (!interp.toMap().containsKey(args[1])) {
				Utilities.out("That command doesn't exist.");
				return;
			}
			Command cmd = interp.toMap().get(args[1]);
			// getDescription may return null, which gets a fallback message instead.
			if (cmd.getDescription() != null)
				Utilities.out(cmd.getDescription());
			else
				Utilities.out("That command isn't described yet.");
			return;
		}
		
		if (args.length > 0 && args[0].equalsIgnoreCase("list")) {
			ArrayList<String> build = new ArrayList<String>();
			// Names come out in HashMap iteration order, so the listing order is unspecified.
			for (Map.Entry<String, Command> e : interp.toMap().entrySet())
				build.add(e.getKey());
			
			StringBuilder bldr = new StringBuilder();
			for (int i = 0; i < build.size(); i++) {
				String n = build.get(i);
				if (!n.isEmpty())
					bldr.append((i == 0 ? "" : ", ") + n);
			}
			Utilities.out("Available commands: " + bldr);
			return;
		}
		
		Utilities.out("Available functions: 'help info' - describes a command, 'help list' - lists available commands.");
	}

	@Override
	public String getDescription() {
		return "Provides help information about commands.";
	}
}
