/*
 * Tests drive the mod end to end: run feeds lines to standard input, starts the game through
 * Launcher.main on the temporary game dir and returns all printed text. After each non-blank line
 * the game prints "--" and the chat on screen, so lastBlock reads the chat after the final line.
 */
package com.brivevio.stackablechat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.fabricmc.loader.launch.Launcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test runs the stand-in client on its own game dir, as the game would load the mod.
 */
class StackableChatTest {
	private static final String HI = "<Alice> hi";
	/**
	 * Exact text the mod writes, indentation and final newline included, since files are compared
	 * as strings.
	 */
	private static final String DEFAULTS = "{\n  \"enabled\": true,\n  \"maxRepeatCount\": 9999,\n  \"showCounterOnlyAfter\": 2\n}\n";

	@TempDir
	Path gameDir;

	@Test
	void startWritesDefaultsAndAnswersStatus() throws Exception {
		assertEquals(gray("StackableChat is enabled."), lastBlock(run("/stackablechat status")));
		assertEquals(DEFAULTS, config());
	}

	@Test
	void stacksCopiesAcrossGameMessages() throws Exception {
		// Welcome is a system line, yet the last HI still joins the first entry, turning HI (2)
		// into HI (3).
		assertEquals(HI + gray(" (3)") + "\nWelcome", lastBlock(run(HI, HI, "Welcome", HI)));
	}

	@Test
	void eachBreakStartsANewEntry() throws Exception {
		// Copies are split by other text, another sender, an emote, a profileless line, a clear
		// and a reconnect, which ends the entry but keeps chat.
		String output = run(HI, "<Alice> bye", HI, "<Bob> hi", HI, "* Alice hi", HI, "[Server] restarting", HI, "#clear", HI, "#reconnect", HI);
		assertFalse(output.contains("("), output);
		assertEquals(HI + "\n" + HI, lastBlock(output));
	}

	@Test
	void entryPushedOutOfHistoryIsNotEdited() throws Exception {
		// The hundredth Welcome makes 101 entries, dropping the first HI, so the last HI has
		// nothing to join.
		String[] lines = new String[102];
		Arrays.fill(lines, "Welcome");
		lines[0] = HI;
		lines[101] = HI;
		assertFalse(run(lines).contains("("));
	}

	@Test
	void settingsSetThresholdAndCap() throws Exception {
		writeConfig("{\"maxRepeatCount\": 3, \"showCounterOnlyAfter\": 3}");
		String output = run(HI, HI, HI, HI);
		// Copy two stays under the threshold, copy three shows (3), and copy four folds in but
		// stays capped at 3.
		assertEquals("--\n" + HI + "\n--\n" + HI + "\n--\n" + HI + gray(" (3)") + "\n--\n" + HI + gray(" (3)") + "\n", output.substring(output.indexOf("--")));
	}

	@Test
	void settingsAreClampedOrResetAndWrittenBack() throws Exception {
		writeConfig("{\"maxRepeatCount\": 1, \"showCounterOnlyAfter\": 5000000}");
		run();
		// 1 rises to 2 and 5000000 falls to 999999; the second replace hits only the last line,
		// since maxRepeatCount now ends ": 2,".
		assertEquals(DEFAULTS.replace("9999", "2").replace(": 2\n", ": 999999\n"), config());

		writeConfig("{\"enabled\": \"yes\", \"maxRepeatCount\": many}");
		run();
		assertEquals(DEFAULTS, config());
	}

	@Test
	void commandsSwitchStackingAndPersist() throws Exception {
		String disabled = "\u001b[91mStackableChat disabled.\u001b[0m";
		String enabled = "\u001b[92mStackableChat enabled.\u001b[0m";
		// Re-enabling mid-run starts a new entry, and an incomplete command changes nothing.
		assertEquals(String.join("\n", HI + gray(" (2)"), disabled, enabled, HI, disabled, HI, HI, "\u001b[91mIncomplete command: /stackablechat\u001b[0m"),
			lastBlock(run(HI, HI, "/stackablechat disable", "/stackablechat enable", HI, "/disablercompression", HI, HI, "/stackablechat")));
		// The /disablercompression alias turned stacking off again, and the file keeps that state.
		assertEquals(DEFAULTS.replace("true", "false"), config());

		assertEquals(String.join("\n", enabled, enabled, HI + gray(" (2)")),
			lastBlock(run("/stackablechat toggle", "/enablercompression", HI, HI)));
	}

	private static String gray(String text) {
		return "\u001b[37m" + text + "\u001b[0m";
	}

	private static String lastBlock(String output) {
		return output.substring(output.lastIndexOf("--\n") + 3).strip();
	}

	private String config() throws Exception {
		return Files.readString(gameDir.resolve("config/stackablechat.json"));
	}

	private void writeConfig(String json) throws Exception {
		Files.createDirectories(gameDir.resolve("config"));
		Files.writeString(gameDir.resolve("config/stackablechat.json"), json);
	}

	/**
	 * System.in and System.out are restored even when the launch throws.
	 */
	private String run(String... lines) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
		System.setOut(new PrintStream(shown, true, StandardCharsets.UTF_8));
		try {
			Launcher.main(new String[] {"--gameDir", gameDir.toString()});
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return shown.toString(StandardCharsets.UTF_8);
	}
}
