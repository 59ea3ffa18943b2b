// Stand-in for the Bukkit server API.
package org.bukkit.command;

import java.io.PrintStream;

/** A player or the console; what it is sent is printed behind its name. */
public class CommandSender {
	private final String name;
	private final PrintStream out;
	private boolean op;

	public CommandSender(String name, boolean op, PrintStream out) {
		this.name = name;
		this.op = op;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/** plugin.yml gives its permissions to operators (default: op), and the console is one. */
	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}
}
