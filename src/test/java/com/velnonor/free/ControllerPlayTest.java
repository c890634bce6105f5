/*
 * Plays the first level of the first location with the controller. It dismisses the hint, steers
 * with the stick, pauses with Start and resumes, drives to the finish, restarts, and goes back to
 * the location page.
 */
package com.velnonor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A standard level played with the controller: hint, stick, trigger, Start, then the pause and finish screens. */
@RunWith(RobolectricTestRunner.class)
public class ControllerPlayTest extends ControllerAppTest {

	@Test
	public void aDismissesTheHintStickSteersTriggerDrivesStartPauses() throws Exception {
		MainMenu menu = start(false);
		tap(RIGHT, () -> menu.menuSelection == 1);
		tap(A, () -> menu.menuSelection == 10);
		LocationSelect page = tapTo(A, LocationSelect.class);
		tap(RIGHT, () -> page.selectedIndex == 1);
		Location1 list = tapTo(A, Location1.class);
		tap(DOWN, () -> list.selectedLevel == 0);
		BouncySquareActivity play = tapTo(A, BouncySquareActivity.class);
		// The first row of Location1 loads level 101.
		assertEquals(101, GameActivity.currentLevel);
		assertTrue(play.dialog.isShowing());
		// The hint dialog has to be closed with A before the stick steers the car.
		tap(A, () -> !play.dialogShowing);
		assertFalse(play.dialog.isShowing());
		// A full right stick gives steering 100.
		assertEquals(100, steer(1f));
		assertEquals(0, steer(0f));

		GameActivity.lastActionTime = 0; // no Start press within the last second
		Pause pause = tapTo(START, Pause.class);
		tap(DOWN, () -> pause.selectedOption == 1);
		tap(DOWN, () -> pause.selectedOption == 2);
		tap(UP, () -> pause.selectedOption == 1);
		// With option 1 highlighted, resumeView shows alpha 0.5.
		assertEquals(0.5f, pause.resumeView.getAlpha(), 0);
		tapTo(A, BouncySquareActivity.class);
		drive(1250);
		Finish finish = top();

		tap(DOWN, () -> finish.selectedOption == 1);
		tap(DOWN, () -> finish.selectedOption == 2);
		tap(DOWN, () -> finish.selectedOption == 3);
		tap(UP, () -> finish.selectedOption == 2);
		assertEquals(0.5f, finish.restartTxt.getAlpha(), 0);
		tapTo(A, BouncySquareActivity.class);
		// Restart from the finish screen keeps the same level.
		assertEquals(101, GameActivity.currentLevel);
		GameActivity.lastActionTime = 0;
		tapTo(START, Pause.class);
		// B from the pause screen goes back to the location page that was kept on the stack.
		assertEquals(page, tapTo(B, LocationSelect.class));
	}
}
