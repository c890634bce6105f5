package com.velnonor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Helpers for the play tests: the level screens are reached through the app's own screens, and the
 * renderer that BouncySquareActivity set on its GLSurfaceView is driven frame by frame with a no-op
 * GL (Robolectric runs no GL thread).
 */
@Config(qualifiers = "land")
public abstract class PlayBaseTest extends AppTest {
	/**
	 * Methods with primitive results get that type's zero or false from a new one-element array,
	 * so unboxing never meets null; all others return null.
	 */
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(p, m, a) -> m.getReturnType().isPrimitive() && m.getReturnType() != void.class
					? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null);
	static final int STEP = 50; // ms per frame: the renderer's own cap, so every frame is the same step

	ActivityController<BouncySquareActivity> play;
	SquareRenderer renderer;

	@Before
	public void resetPlay() {
		GameActivity.gameOver = false;
		GameActivity.lastActionTime = 0;
		GameActivity.lastHitTime = 0;
		GameActivity.gameOverFrames = 0;
		GameActivity.playerCar.speed = 0;
	}

	/** Play → "Standard Levels" → the location page that shows location L (pages hold 1-2 and 3-4). */
	Activity locationPage(int location) throws Exception {
		MainMenu menu = startApp();
		menu.findViewById(R.id.play).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Activity select = next(menu);
		// Locations 3 and 4 are on the second page.
		if (location > 2) {
			select.findViewById(R.id.loc_next).performClick();
			select = next(select);
		}
		return select;
	}

	/** Opens location L's level list from its location page. */
	Activity openList(Activity page, int location) throws Exception {
		page.findViewById(new int[] {R.id.loc1, R.id.loc2, R.id.loc3, R.id.loc4}[location - 1]).performClick();
		return next(page);
	}

	/** The level rows of a location list: ad and scroll view in a layout, the rows in the scroll view. */
	static ViewGroup rows(Activity list) {
		ViewGroup layout = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
		// Child 1 of the layout is the scroll view, and its only child holds the rows.
		return (ViewGroup) ((ViewGroup) layout.getChildAt(1)).getChildAt(0);
	}

	/** Clicks row `row` (0-based) of a location list and starts the level it asks for. */
	BouncySquareActivity clickRow(Activity list, int row) throws Exception {
		rows(list).getChildAt(row).performClick();
		return started(list);
	}

	/**
	 * Starts the BouncySquareActivity that `from` asked for, keeping its controller so the test can
	 * pause it as the system would, and takes the renderer it set.
	 */
	BouncySquareActivity started(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(BouncySquareActivity.class.getName(), intent.getComponent().getClassName());
		play = Robolectric.buildActivity(BouncySquareActivity.class, intent).setup();
		idle();
		GLSurfaceView view = (GLSurfaceView) ((ViewGroup) play.get().findViewById(android.R.id.content)).getChildAt(0);
		// GLSurfaceView keeps its renderer in the private field mRenderer and offers no getter for
		// it.
		Field f = GLSurfaceView.class.getDeclaredField("mRenderer");
		f.setAccessible(true);
		renderer = (SquareRenderer) f.get(view);
		return play.get();
	}

	/** Presses the level message's "Dismiss" button and returns the message. */
	String dismissMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		String message = shadowOf(d).getMessage().toString();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(GameActivity.showClock);
		return message;
	}

	/**
	 * One frame, STEP ms later. The renderer reads System.currentTimeMillis, which Robolectric does
	 * not fake, so instead of sleeping every stored time stamp is moved STEP ms into the past.
	 */
	void frame() {
		renderer.lastFrameTime -= STEP;
		// The clock moves only while it runs (set, not paused, not in phase 2), so a stopped clock
		// stays stopped.
		if (GameActivity.startTime != 0 && !GameActivity.isPaused && GameActivity.playPhase != 2) GameActivity.startTime -= STEP;
		GameActivity.lastActionTime -= STEP;
		// A lastHitTime of 0 means no hit, so it is left at 0.
		if (GameActivity.lastHitTime != 0) GameActivity.lastHitTime -= STEP;
		renderer.onDrawFrame(GL);
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	/** A finger on the throttle strip at the right edge: +100 at the top, -100 at the bottom, 0 lifts it. */
	void pedal(int throttle) {
		BouncySquareActivity a = play.get();
		// Any positive throttle touches the top pixel and any negative one the bottom edge; 0
		// lifts the finger.
		int y = throttle > 0 ? 1 : a.screenHeight;
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, throttle == 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_DOWN, a.screenWidth - 1, y, 0));
		assertEquals(throttle, GameActivity.playerCar.throttle);
	}

	/**
	 * Drives straight along the start heading to the middle of the parking spot: full pedal, released
	 * when stopping there is closer than one more frame of pedal would get, until the car stands.
	 */
	void driveToSpot() {
		LevelState car = GameActivity.playerCar;
		// Distances are measured along the start heading only.
		double cos = Math.cos(Math.toRadians(car.startAngle)), sin = Math.sin(Math.toRadians(car.startAngle));
		double tx = (car.spotX1 + car.spotX2 + car.spotX3 + car.spotX4) / 4.0;
		double ty = (car.spotY1 + car.spotY2 + car.spotY3 + car.spotY4) / 4.0;
		// The speed changes per 50 ms frame. With acceleration 20: brake = 20 / 5 × 50 / 30 ≈ 6.67
		// and gas ≈ 3.33.
		double brake = car.acceleration / 5.0 * STEP / 30, gas = car.acceleration / 10.0 * STEP / 30;
		frame();
		boolean down = false;
		// The loop also stops on a finish, a game over or a lost life, and after 600 frames.
		for (int i = 0; i < 600 && GameActivity.playPhase != 2 && !GameActivity.gameOver && GameActivity.livesRemaining == 3; i++) {
			// The signed distance still to go to the middle of the spot; a negative value means
			// the car is past it.
			double d = (tx - car.centerX) * cos + (ty - car.centerY) * sin;
			// The speed one more pedal frame would reach, capped at 100.
			double v = car.speed, v2 = Math.min(100, v + (v > 0 ? gas : brake));
			// The pedal stays down only if stopping after one more pedal frame would end nearer
			// the spot than stopping now.
			boolean gasOn = Math.abs(d - stop(v, brake)) > Math.abs(d - v2 * STEP / 100 - stop(v2, brake));
			if (gasOn != down) pedal(gasOn ? 100 : 0);
			down = gasOn;
			frame();
		}
		if (down) pedal(0);
	}

	/** Distance the renderer's braking takes from speed v with the pedal up. */
	static double stop(double v, double brake) {
		double s = 0;
		while (v > 0) {
			v = Math.max(0, v - brake);
			// Speeds under 5 drop to 0. For example, from v = 20 with brake 6.67: 13.33 adds 6.67,
			// then 6.67 adds 3.33, then 0, so s = 10.
			if (v < 5) v = 0;
			s += v * STEP / 100;
		}
		return s;
	}
}
