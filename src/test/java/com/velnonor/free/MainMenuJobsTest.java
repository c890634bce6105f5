/*
 * Drives the main menu and the screens and dialogs it opens, checking their effects on
 * GameActivity statics, settings.prk, online.prk, started intents and a local level server. Tests
 * that save settings start from writeDistinctSettings. Because every data line then differs, a
 * line rewritten by mistake shows up when whole ranges of the file are compared before and after a
 * click. Online tests run against a LevelServer from serveLevels, stopped in finally even when an
 * assertion fails.
 */
package com.velnonor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import levelserver.LevelServer;

/** The main menu's own jobs: music toggle, Options, Play dialog, Quit, download prompt, visit link. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuJobsTest extends AppTest {
	/**
	 * The store page that both the download prompt's Yes and the visit text must open.
	 */
	private static final String STORE = "market://details?id=com.example.sequelgame";

	/**
	 * Clears controller presses before each test so one left from an earlier test cannot act on
	 * the menu.
	 */
	@Before
	public void noControllerPress() {
		GameActivity.backPressed = false;
		GameActivity.selectPressed = false;
	}

	/** A current-layout settings.prk whose data lines all differ (mode 0, music on, prompt ended: -1). */
	private void writeDistinctSettings() throws Exception {
		// Header lines: control mode 0, then music on as 1.
		StringBuilder s = new StringBuilder("0\n1\n");
		// Of the 404 data lines, index 37 holds the prompt counter -1 and the indexes where i % 51
		// == 50 below 204 (50, 101, 152, 203) hold the "," separators after each star block; all
		// others hold i + 1, giving 406 lines in all.
		for (int i = 0; i < 404; i++) {
			s.append(i == 37 ? "-1" : i % 51 == 50 && i < 204 ? "," : String.valueOf(i + 1)).append('\n');
		}
		writeFile("settings.prk", s.toString());
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Takes the next started intent off the queue and expects a view action on the STORE page.
	 */
	private static void assertStoreOpened(Activity from) {
		Intent store = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE, store.getDataString());
	}

	@Test
	public void musicToggleActsAtOnceAndIsKeptForTheNextStart() throws Exception {
		writeDistinctSettings();
		MainMenu menu = startApp();
		List<String> before = readLines("settings.prk");
		ImageView sound = menu.findViewById(R.id.sound);
		assertTrue(GameActivity.musicPlayer.isPlaying());

		sound.performClick();
		assertFalse(GameActivity.musicPlayer.isPlaying());
		assertEquals(R.drawable.sound1, shadowOf(sound.getDrawable()).getCreatedFromResId());
		List<String> after = readLines("settings.prk");
		assertEquals("0", after.get(1));
		assertEquals(before.subList(2, 406), after.subList(2, 406));

		// Setting the flag back to true in memory proves the next start reads music off from the
		// file.
		GameActivity.musicOn = true;
		menu = startApp();
		assertFalse(GameActivity.musicOn);
		assertFalse(GameActivity.musicPlayer.isPlaying());
		sound = menu.findViewById(R.id.sound);
		sound.performClick();
		assertTrue(GameActivity.musicPlayer.isPlaying());
		assertEquals(R.drawable.sound, shadowOf(sound.getDrawable()).getCreatedFromResId());
		// Turning music back on restores the file exactly as it was first written.
		assertEquals(before, readLines("settings.prk"));
	}

	@Test
	public void optionsControlModeIsSavedForPlayAndClosesOptions() throws Exception {
		writeDistinctSettings();
		MainMenu menu = startApp();
		List<String> before = readLines("settings.prk");
		// Pairs of {radio button id, control mode it sets}; the file starts in mode 0, so joystick
		// is checked at first.
		int[][] radios = {{R.id.rad_tilt, 1}, {R.id.rad_wheel, 2}, {R.id.rad_joy, 0}};
		int shown = R.id.rad_joy;
		for (int[] radio : radios) {
			menu.findViewById(R.id.options).performClick();
			Options options = next(menu);
			assertTrue(((RadioButton) options.findViewById(shown)).isChecked());
			options.findViewById(radio[0]).performClick();
			assertEquals(radio[1], GameActivity.controlMode);
			List<String> after = readLines("settings.prk");
			assertEquals(String.valueOf(radio[1]), after.get(0));
			assertEquals(before.subList(1, 406), after.subList(1, 406));
			assertTrue(options.isFinishing());
			// The next Options screen must show the radio just picked as checked.
			shown = radio[0];
		}
	}

	@Test
	public void optionsDeleteEmptiesTheDownloadedLevels() throws Exception {
		// The downloaded levels folder on external storage, seeded with one file that Delete must
		// remove.
		File online = new File(Environment.getExternalStorageDirectory(), "data/com.velnonor.free/online");
		assertTrue(online.mkdirs());
		File level = new File(online, "level3.lvl");
		assertTrue(level.createNewFile());
		MainMenu menu = startApp();
		menu.findViewById(R.id.options).performClick();
		Options options = next(menu);
		options.findViewById(R.id.opt_delete).performClick();
		assertFalse(level.exists());
		assertEquals("Temporary Files Successfully Deleted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playDialogStartsStandardEditorAndOnlineScreens() throws Exception {
		LevelServer server = serveLevels();
		try {
			MainMenu menu = startApp();
			String id = readLines("online.prk").get(0);
			assertEquals("SUCCESS", OnlineLevel.fetchUrl("action=register&google_id=" + id + "&username=driver"));
			Class<?>[] screens = {LocationSelect.class, EditorSelect.class, OnlineLevel.class};
			for (int item = 0; item < 3; item++) {
				menu.findViewById(R.id.play).performClick();
				AlertDialog modes = dialog();
				assertEquals("Standard Levels|Level Editor|Online Levels",
						String.join("|", shadowOf(modes).getItems()));
				// The item index matches the screens array: standard levels, editor, online
				// levels.
				shadowOf(modes).clickOnItem(item);
				// Runs posted work so the chosen screen has been started before it is checked.
				idle();
				assertEquals(screens[item], next(menu).getClass());
			}
		} finally {
			stopServing(server);
		}
	}

	/** Without online.prk the Play dialog, the controller's level dialog and Options each register the id they write. */
	@Test
	public void withoutAnIdFileLoginAndOptionsRegisterTheIdTheySave() throws Exception {
		LevelServer server = serveLevels();
		try {
			MainMenu menu = startApp();
			// Three ways to reach the name prompt: the Play dialog's online item,
			// MainMenuOptionsClick item 2 on the latest dialog, and the name change button in
			// Options.
			for (int way = 0; way < 3; way++) {
				context.deleteFile("online.prk");
				// Removing the file and the in-memory id makes each way start with no id, as a
				// fresh process would.
				GameActivity.googleId = null; // as in a fresh process
				if (way == 0) {
					menu.findViewById(R.id.play).performClick();
					shadowOf(dialog()).clickOnItem(2);
				} else if (way == 1) {
					new MainMenuOptionsClick(menu).onClick(dialog(), 2);
				} else {
					menu.findViewById(R.id.options).performClick();
					next(menu).findViewById(R.id.opt_change).performClick();
				}
				idle();
				String id = readLines("online.prk").get(0);
				AlertDialog ask = dialog();
				assertEquals("Enter Username", shadowOf(ask).getTitle());
				((EditText) shadowOf(ask).getView()).setText("driver" + way);
				ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				idle();
				// online.prk then holds the id and the entered name, and the server has registered
				// that name for the id.
				assertEquals(Arrays.asList(id, "driver" + way), readLines("online.prk"));
				assertEquals("driver" + way, server.username(id));
				// The Play and controller ways go on to open Online Levels; the Options way does
				// not.
				if (way < 2) assertEquals(OnlineLevel.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
			}
		} finally {
			stopServing(server);
		}
	}

	@Test
	public void optionsOpenedTwiceWithoutAnIdFileShowNoNameAndAskForOne() throws Exception {
		MainMenu menu = startApp();
		context.deleteFile("online.prk");
		for (int open = 0; open < 2; open++) {
			menu.findViewById(R.id.options).performClick();
			Options options = next(menu);
			// With no id file the name field is empty after the label's two spaces, each time
			// Options opens.
			assertEquals("Current Username:  ", ((TextView) options.findViewById(R.id.opt_name)).getText().toString());
			options.findViewById(R.id.opt_change).performClick();
			assertEquals("Enter Username", shadowOf(dialog()).getTitle());
		}
	}

	@Test
	public void quitButtonAndBackAskFirstNoStaysYesPausesMusicAndCloses() throws Exception {
		AlertDialog quit = null;
		// back == 0 uses the Quit button, back == 1 a back key press and release; within each, No
		// is tried before Yes.
		for (int back = 0; back < 2; back++) {
			MainMenu menu = startApp();
			for (int yes = 0; yes < 2; yes++) {
				if (back == 1) {
					menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				} else {
					menu.findViewById(R.id.quit).performClick();
				}
				// Every quit request shows a new dialog.
				assertNotSame(quit, dialog());
				quit = dialog();
				assertEquals("Are you sure you want to quit?", shadowOf(quit).getMessage());
				quit.getButton(yes == 1 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
				idle();
				assertFalse(quit.isShowing());
				// No leaves the menu open with music playing; Yes finishes the menu and pauses the
				// music.
				assertEquals(yes == 1, menu.isFinishing());
				assertEquals(yes == 0, GameActivity.musicPlayer.isPlaying());
			}
		}
	}

	@Test
	public void downloadPromptOnSecondStartThenEveryFifthLaterKeepsCounting() throws Exception {
		// Each startApp counts as one start; the prompt appears on start 2 and again five starts
		// later, on start 7.
		for (int start = 1; start <= 7; start++) {
			int dialogs = ShadowDialog.getShownDialogs().size();
			MainMenu menu = startApp();
			boolean prompt = start == 2 || start == 7;
			assertEquals(prompt ? dialogs + 1 : dialogs, ShadowDialog.getShownDialogs().size());
			if (start == 2) {
				AlertDialog ask = dialog();
				assertEquals("Would you download our new game, Parking School 3D?", shadowOf(ask).getTitle());
				assertEquals("Yes|Ask Me Later|No", String.join("|", shadowOf(ask).getItems()));
				// Ask Me Later starts nothing and sets the counter to 5.
				shadowOf(ask).clickOnItem(1);
				assertNull(shadowOf(menu).getNextStartedActivity());
				assertEquals("5", readLines("settings.prk").get(2 + 37));
			}
		}
	}

	@Test
	public void downloadPromptYesOpensTheStoreAndYesOrNoEndTheCountdown() throws Exception {
		// Items 0 (Yes) and 2 (No) both end the countdown.
		for (int item : new int[] {0, 2}) {
			context.deleteFile("settings.prk");
			// Clearing both the file and the in-memory counter makes each round begin as a first
			// install.
			GameActivity.location1Stars[37] = 0;
			// The first start shows no prompt; the second, below, does.
			startApp();
			MainMenu menu = startApp();
			shadowOf(dialog()).clickOnItem(item);
			if (item == 0) assertStoreOpened(menu);
			// For Yes the store intent was already taken off the queue, so no further activity may
			// follow; for No nothing starts.
			assertNull(shadowOf(menu).getNextStartedActivity());
			// -1 ends the countdown, so five more starts show no new dialog.
			assertEquals("-1", readLines("settings.prk").get(2 + 37));
			int dialogs = ShadowDialog.getShownDialogs().size();
			for (int i = 0; i < 5; i++) startApp();
			assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		}
	}

	@Test
	public void visitTextOpensTheStorePage() throws Exception {
		MainMenu menu = startApp();
		// The visit text opens the same store page as the prompt's Yes.
		menu.findViewById(R.id.visit).performClick();
		assertStoreOpened(menu);
	}
}
