// Stands in for the Bukkit server API: only the members MOTDReborn and the stand-in server call.
package org.bukkit;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}
}
