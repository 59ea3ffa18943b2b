// Stand-in for the Bukkit server API.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** The host's part: loads the plug-in from plugin.yml and hands it joins, quits and commands typed at a console. */
public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Logger logger = Logger.getAnonymousLogger();
	private final Map<String, Player> players = new HashMap<>();
	private final PrintStream out;

	public Server(PrintStream out) {
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		// Bukkit's own setter throws once a server is set; here each new Server silently replaces
		// the last, so each run call gets its own.
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		new Server(new PrintStream(System.out, true, StandardCharsets.UTF_8))
				.run(new File("plugins"), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/** Enables the plug-in, runs console lines until stop or the end of input, then disables it. */
	@SuppressWarnings("unchecked")
	public void run(File pluginsFolder, BufferedReader in) throws Exception {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor()
				.newInstance();
		plugin.init(new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
		CommandSender console = new CommandSender("CONSOLE", true, out);
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			String[] words = line.split(" ");
			String verb = words.length == 2 ? words[0] : "";
			if (verb.equals("join")) {
				PlayerJoinEvent event = new PlayerJoinEvent(player(words[1]), words[1] + " joined the game");
				pluginManager.callEvent(event);
				if (event.getJoinMessage() != null) {
					out.println(event.getJoinMessage());
				}
			} else if (verb.equals("quit")) {
				PlayerQuitEvent event = new PlayerQuitEvent(player(words[1]), words[1] + " left the game");
				pluginManager.callEvent(event);
				if (event.getQuitMessage() != null) {
					out.println(event.getQuitMessage());
				}
				// Real Bukkit takes hasPlayedBefore from saved player data; here a player counts
				// as played before only after quitting during this run, and keeps his op flag.
				players.put(words[1], new Player(words[1], event.getPlayer().isOp(), true, out));
			} else if (verb.equals("op")) {
				player(words[1]).setOp(true);
				out.println("Made " + words[1] + " a server operator");
			} else {
				// "NAME: /motdreborn ARGS" is typed by a player, "motdreborn ARGS" by the console.
				int colon = line.indexOf(": /");
				CommandSender sender = colon > 0 ? player(line.substring(0, colon)) : console;
				String[] typed = line.substring(colon > 0 ? colon + 3 : 0).trim().split(" +");
				Map<String, Object> command = commands.get(typed[0].toLowerCase());
				if (command == null) {
					sender.sendMessage("Unknown command: " + typed[0]);
				} else if (!plugin.onCommand(sender, new Command(typed[0].toLowerCase()), typed[0],
						Arrays.copyOfRange(typed, 1, typed.length))) {
					sender.sendMessage(((String) command.get("usage")).replace("<command>", typed[0]));
				}
			}
		}
		plugin.onDisable();
	}

	private Player player(String name) {
		return players.computeIfAbsent(name, n -> new Player(n, false, false, out));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Logger getLogger() {
		return logger;
	}
}
