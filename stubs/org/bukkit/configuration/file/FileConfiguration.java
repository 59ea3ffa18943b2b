// Stand-in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.util.Map;

/** The values read from config.yml; a key the file lacks reads as its bundled default. */
public class FileConfiguration {
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;

	public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
		this.values = values;
		this.defaults = defaults;
	}

	public FileConfiguration options() {
		return this;
	}

	/** Nothing here saves the config, so copying the defaults into it changes nothing that is read. */
	public FileConfiguration copyDefaults(boolean value) {
		return this;
	}

	private Object get(String key) {
		Object value = values.get(key);
		return value != null ? value : defaults.get(key);
	}

	public String getString(String key) {
		Object value = get(key);
		return value != null ? value.toString() : null;
	}

	public boolean getBoolean(String key) {
		return get(key) instanceof Boolean value && value;
	}

	public int getInt(String key) {
		return get(key) instanceof Number value ? value.intValue() : 0;
	}
}
