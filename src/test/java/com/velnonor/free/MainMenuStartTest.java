/*
 * Tests what the app's start does with settings.prk: a first start shows the main menu and writes
 * the default file, and a later start reads the control mode and star counts back into
 * GameActivity's statics. Older or unreadable files are rewritten in the current 406-line layout.
 * Each test seeds files with writeFile, launches MainMenu through startApp, then checks the
 * statics and the rewritten lines.
 */
package com.velnonor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuStartTest extends AppTest {

	@Test
	public void firstStartShowsMenuAndWritesDefaultsThatTheSecondStartReads() throws Exception {
		// No settings.prk exists yet, so this start writes the defaults.
		MainMenu menu = startApp();
		for (int id : new int[] {R.id.play, R.id.options, R.id.quit, R.id.sound, R.id.adView_main}) {
			assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
		}
		List<String> settings = readLines("settings.prk");
		assertEquals(406, settings.size());
		assertEquals("0", settings.get(0));
		assertEquals("1", settings.get(1));
		assertEquals("1", settings.get(2 + 37)); // download-prompt countdown: 2, one start taken off
		assertEquals(",", settings.get(52));
		assertNotNull(readLines("online.prk").get(0));

		settings.set(0, "2");
		settings.set(2 + 5, "3");
		writeFile("settings.prk", String.join("\n", settings) + "\n");
		// Reset first, so the asserted values can only come from the edited file.
		GameActivity.controlMode = 0;
		GameActivity.location1Stars[5] = 0;
		startApp();
		assertEquals(2, GameActivity.controlMode);
		assertEquals(3, GameActivity.location1Stars[5]);
		assertEquals(5, GameActivity.location1Stars[37]); // countdown reached 0: prompt shown, reset to 5
	}

	@Test
	public void shortOldLayoutIsMigrated() throws Exception {
		// Short layout: the control mode, then two unseparated blocks of ten star values for
		// locations 1 and 2.
		StringBuilder old = new StringBuilder("1\n");
		for (int i = 0; i < 10; i++) old.append(i == 2 ? "3" : "0").append('\n');
		for (int i = 0; i < 10; i++) old.append(i == 2 ? "41" : "0").append('\n');
		writeFile("settings.prk", old.toString());
		startApp();
		assertEquals(1, GameActivity.controlMode);
		assertTrue(GameActivity.musicOn);
		assertEquals(3, GameActivity.location1Stars[2]);
		assertEquals(41, GameActivity.location2Stars[2]);
		assertEquals(406, readLines("settings.prk").size());
	}

	@Test
	public void oldLayoutIsMigratedWithoutItsLastBlock() throws Exception {
		// Four comma-separated blocks of fifty values, each with block+1 at index 4.
		StringBuilder old = new StringBuilder("2\n");
		for (int block = 0; block < 4; block++) {
			if (block > 0) old.append(",\n");
			for (int i = 0; i < 50; i++) old.append(i == 4 ? String.valueOf(block + 1) : "0").append('\n');
		}
		writeFile("settings.prk", old.toString());
		startApp();
		assertEquals(2, GameActivity.controlMode);
		assertEquals(1, GameActivity.location1Stars[4]);
		assertEquals(2, GameActivity.location2Stars[4]);
		assertEquals(3, GameActivity.location3Stars[4]);
		// The fourth block's 4 is not taken over.
		assertEquals(0, GameActivity.location4Stars[4]);
		assertEquals(406, readLines("settings.prk").size());
	}

	@Test
	public void unreadableSettingsAreReplacedByDefaults() throws Exception {
		StringBuilder bad = new StringBuilder();
		// Lines that do not parse as numbers.
		for (int i = 0; i < 100; i++) bad.append("x\n");
		writeFile("settings.prk", bad.toString());
		startApp();
		List<String> settings = readLines("settings.prk");
		assertEquals(406, settings.size());
		assertEquals("1", settings.get(1));
		assertTrue(GameActivity.musicOn);
	}
}
