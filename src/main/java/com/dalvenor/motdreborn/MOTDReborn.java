/*
 * Customizes what players see when they join or leave the server, using only values read from the
 * plugin's config. On each join, one handler sends the player a colour-coded MOTD, and a separate
 * handler for each potion effect applies that effect if its enable key is true. Two more join
 * handlers split players by hasPlayedBefore and replace the broadcast join line with a first-join
 * or returning-player text. A quit handler does the same for the leave line, and the /motdreborn
 * command prints help, reloads the config, or shows the MOTD. Every handler calls getConfig() when
 * it runs, so a reload takes effect at the next event.
 */
package com.dalvenor.motdreborn;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Acts as both the plugin and its own event listener, and keeps no fields; all settings come from
 * the config on demand.
 */
public class MOTDReborn extends JavaPlugin implements Listener {
	public void onEnable() {
		// With copyDefaults on, values from the default config bundled in the plugin fill in any
		// keys missing from the file when the config is saved.
		getConfig().options().copyDefaults(true);
		// The same object is passed as listener and as owning plugin; without this registration
		// none of the @EventHandler methods below would ever run.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
        Bukkit.getServer().getLogger().info("-----------------------------"); 
        Bukkit.getServer().getLogger().info("");
        Bukkit.getServer().getLogger().info("    MOTDReborn by exampleauthor "); 
        Bukkit.getServer().getLogger().info("        has been enabled!        ");
        Bukkit.getServer().getLogger().info("");
        Bukkit.getServer().getLogger().info("-----------------------------"); 
        
        // Writes the bundled config.yml to the data folder only when no file exists there, so a
        // server owner's edited file is left as it is.
        saveDefaultConfig();
 }
	
