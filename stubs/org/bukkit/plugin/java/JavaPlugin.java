// Stand-in for the Bukkit server API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

/** A plug-in with its data folder, and config.yml there read over the one bundled in its jar. */
public abstract class JavaPlugin {
	private File configFile;
	private FileConfiguration config;

	/** The server's part: hands the plug-in its data folder before onEnable. */
	public void init(File dataFolder) {
		configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Logger getLogger() {
		return Bukkit.getServer().getLogger();
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		try (InputStream defaults = getClass().getResourceAsStream("/config.yml");
				InputStream file = configFile.exists() ? new FileInputStream(configFile) : null) {
			config = new FileConfiguration(load(file), load(defaults));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Map<String, Object> load(InputStream in) {
		Map<String, Object> values = in != null ? new Yaml().load(in) : null;
		return values != null ? values : Map.of();
	}

	/** Copies the bundled config.yml into the data folder only when the file is absent. */
	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			configFile.getParentFile().mkdirs();
			try (InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
				Files.copy(defaults, configFile.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
