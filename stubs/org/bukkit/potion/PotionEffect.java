// Stand-in for the Bukkit server API.
package org.bukkit.potion;

/** An effect lasting duration ticks at the given amplifier (0 is level I). */
public record PotionEffect(PotionEffectType type, int duration, int amplifier) {
}