	public void onDisable() {
		this.getLogger().info("MOTDReborn has been disabled");
	}
	  
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// The flag is read on every join, so switching it off and reloading stops the message
		// without a restart.
		if(this.getConfig().getBoolean("enable-message")) {
	    Player p = e.getPlayer();
	    String motd = this.getConfig().getString("server-motd");
	    // Turns ampersand colour codes into section-sign codes, so "&aWelcome" becomes "§aWelcome"
	    // and shows in green.
	    motd = motd.replaceAll("&", "§");
	    // String.replace is literal, so the two characters backslash and n in the config, as in
	    // "Hi\nBye", become a real line break and show as two chat lines.
	    motd = motd.replace("\\n", "\n");
	    motd = motd.replaceAll("&", "§");
	    // Given "Hello %username%" and a display name of Steve, the result is "Hello Steve"; the
	    // display name can differ from the login name.
	    motd = motd.replaceAll("%username%", p.getDisplayName());
	    // Sent only to the joining player, unlike the join line set on the event, which everyone
	    // online sees.
	    p.sendMessage(motd);
		}
	}
	
	@EventHandler
	public void speedJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-speed")) {
			p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 
					this.getConfig().getInt("duration-speed") *20, 
					this.getConfig().getInt("level-speed")));
		}
	}
	
	@EventHandler
	public void regenerationJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-regeneration")) {
			// Each effect has its own independent handler, so any number of enabled effects stack
			// on the same join.
			p.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 
					this.getConfig().getInt("duration-regeneration") *20, 
					this.getConfig().getInt("level-regeneration")));
		}
	}
	
	@EventHandler
	public void absorptionJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-absorption")) {
			p.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 
					this.getConfig().getInt("duration-absorption") *20, 
					this.getConfig().getInt("level-absorption")));
		}
	}
	
	@EventHandler
	public void blindnessJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-blindness")) {
			p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 
					this.getConfig().getInt("duration-blindness") *20, 
					this.getConfig().getInt("level-blindness")));
		}
	}
	
	@EventHandler
	public void confusionJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-confusion")) {
			// CONFUSION is the Nausea effect.
			p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 
					this.getConfig().getInt("duration-confusion") *20, 
					this.getConfig().getInt("level-confusing")));
		}
	}
	
	@EventHandler
	public void resistanceJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-resistance")) {
			// DAMAGE_RESISTANCE is the Resistance effect.
			p.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 
					this.getConfig().getInt("duration-resistance") *20, 
					this.getConfig().getInt("level-resistance")));
		}
	}
	
	@EventHandler
	public void DiggingJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-digger")) {
			// FAST_DIGGING is the Haste effect.
			p.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 
					this.getConfig().getInt("duration-digging") *20, 
					this.getConfig().getInt("level-Fast-Digging")));
		}
	}
	
	@EventHandler
	public void FireresJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-fireresistance")) {
			p.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 
					this.getConfig().getInt("duration-fireresistance") *20, 
					this.getConfig().getInt("level-FireResistance")));
		}
	}
	
	@EventHandler
	public void HarmJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-harm")) {
			// HARM is an instant effect that acts once when applied, so its level sets the
			// strength.
			p.addPotionEffect(new PotionEffect(PotionEffectType.HARM, 
					this.getConfig().getInt("duration-harm") *20, 
					this.getConfig().getInt("level-harm")));
		}
	}
	
	@EventHandler
	public void healJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-heal")) {
			// HEAL is also instant and restores health once on join.
			p.addPotionEffect(new PotionEffect(PotionEffectType.HEAL, 
					this.getConfig().getInt("duration-heal") *20, 
					this.getConfig().getInt("level-heal")));
		}
	}
	
	@EventHandler
	public void hungerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-hunger")) {
			p.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 
					this.getConfig().getInt("duration-hunger") *20, 
					this.getConfig().getInt("level-hunger")));
		}
	}
	
	@EventHandler
	public void StrenghtJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-Strenght")) {
			// INCREASE_DAMAGE is the Strength effect.
			p.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 
					this.getConfig().getInt("duration-increasedamage") *20, 
					this.getConfig().getInt("level-strenght")));
		}
	}
	
	@EventHandler
	public void InvisibilityJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-invisibility")) {
			p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 
					this.getConfig().getInt("duration-invisiblity") *20, 
					this.getConfig().getInt("level-invisiblity")));
		}
	}
	
	@EventHandler
	public void jumpJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-jump")) {
			// JUMP is the Jump Boost effect.
			p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 
					this.getConfig().getInt("duration-jump") *20, 
					this.getConfig().getInt("level-jump")));
		}
	}
	
	@EventHandler
	public void NightVisionJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-nightVision")) {
			p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 
					this.getConfig().getInt("duration-nightvision") *20, 
					this.getConfig().getInt("level-nightvision")));
		}
	}
	
	@EventHandler
	public void PoisonJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-poison")) {
			p.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 
					this.getConfig().getInt("duration-poison") *20, 
					this.getConfig().getInt("level-poison")));
		}
	}
	
	@EventHandler
	public void SaturationJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-saturation")) {
			p.addPotionEffect(new PotionEffect(PotionEffectType.SATURATION, 
					this.getConfig().getInt("duration-saturation") *20, 
					this.getConfig().getInt("level-saturation")));
		}
	}
	
	@EventHandler
	public void SlowDigging(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-slowdigging")) {
			// SLOW_DIGGING is the Mining Fatigue effect.
			p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 
					this.getConfig().getInt("duration-slowdigging") *20, 
					this.getConfig().getInt("level-slowdigging")));
		}
	}
	
	@EventHandler
	public void waterbreathingJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-waterbreathing")) {
			p.addPotionEffect(new PotionEffect(PotionEffectType.WATER_BREATHING, 
					this.getConfig().getInt("duration-waterbreathing") *20, 
					this.getConfig().getInt("level-waterbreathing")));
		}
	}
	
	@EventHandler
	public void weaknessJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-weakness")) {
			p.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 
					this.getConfig().getInt("duration-weakness") *20, 
					this.getConfig().getInt("level-weakness")));
		}
	}
	
	@EventHandler
	public void witherJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(this.getConfig().getBoolean("enable-wither")) {
			p.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 
					this.getConfig().getInt("duration-wither") *20, 
					this.getConfig().getInt("level-wither")));
		}
	}

	/**
	 * This handler and playerJoin split players by hasPlayedBefore, so for any one player at most
	 * one of them sets the join line.
	 */
	@EventHandler
    public void playerfirstJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
        if (this.getConfig().getBoolean("enable-player-first-join-message")) {
        	// Returning here leaves the server's default join line, or one set by another handler,
        	// untouched for players who have joined before.
        	if (p.hasPlayedBefore()) {
        		return;
        	}
            String message = this.getConfig().getString("player-first-join-message");
            message = message.replaceAll("&", "§");
            message = message.replaceAll("%username%", p.getDisplayName());
            // setJoinMessage replaces the line broadcast to everyone online.
            e.setJoinMessage(message);
        }
    }
	
	@EventHandler
	public void playerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if (this.getConfig().getBoolean("enable-player-join-message")) {
			// Mirrors the first-join check, so a new player's join line is left to
			// playerfirstJoin.
			if (!p.hasPlayedBefore()) {
				return;
			}
			String message = this.getConfig().getString("player-join-message");
			message = message.replaceAll("&", "§");
			message = message.replaceAll("%username%", p.getDisplayName());
			e.setJoinMessage(message);
		}
	}
	
	@EventHandler
	public void playerquit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if (this.getConfig().getBoolean("enable-player-leave-message")) {
			String message = this.getConfig().getString("player-leave-message");
			message = message.replaceAll("&", "§");
			message = message.replaceAll("%username%", p.getDisplayName());
			// Replaces the broadcast leave line; the same & and %username% substitutions as on
			// join apply.
			e.setQuitMessage(message);
		}
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Checked by name so this method only acts on the plugin's own command.
		if (cmd.getName().equalsIgnoreCase("motdreborn")) {
			// With no arguments, the sender gets the help screen and the method reaches the final
			// return.
			if (args.length == 0) {
				sender.sendMessage("§7<---- §bMOTD-Reborn §7---->");
				sender.sendMessage("§7Version: §b1.1");
				sender.sendMessage("");
				sender.sendMessage("§7Author: §bexampleauthor");
				sender.sendMessage("");
				sender.sendMessage("§6/motdreborn reload §8- §7to reload the config");
				sender.sendMessage("§6/motdreborn MOTD §8- §7to see the MOTD");
				sender.sendMessage("");
				sender.sendMessage("§7<---- §bMOTD-Reborn §7---->");
			}else {
				
				if (args[0].equalsIgnoreCase("reload")) {
					// Either the permission node or operator status is enough to pass.
					if (!sender.hasPermission("motdreborn.reload") && !sender.isOp()) {
						sender.sendMessage("§cYou do not have permission for this command!");
						// Returning false makes Bukkit also show the command's usage text after
						// the denial message.
						return false;
					}else {
						// Re-reads config.yml from disk, and since every handler calls getConfig()
						// when it runs, new values apply to the next join or quit.
						reloadConfig();
						// Writes the bundled defaults again if the file was deleted since startup,
						// and leaves an existing file alone.
						saveDefaultConfig();
						sender.sendMessage("§aThe config has been reloaded!");
						return true;
					}
				}
				
				if (args[0].equalsIgnoreCase("motd")) {
					if (!sender.hasPermission("motdreborn.motd") && !sender.isOp()) {
						sender.sendMessage("§cYou do not have permission for this command!");
						return false;
					}else {
						String message = this.getConfig().getString("server-motd");
			            message = message.replaceAll("&", "§");
			            // Uses getName() because the sender may be the console, which has no
			            // display name.
			            message = message.replaceAll("%username%", sender.getName());
			            sender.sendMessage(message);
			            return true;
					}
				}
				
			}
		}
		
		// Reached for an unknown subcommand and after the help text, which count as handled.
		return true;
	}
}
