// Stands in for the Bukkit server API: only the members MOTDReborn and the stand-in server call.
package org.bukkit.event;

public interface Listener {
}
