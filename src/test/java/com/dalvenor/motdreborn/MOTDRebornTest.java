/*
 * Runs the MOTDReborn plug-in inside the stub Server and checks what the server printed and what
 * config.yml holds in a temporary plugins folder. Each test hands run a list of steps: strings
 * become console lines (join, quit, op, commands), and Runnable steps run at the moment the
 * console asks for its next line, so a file edit lands between two commands. Each run call builds
 * a new Server, enables the plug-in, and disables it at the end of the steps. The config file
 * therefore persists from one run call to the next, but the players of one run are gone in the
 * next.
 */
package com.dalvenor.motdreborn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import org.bukkit.Server;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the stand-in server's console; a Runnable among the lines runs when the console reaches it. */
class MOTDRebornTest {
	/**
	 * The default MOTD that the bundled config gives; %s is the recipient's name, so
	 * MOTD.formatted("Steve") is what Steve should see.
	 */
	static final String MOTD = "§6Welcome to the server, §b%s§6!\n§7Have fun.";
	/**
	 * The second line is the usage text that Server prints when onCommand returns false, with
	 * <command> replaced by the typed label.
	 */
	static final String DENIED = "§cYou do not have permission for this command!\n[Steve] /motdreborn [reload|motd]\n";

	@TempDir
	File plugins;

	Path config() {
		return plugins.toPath().resolve("MOTDReborn/config.yml");
	}

	/**
	 * Returned as a Runnable, so it edits only when run reaches it among the steps, or when called
	 * directly; String.replace changes every match and leaves the file unchanged if there is none.
	 */
	Runnable edit(String from, String to) {
		return () -> {
			try {
				Files.writeString(config(), Files.readString(config()).replace(from, to));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		};
	}

	String run(Object... steps) throws Exception {
		Iterator<Object> next = List.of(steps).iterator();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Server(new PrintStream(out, true, StandardCharsets.UTF_8)).run(plugins, new BufferedReader(Reader.nullReader()) {
			public String readLine() {
				while (next.hasNext()) {
					Object step = next.next();
					// Any step that is not a String must be a Runnable, or the cast below throws
					// ClassCastException.
					if (step instanceof String line) {
						return line;
					}
					((Runnable) step).run();
				}
				// Null ends the server loop, which then calls onDisable, so every run output ends
				// with the disable log.
				return null;
			}
		});
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void enableWritesDefaultConfigAndKeepsAnEditedOne() throws Exception {
		// With no steps the plug-in is only enabled and disabled.
		assertTrue(run().contains("[INFO]     MOTDReborn by exampleauthor \n[INFO]         has been enabled!"));
		assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8),
				Files.readString(config()));
		// The second run must see the existing file and not overwrite it with the bundled one.
		edit("Have fun.", "Bye.").run();
		run();
		assertTrue(Files.readString(config()).contains("Bye."));
	}

	@Test
	void disableIsLoggedOnStop() throws Exception {
		// "stop" ends the loop, so the later join is never read and nothing follows the disable
		// log.
		assertTrue(run("stop", "join Steve").endsWith("[INFO] MOTDReborn has been disabled\n"));
	}

	@Test
	void joiningPlayerAloneGetsTheMotdWhenEnabled() throws Exception {
		// The reload between the joins makes the plug-in read the edited flag, so only Steve, who
		// joined before it, gets the MOTD.
		String out = run("join Steve", edit("enable-message: true", "enable-message: false"), "motdreborn reload", "join Alex");
		assertTrue(out.contains("[Steve] " + MOTD.formatted("Steve") + "\n"));
		assertFalse(out.contains("[Alex] §6Welcome"));
	}

	@Test
	void joinGivesEachEnabledEffect() throws Exception {
		// Replacing ": false" turns every false boolean in the file true, which enables each
		// effect; Steve joined before the reload and so gets none.
		String out = run("join Steve", edit(": false", ": true"), "motdreborn reload", "join Alex");
		assertFalse(out.contains("[Steve] effect"));
		for (PotionEffectType type : PotionEffectType.values()) {
			assertTrue(out.contains("[Alex] effect " + type + " 600 ticks amplifier 1\n"), type.name());
		}
	}

