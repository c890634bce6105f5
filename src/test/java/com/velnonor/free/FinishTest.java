/*
 * Exercises the level-finish screen under Robolectric: its Next, Replay and list buttons, the star
 * rating and saved best times, its ads, and how every screen behaves when the system recreates it
 * without the menu. Most tests build the screen through finishLevel. It sets the static
 * GameActivity fields the screen reads (level, elapsed ms, lives, par) before setup, so each
 * Finish reflects only those values. Results are checked through GameActivity statics, the next
 * started activity and the lines of settings.prk read back from the file.
 */
package com.velnonor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.google.ads.AdView;
import com.ironsource.mobilcore.MobileCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FinishTest extends PlayBaseTest {

	@Test
	public void nextFollowsTheLevelChainReplayRestartsAndListCloses() throws Exception {
		// Row 14 is the 15th and last level of location 1 (1 * 100 + 14 + 1 = 115); driving into
		// the spot wins it, and the finish screen is the activity the play screen starts next.
		clickRow(openList(locationPage(1), 1), 14);
		driveToSpot();
		play.pause();
		Finish finish = next(play.get());
		finish.findViewById(R.id.fin_next).performClick();
		started(finish);
		// Next after the last level of location 1 moves to the first level of location 2, 115 to
		// 201, loading that level's raw file and car model.
		assertEquals(201, GameActivity.currentLevel);
		assertEquals(R.raw.level201, GameActivity.levelResId);
		assertEquals(201, GameActivity.playerCar.model);
		assertEquals(500f, GameActivity.playerCar.centerX, 0); // level201's start

		// Each step is {finished level, expected next level, its raw file, expected car model};
		// 215 to 301 and 315 to 401 cross the later location boundaries, and each relaunches
		// BouncySquareActivity.
		for (int[] step : new int[][] {{215, 301, R.raw.level301, 207}, {315, 401, R.raw.level401, 209}}) {
			finish = finishLevel(step[0], 1000, 3);
			finish.findViewById(R.id.fin_next).performClick();
			assertEquals(BouncySquareActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
			assertEquals(step[1], GameActivity.currentLevel);
			assertEquals(step[2], GameActivity.levelResId);
			assertEquals(step[3], GameActivity.playerCar.model);
		}
		// Level 415 is the last of location 4, so Next only closes the screen.
		finish = finishLevel(415, 1000, 3);
		finish.findViewById(R.id.fin_next).performClick();
		assertTrue(finish.isFinishing());
		assertNull(shadowOf(finish).getNextStartedActivity());

		// Replay after a finish with one life left starts the same level again with lives back at
		// 3.
		finish = finishLevel(415, 1000, 1);
		finish.findViewById(R.id.fin_replay).performClick();
		started(finish);
		assertEquals(415, GameActivity.currentLevel);
		assertEquals(3, GameActivity.livesRemaining);
		assertEquals(2100f, GameActivity.playerCar.centerX, 0); // level415's start, loaded again

		// The list button only closes the screen, leaving the list beneath it in front.
		finish = finishLevel(415, 1000, 3);
		finish.findViewById(R.id.fin_list).performClick();
		assertTrue(finish.isFinishing());
		assertNull(shadowOf(finish).getNextStartedActivity());
	}

	@Test
	public void starsFollowParTimeAndLivesAndOnlyBetterResultsAreKept() throws Exception {
		// Par is 30 s: 29999 ms with all 3 lives is under par, so 3 stars.
		assertEquals(R.drawable.star3, stars(finishLevel(101, 29999, 3)));
		assertEquals(R.drawable.star2, stars(finishLevel(101, 10000, 2))); // all lives needed for 3
		assertEquals(R.drawable.star2, stars(finishLevel(202, 30000, 3))); // par reached: 2 at most
		assertEquals(R.drawable.star, stars(finishLevel(303, 60000, 3))); // twice the par
		// A quick time with a single life still earns just 1 star.
		assertEquals(R.drawable.star, stars(finishLevel(404, 1000, 1)));
		assertEquals(R.drawable.star, stars(finishLevel(303, 70000, 3)));
		List<String> settings = readLines("settings.prk");
		// stars: line 2 + 51 * location + index; best seconds: line 206 + 50 * location + index
		assertEquals("3", settings.get(2)); // 3 kept over the later 2
		assertEquals("11", settings.get(206)); // 11 s replaced 30 s
		assertEquals("2", settings.get(53 + 1));
		// 30000 ms is stored as 31, so saved seconds are ms / 1000 + 1 (29999 to 30, 10000 to 11,
		// 60000 to 61).
		assertEquals("31", settings.get(256 + 1));
		assertEquals("1", settings.get(104 + 2));
		assertEquals("61", settings.get(306 + 2)); // 71 s not kept
		assertEquals("1", settings.get(155 + 3));
		assertEquals("2", settings.get(356 + 3));
		// Index 49 of location 4's star block stays 0 while some of its 15 levels have no stars.
		assertEquals("0", settings.get(155 + 49));
		// Marking all 15 levels of location 4 as starred lets the next finish there set that slot.
		Arrays.fill(GameActivity.location4Stars, 0, 15, 1);
		finishLevel(404, 1000, 1);
		assertEquals("1", readLines("settings.prk").get(155 + 49)); // all 15 of location 4 starred
	}

	@Test
	public void finishShowsItsBannerAndTheOfferWallOnTheSecondFinishThenEveryFifth() throws Exception {
		startApp();
		for (int i = 1; i <= 7; i++) {
			Finish finish = finishLevel(101, 1000, 3);
			assertEquals(1, ((AdView) finish.findViewById(R.id.adView_fin)).getRequestCount());
			// The count of shown offer walls runs 0 on finish 1, 1 on finishes 2 to 6 and 2 on
			// finish 7, while each finish requests its own banner exactly once.
			assertEquals(i >= 7 ? 2 : i >= 2 ? 1 : 0, MobileCore.getShownCount());
		}
	}

	@Test
	public void screensRestoredBeforeTheMenuCloseAtOnceStopPollingAndKeepTheSavedFile() throws Exception {
		// A short three-line file, compared at the end to prove no closing screen rewrites it.
		writeFile("settings.prk", "1\n1\n3\n");
		GameActivity.pageSize = 0; // a new process in which the system restores a screen, not the menu
		String[] screens = {"LocationSelect", "LocationSelect2", "Location1", "Location2", "Location3", "Location4", "Pause", "Finish"};
		Activity[] created = new Activity[screens.length];
		for (int i = 0; i < screens.length; i++) {
			// Each screen is created by class name with create() alone and must finish itself
			// immediately.
			created[i] = Robolectric.buildActivity(Class.forName("com.velnonor.free." + screens[i]).asSubclass(Activity.class)).create().get();
			assertTrue(created[i].isFinishing());
		}
		// The pause gives any polling thread time to start before the private pollStarted flag of
		// each screen is read by reflection.
		Thread.sleep(300);
		for (int i = 0; i < screens.length; i++) {
			Field poll = created[i].getClass().getDeclaredField("pollStarted");
			poll.setAccessible(true);
			assertFalse(screens[i] + " still polls", poll.getBoolean(created[i]));
		}
		assertEquals(Arrays.asList("1", "1", "3"), readLines("settings.prk"));
	}

	/** The finish screen as the renderer opens it: elapsed ms in startTime, par 30 s. */
	Finish finishLevel(int level, long ms, int lives) {
		GameActivity.currentLevel = level;
		// getIdentifier returns 0 when no raw resource is named "level" + level, so the level must
		// exist for levelResId to be set.
		GameActivity.levelResId = context.getResources().getIdentifier("level" + level, "raw", context.getPackageName());
		GameActivity.startTime = ms;
		GameActivity.livesRemaining = lives;
		GameActivity.levelGrid.parSeconds = 30;
		GameActivity.pageSize = 20; // as MainMenu leaves it
		// setup() drives the activity through create, start and resume, so the screen reads the
		// statics set above.
		return Robolectric.buildActivity(Finish.class).setup().get();
	}

	/**
	 * Returns the resource id that the star ImageView's drawable was created from, as
	 * Robolectric's shadow records it.
	 */
	static int stars(Finish finish) {
		return shadowOf(((ImageView) finish.findViewById(R.id.fin_star)).getDrawable()).getCreatedFromResId();
	}
}
