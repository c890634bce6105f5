package com.velnonor.free;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelFilesTest extends PlayBaseTest {

	/** Every built-in level loads through its list row and is won by driving straight into the spot. */
	@Test
	public void everyLevelLoadsAndCanBeWon() throws Exception {
		// Failures are collected so that one run reports every broken level instead of stopping at
		// the first.
		List<String> failed = new ArrayList<String>();
		for (int location = 1; location <= 4; location++) {
			Activity list = openList(locationPage(location), location);
			for (int row = 0; row < 15; row++) {
				String level = "level" + (location * 100 + row + 1);
				// Cleared so that a level which throws before play starts does not tear down the
				// previous level's screen a second time.
				play = null;
				try {
					clickRow(list, row); // the row closed the list; its rows still carry their listeners
					driveToSpot();
					if (GameActivity.playPhase != 2) {
						failed.add(level + " not won: x=" + GameActivity.playerCar.centerX + " y=" + GameActivity.playerCar.centerY
								+ " lives=" + GameActivity.livesRemaining + " ended=" + GameActivity.gameOver);
					}
				} catch (RuntimeException e) {
					failed.add(level + " " + e);
				}
				// Each play screen is torn down before the next level begins.
				if (play != null) play.pause().stop().destroy();
			}
		}
		assertEquals(new ArrayList<String>(), failed);
	}
}
