// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import java.io.PrintStream;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;

public class Player extends CommandSender {
	private final boolean playedBefore;

	public Player(String name, boolean op, boolean playedBefore, PrintStream out) {
		super(name, op, out);
		this.playedBefore = playedBefore;
	}

	public String getDisplayName() {
		return getName();
	}

	/** False through the player's first session, true on later joins. */
	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public void addPotionEffect(PotionEffect effect) {
		sendMessage("effect " + effect.type() + " " + effect.duration() + " ticks amplifier " + effect.amplifier());
	}
}
