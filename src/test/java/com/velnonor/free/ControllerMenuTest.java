/*
 * Drives MainMenu with the controller. It covers the highlight, the dialogs that A, X and B open
 * or close, the quit prompt, and held keys that act once. It also registers a username after Y
 * made a new id file, shows the controller picture once, and raises the lost-connection alert
 * once. Each test starts from the launcher intent with the pad connected; only the picture test
 * asks for the picture.
 */
package com.velnonor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import levelserver.LevelServer;

/** MainMenu driven by the controller: highlight, A, B, X, the quit prompts, the controller picture, a lost connection. */
@RunWith(RobolectricTestRunner.class)
public class ControllerMenuTest extends ControllerAppTest {

	@Test
	public void dpadMovesTheHighlightAndTheButtonsOpenWhatItShows() throws Exception {
		MainMenu menu = start(false);
		tap(RIGHT, () -> menu.menuSelection == 1);
		// Once the highlight moves off selection 0, the play button is dimmed to 0.4.
		assertEquals(0.4f, menu.playButton.getAlpha(), 0);
		tap(A, () -> menu.menuSelection == 10);
		assertTrue(menu.currentDialog.isShowing());
		tapTo(A, LocationSelect.class);
		// B from LocationSelect goes back to the same menu instance, because the menu was only
		// paused, never finished.
		assertSame(menu, tapTo(B, MainMenu.class));

		tap(RIGHT, () -> menu.menuSelection == 1);
		tap(RIGHT, () -> menu.menuSelection == 2);
		tapTo(A, Options.class);
		tapTo(B, MainMenu.class);
		tap(LEFT, () -> menu.menuSelection == 1);
		tap(A, () -> menu.menuSelection == 10);
		// X in the play dialog opens EditorSelect, not a level page.
		tapTo(X, EditorSelect.class);
		tapTo(B, MainMenu.class);

		tap(RIGHT, () -> menu.menuSelection == 1);
		tap(RIGHT, () -> menu.menuSelection == 2);
		tap(RIGHT, () -> menu.menuSelection == 3);
		// At selection 3, A shows a dialog and the selection becomes 30; B closes it and goes back
		// to 3 with the dialog hidden.
		tap(A, () -> menu.menuSelection == 30);
		tap(B, () -> menu.menuSelection == 3);
		assertFalse(menu.currentDialog.isShowing());
		// A second B at selection 3 gives 103, the quit prompt.
		tap(B, () -> menu.menuSelection == 103);
		assertEquals("Are you sure you want to quit?", Shadows.shadowOf(menu.currentDialog).getMessage().toString());
		// A on the quit prompt finishes the menu.
		tap(A, menu::isFinishing);
	}

	@Test
	public void heldButtonsActOnce() throws Exception {
		MainMenu menu = start(false);
		// RIGHT held for 300 ms still moves the highlight only one step.
		hold(RIGHT, () -> menu.menuSelection == 1, 300);
		assertEquals(1, menu.menuSelection);
		hold(A, () -> menu.menuSelection == 10, 300);
		// A held opens the dialog but does not go through it; the menu stays on top until A is
		// pressed again.
		assertEquals(menu, top());
		tapTo(A, LocationSelect.class);
	}

	@Test
	public void yLoginWithoutAnIdFileRegistersTheIdItSaves() throws Exception {
		LevelServer server = serveLevels();
		try {
			MainMenu menu = start(false);
			context.deleteFile("online.prk");
			GameActivity.googleId = null; // as in a fresh process
			tap(RIGHT, () -> menu.menuSelection == 1);
			tap(A, () -> menu.menuSelection == 10);
			// Y with no id file makes the app write online.prk, and its first line is the id.
			tap(Y, () -> context.getFileStreamPath("online.prk").exists());
			String id = readLines("online.prk").get(0);
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) Shadows.shadowOf(ask).getView()).setText("pad");
			// The username typed into the dialog that follows is sent with that id, and the server
			// then reports it under the same id.
			ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals("pad", server.username(id));
		} finally {
			stopServing(server);
		}
	}

	@Test
	public void pictureShowsOnceAndLosingThePadIsToldOnce() throws Exception {
		MainMenu menu = start(true);
		// When the picture is wanted the menu reaches selection -5, and the pad image becomes the
		// first child of its content view.
		until(() -> menu.menuSelection == -5);
		ImageView shown = (ImageView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.moga_pocket, Shadows.shadowOf(shown.getDrawable()).getCreatedFromResId());
		// Index 2 + 3 * 51 + 32 = 187 of settings.prk is saved as 1 once the picture has been
		// shown.
		assertEquals("1", readLines("settings.prk").get(2 + 3 * 51 + 32));
		// B leaves the picture by starting a new menu, not by going back to the old one.
		MainMenu again = tapTo(B, MainMenu.class);
		assertNotSame(menu, again);
		run(1300); // past the new menu's one-second look: the picture stays away, the pad still drives the menu
		assertNotNull(again.findViewById(R.id.play));
		tap(RIGHT, () -> again.menuSelection == 1);

		// Disconnect the pad; the 300 ms that follow give the polls several ticks in which to
		// report it.
		pad().setState(1, 0);
		run(300);
		int lost = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && "Connection to MOGA controller was lost".equals(
					String.valueOf(Shadows.shadowOf((AlertDialog) d).getMessage()))) lost++;
		}
		// Only one alert, even though every tick sees the pad disconnected.
		assertEquals(1, lost);
	}
}
