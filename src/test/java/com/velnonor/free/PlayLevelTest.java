/*
 * Robolectric tests that open a level from the first location page's list, step the game one frame
 * at a time, and check the static game state kept in GameActivity, such as the phase, lives,
 * game-over flag and start stamp. They steer through the pedal, touch and sensor helpers, or move
 * the player car directly through the shared car field. Finishing, pausing and the next level are
 * followed by pausing the level's controller and taking the activity it started next.
 */
package com.velnonor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest extends PlayBaseTest {
	/**
	 * This field is read once, when the test object is built, and later asserts read the same
	 * object, including after the next level or a restart; they hold only while GameActivity keeps
	 * that one playerCar instance.
	 */
	final LevelState car = GameActivity.playerCar;

	@Test
	public void firstLevelIsParkedFinishedAndSavedThenNextLevelCostsALifeAtTheWall() throws Exception {
		BouncySquareActivity level = clickRow(openList(locationPage(1), 1), 0);
		assertEquals("Park the car in the marked spot and stop.", dismissMessage());
		assertEquals(1000f, car.centerX, 0);
		driveToSpot();
		// Phase 2 is the finished phase, as in the parking test, where it comes with Finish being
		// started next.
		assertEquals(2, GameActivity.playPhase);
		// After the finish, this value is used as the milliseconds driven: the settings check
		// below expects whole seconds plus one, so 12345 ms is saved as "13".
		long ms = GameActivity.startTime;
		play.pause(); // Finish covers the level: the level screen goes, and no pause screen comes
		assertTrue(level.isFinishing());
		Finish finish = next(level);
		assertEquals(R.drawable.star3, shadowOf(((ImageView) finish.findViewById(R.id.fin_star)).getDrawable()).getCreatedFromResId());
		// Index 2 is expected to hold "3", matching the three-star image, and index 206 the
		// seconds driven.
		List<String> settings = readLines("settings.prk");
		assertEquals("3", settings.get(2));
		assertEquals(Long.toString(ms / 1000 + 1), settings.get(206));

		finish.findViewById(R.id.fin_next).performClick();
		started(finish);
		assertEquals(102, GameActivity.currentLevel);
		assertEquals(450f, car.centerX, 0);
		frame();
		pedal(-100); // backwards into the wall on the left
		// The 40-frame cap only bounds a failing run; the loop stops at the first lost life, so
		// the assert sees exactly one loss.
		for (int i = 0; i < 40 && GameActivity.livesRemaining == 3; i++) frame();
		assertEquals(2, GameActivity.livesRemaining);
		assertEquals(0f, car.speed, 0);
		assertTrue(car.centerX > 190);
	}

	@Test
	public void parkingNeedsTheWholeCarInsideTheSpotAndAStandstill() throws Exception {
		clickRow(openList(locationPage(1), 1), 0);
		frame();
		// The car's half-length is 90 here: centre 1300 puts the rear at 1210, which is 40 short
		// of 1250.
		car.centerX = 1300; // rear 40 units short of the spot (1250..1550)
		// A car standing partly outside the spot is expected to stay unparked for 30 frames.
		frames(30);
		assertEquals(0, GameActivity.playPhase);
		// At centre 1400 the car spans 1310 to 1490, inside 1250 to 1550, but it must still stop
		// before parking counts.
		car.centerX = 1400;
		pedal(100);
		frame();
		assertTrue(car.speed > 0);
		assertEquals(0, GameActivity.playPhase);
		pedal(0);
		frame();
		assertEquals(2, GameActivity.playPhase);
		assertEquals(Finish.class.getName(), shadowOf(play.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void areaEdgeCostsOneLifeASecondAndTheLastOneRestartsTheLevel() throws Exception {
		clickRow(openList(locationPage(1), 1), 0);
		frame();
		// With the same half-length, 2400 + 90 = 2490, which is 110 short of the edge at 2600.
		car.centerX = 2400; // front 110 units short of the area's right edge
		pedal(100);
		for (int i = 0; i < 40 && GameActivity.livesRemaining == 3; i++) frame();
		assertEquals(2, GameActivity.livesRemaining);
		assertTrue(car.centerX + 90 <= 2600);
		frames(10); // held against the edge: half a second later, no second loss
		assertEquals(2, GameActivity.livesRemaining);
		// By 30 frames, one and a half seconds at 20 frames a second, the car held at the edge is
		// expected to have lost a second life.
		frames(20);
		assertEquals(1, GameActivity.livesRemaining);
		for (int i = 0; i < 40 && !GameActivity.gameOver; i++) frame();
		assertEquals(0, GameActivity.livesRemaining);
		// The game-over state is expected to last through 20 more frames and end on the next one,
		// which restores three lives and the start x of 1000.
		frames(20);
		assertTrue(GameActivity.gameOver);
		frame();
		assertFalse(GameActivity.gameOver);
		assertEquals(3, GameActivity.livesRemaining);
		assertEquals(1000f, car.centerX, 0);
	}

	@Test
	public void parkedCarsCostALifeAndMovingCarsEndTheRun() throws Exception {
		clickRow(openList(locationPage(1), 1), 5); // level 106: two parked cars by the spot, one on a loop
		frame();
		Car parked = GameActivity.gameObjects[0], moving = GameActivity.gameObjects[2];
		// An offset of (60, 30) from the other car's centre is expected to count as a collision.
		car.centerX = parked.centerX + 60;
		car.centerY = parked.centerY + 30;
		frame();
		assertEquals(2, GameActivity.livesRemaining);
		assertFalse(GameActivity.gameOver);
		car.centerX = moving.centerX + 60;
		car.centerY = moving.centerY + 30;
		frame();
		// Hitting the moving car ends the run without taking a further life.
		assertEquals(2, GameActivity.livesRemaining);
		assertTrue(GameActivity.gameOver);
	}

	@Test
	public void sliderAndTiltSteerTheMovingCar() throws Exception {
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added before the level opens, so it is already registered when the
		// level starts.
		shadowOf(sensors).addSensor(accelerometer);
		BouncySquareActivity level = clickRow(openList(locationPage(1), 1), 0);
		frame();
		pedal(100);
		frames(6);
		level.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, level.screenWidth / 2, level.screenHeight - 1, 0));
		assertEquals(100, car.steering); // right end of the slider
		frames(2);
		assertTrue(car.angle > 0 && car.angle < 90); // y grows downward: a right turn
		GameActivity.controlMode = 1;
		// A y reading of -2, with z at 9, is expected to give steering -40 once tilt control is
		// on.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {0, -2, 9}).setTimestamp(0).build());
		assertEquals(-40, car.steering);
	}

	@Test
	public void pauseResumesWhereItStoppedRestartsTheLevelOrExitsToTheLocationPage() throws Exception {
		Activity page = locationPage(1);
		clickRow(openList(page, 1), 0);
		dismissMessage();
		frame();
		pedal(100);
		frames(20);
		pedal(0);
		Pause pause = pauseAtCorner();
		float x = car.centerX;
		assertTrue(x > 1000);
		long elapsed = GameActivity.startTime; // the level turned its start stamp into the time driven
		// Twenty frames of driving plus the 21 in pauseAtCorner make 41 steps, the least time the
		// level can have counted.
		assertTrue(elapsed >= 41 * STEP);
		pause.findViewById(R.id.pause_resume).performClick();
		assertFalse(started(pause).dialogShowing);
		assertEquals(x, car.centerX, 0);
		frame();
		// After resuming, startTime is expected to be a stamp again, so now minus the stamp gives
		// back the elapsed time, within 100 ms.
		assertEquals(elapsed, System.currentTimeMillis() - GameActivity.startTime, 100);

		pause = pauseAtCorner();
		pause.findViewById(R.id.pause_restart).performClick();
		started(pause);
		assertEquals(1000f, car.centerX, 0);
		// Restart is expected to zero the start stamp and put the car back at 1000.
		assertEquals(0, GameActivity.startTime);

		pause = pauseAtCorner();
		pause.findViewById(R.id.pause_quit).performClick();
		assertTrue(pause.isFinishing());
		// Quit starts nothing; it only finishes the pause screen, leaving the location page
		// underneath running.
		assertNull(shadowOf(pause).getNextStartedActivity());
		assertFalse(page.isFinishing());
	}

	/** A second on, the top-left corner is touched; the level screen closes and is paused. */
	Pause pauseAtCorner() throws Exception {
		frames(21);
		BouncySquareActivity level = play.get();
		level.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(level.isFinishing());
		// Pausing the controller lets the finishing level reach onPause; the activity it started
		// next is expected to be Pause.
		play.pause();
		return next(level);
	}
}
