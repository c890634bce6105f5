/*
 * Walks the controller through both location pages and all four level lists and back again. Each
 * d-pad tap is checked against the index it moves, and the row alpha against the highlighted
 * level. A second test keeps A held across the pause the system would send, to check that
 * LocationSelect2 starts Location3 only once.
 */
package com.velnonor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.bda.controller.Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The two location pages and the four level lists, driven by the controller. */
@RunWith(RobolectricTestRunner.class)
public class ControllerLocationTest extends ControllerAppTest {

	@Test
	public void pagesAndListsFollowTheDpadAndBGoesBackOneScreen() throws Exception {
		MainMenu menu = start(false);
		// RIGHT moves the menu from selection 0 to 1, and A turns that into 10, the play dialog
		// that a second A leaves for LocationSelect.
		tap(RIGHT, () -> menu.menuSelection == 1);
		tap(A, () -> menu.menuSelection == 10);
		LocationSelect page1 = tapTo(A, LocationSelect.class);
		tap(RIGHT, () -> page1.selectedIndex == 1);
		Location1 list1 = tapTo(A, Location1.class);
		// A fresh list has no row highlighted, so the first DOWN lands on row 0.
		tap(DOWN, () -> list1.selectedLevel == 0);
		tap(DOWN, () -> list1.selectedLevel == 1);
		// The highlighted row is drawn at 0.7 alpha, and a row that is not highlighted goes back
		// to 1.
		assertEquals(0.7f, list1.levelRows[1].getAlpha(), 0);
		tap(UP, () -> list1.selectedLevel == 0);
		assertEquals(1f, list1.levelRows[1].getAlpha(), 0);
		tapTo(B, LocationSelect.class);
		tap(RIGHT, () -> page1.selectedIndex == 2);
		Location2 list2 = tapTo(A, Location2.class);
		tap(DOWN, () -> list2.selectedLevel == 0);
		tapTo(B, LocationSelect.class);
		tap(RIGHT, () -> page1.selectedIndex == 3);
		tap(LEFT, () -> page1.selectedIndex == 2);
		tap(RIGHT, () -> page1.selectedIndex == 3);
		// From index 3 of the first page, A opens the second page instead of a list.
		LocationSelect2 page2 = tapTo(A, LocationSelect2.class);

		tap(RIGHT, () -> page2.selectedIndex == 1);
		tap(RIGHT, () -> page2.selectedIndex == 2);
		Location3 list3 = tapTo(A, Location3.class);
		tap(DOWN, () -> list3.selectedIndex == 0);
		// one B press, held a while, closes Location3 only: LocationSelect2 waits its 10 ticks
		hold(B, list3::isFinishing, 300);
		assertEquals(page2, top());
		assertFalse(page2.isFinishing());
		tap(RIGHT, () -> page2.selectedIndex == 3);
		Location4 list4 = tapTo(A, Location4.class);
		tap(DOWN, () -> list4.selectedIndex == 0);
		tapTo(B, LocationSelect2.class);
		tap(LEFT, () -> page2.selectedIndex == 2);
		tap(LEFT, () -> page2.selectedIndex == 1);
		tapTo(A, LocationSelect.class);
		tapTo(B, MainMenu.class);
	}

	@Test
	public void aHeldAOpensLocationThreeOnceWhileThePageWaitsToBePaused() throws Exception {
		start(false);
		// The menu is paused so that its poll stops reading the flags, and LocationSelect2 is then
		// started directly on top.
		leave();
		launch(new Intent(context, LocationSelect2.class));
		LocationSelect2 page2 = top();
		tap(RIGHT, () -> page2.selectedIndex == 1);
		tap(RIGHT, () -> page2.selectedIndex == 2);
		pad().setKeyCode(A, Controller.ACTION_DOWN);
		// A stays down after the first start has been recorded.
		until(() -> Shadows.shadowOf(page2).peekNextStartedActivity() != null);
		Thread.sleep(300); // A still held while the system has yet to pause the page
		idle();
		int starts = 0;
		while (Shadows.shadowOf(page2).getNextStartedActivity() != null) starts++;
		pad().setKeyCode(A, Controller.ACTION_UP);
		// Only one start is allowed, even though A was held through several poll ticks.
		assertEquals(1, starts);
	}
}
