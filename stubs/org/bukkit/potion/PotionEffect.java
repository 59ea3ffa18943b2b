// Stands in for the Bukkit server API: only the members MOTDReborn and the stand-in server call.
package org.bukkit.potion;

/** An effect lasting duration ticks at the given amplifier (0 is level I). */
public record PotionEffect(PotionEffectType type, int duration, int amplifier) {
}