	@Test
	void firstAndLaterJoinsReplaceTheBroadcastWhenEnabled() throws Exception {
		// Steve's first join finds no saved Player, so he counts as new; his quit stores him as
		// played-before, so the second join gets the returning message. After the flag is turned
		// off, the server's own broadcast is the last line before the disable log.
		String out = run("join Steve", "quit Steve", "join Steve",
				edit("enable-player-join-message: true", "enable-player-join-message: false"), "motdreborn reload",
				"join Steve");
		assertTrue(out.contains("\n§eSteve §ajoined for the first time!\n"));
		assertTrue(out.contains("\n§eSteve §7joined the game\n"));
		assertTrue(out.endsWith("\nSteve joined the game\n[INFO] MOTDReborn has been disabled\n"));
	}

	@Test
	void quitReplacesTheBroadcastWhenEnabled() throws Exception {
		String out = run("join Steve", "quit Steve",
				edit("enable-player-leave-message: true", "enable-player-leave-message: false"), "motdreborn reload",
				"quit Steve");
		// The replaced quit message comes first, and after the reload the server's default one
		// comes.
		assertTrue(out.contains("\n§eSteve §7left the game\n[CONSOLE] §aThe config has been reloaded!\nSteve left the game\n"));
	}

	@Test
	void helpForPlayersAndConsole() throws Exception {
		// Steve is not an operator, yet the bare command still answers him, as it does the
		// console.
		String out = run("Steve: /motdreborn", "motdreborn");
		assertTrue(out.contains("[Steve] §7Version: §b1.1\n"));
		assertTrue(out.contains("[CONSOLE] §6/motdreborn MOTD §8- §7to see the MOTD\n[CONSOLE] \n[CONSOLE] §7<---- §bMOTD-Reborn §7---->\n[INFO]"));
	}

	@Test
	void reloadReadsEditsAndRecreatesADeletedFile() throws Exception {
		// The cast gives the lambda a target type, which the Object varargs cannot. Deleting the
		// file and reloading must fall back to the bundled defaults, and the check below shows the
		// file is written again.
		String out = run(edit("Have fun.", "Bye."), "join Steve", "motdreborn reload", "join Alex",
				(Runnable) () -> config().toFile().delete(), "motdreborn reload", "join Sam");
		assertTrue(out.contains(MOTD.formatted("Steve")));
		assertTrue(out.contains("[CONSOLE] §aThe config has been reloaded!\n[Alex] §6Welcome to the server, §bAlex§6!\n§7Bye."));
		assertTrue(out.contains(MOTD.formatted("Sam")));
		assertTrue(Files.readString(config()).contains("Have fun."));
	}

	@Test
	void missingKeyReadsAsItsDefault() throws Exception {
		// Renaming the key leaves the file without it, so the value falls back to the bundled
		// default MOTD.
		String out = run(edit("server-motd:", "unused:"), "motdreborn reload", "join Steve");
		assertTrue(out.contains(MOTD.formatted("Steve")));
	}

	@Test
	void motdCommandSendsTheMotdWithTheSendersName() throws Exception {
		// Sent by the motd subcommand, the line break arrives as the two characters backslash and
		// n, not as a new line.
		assertTrue(run("motdreborn motd").contains("[CONSOLE] " + MOTD.formatted("CONSOLE").replace("\n", "\\n") + "\n"));
	}

	@Test
	void commandsNeedPermissionOrOperator() throws Exception {
		// All four lines use the same Steve within one run, so setting op on him changes the
		// answer to his later commands.
		String out = run("Steve: /motdreborn reload", "Steve: /motdreborn motd", "op Steve", "Steve: /motdreborn reload",
				"Steve: /motdreborn motd");
		assertTrue(out.contains("[Steve] " + DENIED + "[Steve] " + DENIED + "Made Steve a server operator\n"
				+ "[Steve] §aThe config has been reloaded!\n[Steve] §6Welcome"));
	}

	@Test
	void unknownSubcommandIsHandledWithoutAnswer() throws Exception {
		// Neither an answer nor the usage line appears: the last enable log line is followed
		// directly by the disable log.
		assertTrue(run("motdreborn foo").endsWith("[INFO] -----------------------------\n[INFO] MOTDReborn has been disabled\n"));
	}
}
