/*
 * Tests the path from an online list row to play. OnlineSelect caches the downloaded level and
 * shows its rating, best times and four cars, and OnlinePlay loads it while the test steps an
 * OnlinePlayRenderer by hand and touches on the play screen steer it. openList, openFirstRow and
 * play chain these screens, each following the intent the previous one started. Screens and
 * renderer share state through GameActivity's statics, such as playerCar, playPhase, startTime and
 * lastActionTime, which the tests both reset and check. A won level's time and rating reach the
 * server and show in the list.
 */
package com.velnonor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

/** Opening, driving, finishing and pausing an online level against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePlayTest extends OnlineTest {
	/**
	 * Every GL call returns null, so onDrawFrame can run on the test thread with nothing drawn.
	 */
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> null);

	/** From the app's start as the registered player "me": Play → Online Levels. */
	ActivityController<OnlineLevel> openList() throws Exception {
		// register reads the id that this start wrote to online.prk.
		MainMenu menu = startApp();
		register("me");
		chooseOnline(menu);
		return nextController(menu);
	}

	OnlineSelect openFirstRow(OnlineLevel list) {
		list.rowLayouts[0].performClick();
		return next(list);
	}

	OnlinePlay play(OnlineSelect select) {
		select.findViewById(R.id.onl_play).performClick();
		return next(select);
	}

	static void touch(OnlinePlay play, int action, float x, float y) {
		// A single-pointer event at (x, y) with zero times, dispatched as a real touch would be.
		play.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Holds the throttle strip (right edge, top: full forward) until the car passes x. */
	static void drive(OnlinePlay play, OnlinePlayRenderer renderer, float untilX) {
		touch(play, MotionEvent.ACTION_DOWN, play.screenWidth - 2, 2);
		// At most 200 frames, so a car that never reaches untilX still ends the loop.
		for (int f = 0; f < 200 && GameActivity.playerCar.centerX < untilX; f++) renderer.onDrawFrame(GL);
		touch(play, MotionEvent.ACTION_UP, play.screenWidth - 2, 2);
	}

	/** Taps the pause corner (top left) and opens the pause screen. */
	OnlinePause pause(OnlinePlay play) {
		GameActivity.lastActionTime = 0; // a second after the last tap or button
		touch(play, MotionEvent.ACTION_DOWN, 2, 2);
		// A tap in the corner closes the play screen and asks for the pause screen.
		assertTrue(play.isFinishing());
		OnlinePause pause = next(play);
		// Zeroed again so the pause screen's first click is not taken as coming within a second of
		// the tap.
		GameActivity.lastActionTime = 0;
		return pause;
	}

	static String shown(ViewGroup column, int child) {
		return ((TextView) column.getChildAt(child)).getText().toString();
	}

	@Test
	public void levelPageDownloadsOnceShowsRatingAndTimesAndOffersFourCars() throws Exception {
		// Level 1 by amy, with amy at 12345 ms, ben at 9050 ms and one vote of 3.
		server.addLevel("First", "amy", LVL.getBytes());
		OnlineLevel.fetchUrl("action=register&google_id=amy&username=amy");
		OnlineLevel.fetchUrl("action=register&google_id=ben&username=ben");
		OnlineLevel.fetchUrl("action=submitLevelTime&google_id=amy&level_id=1&level_time=12345");
		OnlineLevel.fetchUrl("action=submitLevelTime&google_id=ben&level_id=1&level_time=9050");
		OnlineLevel.fetchUrl("action=vote&google_id=amy&level_id=1&mark=3");
		OnlineLevel list = openList().get();
		OnlineSelect select = openFirstRow(list);
		// Opening the row downloads the level into the external-storage cache unchanged.
		assertEquals(LVL, read(cached(1)));
		assertEquals("3.00", ((TextView) select.findViewById(R.id.onl_rating1)).getText().toString());
		ViewGroup names = select.findViewById(R.id.onl_list), times = select.findViewById(R.id.onl_list1);
		// Times sort fastest first and show as seconds with three decimals: 9050 ms gives 9.050s.
		assertEquals("1.ben", shown(names, 1));
		assertEquals("9.050s", shown(times, 1));
		assertEquals("2.amy", shown(names, 2));
		assertEquals("12.345s", shown(times, 2));

		int[] images = {R.id.onl_img1, R.id.onl_img2, R.id.onl_img3, R.id.onl_img4};
		int[] ticks = {R.drawable.tick_car1, R.drawable.tick_car2, R.drawable.tick_car3, R.drawable.tick_car4};
		String[] cars = {"208/11/20", "201/13/30", "207/11/15", "209/14/40"}; // model / turn / acceleration
		for (int i = 0; i < 4; i++) {
			ImageView car = select.findViewById(images[i]);
			// Each tap ticks that car's image and copies its model, turn rate and acceleration
			// into playerCar.
			car.performClick();
			assertEquals(ticks[i], Shadows.shadowOf(car.getDrawable()).getCreatedFromResId());
			LevelState s = GameActivity.playerCar;
			assertEquals(cars[i], s.model + "/" + s.turnRate + "/" + s.acceleration);
		}
		play(select);
		assertEquals(1000, GameActivity.playerCar.centerX, 0);
		assertEquals(182, GameActivity.playerCar.shapeXs[0]); // first point of car9, car four's shape

		// Overwriting the cache and opening the row again shows that an existing file is not
		// downloaded again.
		try (FileWriter w = new FileWriter(cached(1))) {
			w.write("kept");
		}
		openFirstRow(list);
		assertEquals("kept", read(cached(1)));
	}

	@Test
	public void aLevelCutShortInItsCarsShowsTheLoadError() throws Exception {
		// The end-anchored pattern replaces only LVL's final line.
		server.addLevel("Cut", "amy", LVL.replaceAll("0\n$", "3\n1\n0050000500\n000000201\n").getBytes()); // 3 cars, 1 given
		Arrays.fill(GameActivity.objectPool, null); // as on the first level of a run
		OnlinePlay play = play(openFirstRow(openList().get()));
		// The failed load ends in a toast and the play screen closing.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("An error occured while trying to load the level."));
		assertTrue(play.isFinishing());
	}

	/** Drives into the spot and stops there; returns the finish screen. */
	OnlineFinish win(OnlinePlay play) {
		OnlinePlayRenderer renderer = new OnlinePlayRenderer(true, play.getApplicationContext());
		// Drive to 1250, then let the car run on until playPhase reaches 2.
		drive(play, renderer, 1250);
		for (int f = 0; f < 200 && GameActivity.playPhase != 2; f++) renderer.onDrawFrame(GL);
		// Winning must not cost a life.
		assertEquals(3, GameActivity.livesRemaining);
		return next(play);
	}

	@Test
	public void drivenIntoTheSpotTheLevelIsWonAndItsTimeAndVoteReachServerAndList() throws Exception {
		server.addLevel("First", "amy", LVL.getBytes());
		ActivityController<OnlineLevel> list = openList();
		OnlineFinish finish = win(play(openFirstRow(list.get())));
		// After a win, startTime holds the run's time in ms, as the later check on the list's time
		// line shows.
		long ms = GameActivity.startTime;
		((RatingBar) finish.findViewById(R.id.onl_fin_star)).setRating(4);
		GameActivity.lastActionTime = 0; // a second later
		// Replay after a rating of 4, which the list later shows as 4.00.
		finish.findViewById(R.id.onl_fin_replay).performClick();
		OnlinePlay play = next(finish);
		// Replay puts the car back at its start.
		assertEquals(1000, GameActivity.playerCar.centerX, 0);

		finish = win(play);
		// The list keeps the better of the two runs.
		ms = Math.min(ms, GameActivity.startTime);
		GameActivity.lastActionTime = 0;
		finish.findViewById(R.id.onl_fin_list).performClick();
		assertTrue(finish.isFinishing());
		// Pausing and resuming reloads the list, which now marks the level complete.
		list.pause().resume();
		assertEquals(R.drawable.level_style_complete,
				Shadows.shadowOf(list.get().rowLayouts[0].getBackground()).getCreatedFromResId());
		OnlineSelect select = openFirstRow(list.get());
		assertEquals("4.00", ((TextView) select.findViewById(R.id.onl_rating1)).getText().toString());
		assertEquals("1.me", shown(select.findViewById(R.id.onl_list), 1));
		assertEquals(String.format("%d.%03ds", ms / 1000, ms % 1000), shown(select.findViewById(R.id.onl_list1), 1));
	}

	@Test
	public void pauseResumesWhereTheCarStoodRestartsTheLevelOrExits() throws Exception {
		server.addLevel("First", "amy", LVL.getBytes());
		OnlinePlay play = play(openFirstRow(openList().get()));
		OnlinePlayRenderer renderer = new OnlinePlayRenderer(true, play.getApplicationContext());
		drive(play, renderer, 1100);
		// Position and elapsed time before pausing, to compare after resume and restart.
		float x = GameActivity.playerCar.centerX;
		long ran = System.currentTimeMillis() - GameActivity.startTime;

		OnlinePause pause = pause(play);
		pause.findViewById(R.id.pause_resume).performClick();
		play = next(pause);
		// One frame after resuming leaves the car where it stood.
		renderer.onDrawFrame(GL);
		assertEquals(x, GameActivity.playerCar.centerX, 0);
		assertTrue(System.currentTimeMillis() - GameActivity.startTime >= ran); // the clock goes on

		pause = pause(play);
		pause.findViewById(R.id.pause_restart).performClick();
		play = next(pause);
		renderer.onDrawFrame(GL);
		// Restart puts the car back at its start with 3 lives.
		assertEquals(1000, GameActivity.playerCar.centerX, 0);
		assertEquals(3, GameActivity.livesRemaining);
		assertTrue(System.currentTimeMillis() - GameActivity.startTime < ran); // the clock starts again

		pause = pause(play);
		// Quit closes the pause screen without opening another.
		pause.findViewById(R.id.pause_quit).performClick();
		assertTrue(pause.isFinishing());
		assertNull(Shadows.shadowOf(pause).getNextStartedActivity());
	}
}
