package com.velnonor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.bda.controller.Controller;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/**
 * Drives the app through the controller stand-in with the app's own poll threads running: a small
 * activity stack pauses the screen that is left and resumes the one returned to, as the system does.
 * The config gives these classes a sandbox of their own: screens that other test classes leave
 * resumed keep polling the shared input flags and would act on the keys pressed here.
 */
@Config(instrumentedPackages = "com.bda.controller")
public abstract class ControllerAppTest extends AppTest {
	/**
	 * Android KeyEvent codes: BUTTON_A 96, B 97, X 99, Y 100, START 108, DPAD_LEFT 21, RIGHT 22,
	 * UP 19, DOWN 20.
	 */
	static final int A = 96, B = 97, X = 99, Y = 100, START = 108, LEFT = 21, RIGHT = 22, UP = 19, DOWN = 20;
	final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();
	/**
	 * Screens this class has already paused; a pause is sent only once per screen.
	 */
	final Set<Activity> paused = new HashSet<Activity>();
	boolean picture;

	/** Starts the app from its launcher intent with the pad connected; the controller picture is kept away unless wanted. */
	MainMenu start(boolean picture) throws Exception {
		// Statics that an earlier test may have left set.
		GameActivity.gameOver = false;
		BouncySquareActivity.touching = false;
		OnlinePlay.touched = false;
		this.picture = picture;
		launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		return top();
	}

	@After
	public void stopScreens() {
		GameActivity.appInForeground = false;
		// Pauses every screen still up, top first, so that their poll threads stop before the next
		// test.
		while (!stack.isEmpty()) {
			leave();
			stack.pop();
		}
	}

	static Controller pad() {
		return GameActivity.gameController;
	}

	Activity screen() {
		// Null once the stack is empty.
		return stack.isEmpty() ? null : stack.peek().get();
	}

	@SuppressWarnings("unchecked")
	<T extends Activity> T top() {
		return (T) screen();
	}

	/** Creates and shows a screen; the pad stays connected when a menu makes a new Controller, and is shown once if wanted. */
	void launch(Intent intent) {
		try {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
			// Each MainMenu makes its own Controller, so it is connected before resume, and the
			// menu then finds a pad.
			if (c.get() instanceof MainMenu) {
				pad().setState(1, 1);
				// Setting location4Stars[32] keeps the controller picture from showing.
				if (!picture) GameActivity.location4Stars[32] = 1;
			}
			// The lifecycle order the system uses: start, postCreate, resume, visible.
			stack.push(c.start().postCreate(null).resume().visible());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		idle();
	}

	/** Presses a key until the current screen has acted on it, then releases it and lets every poll see the release. */
	void tap(int key, BooleanSupplier acted) throws Exception {
		hold(key, acted, 0);
	}

	/** As tap, but keeps the key down for the given time after the screen acted. */
	void hold(int key, BooleanSupplier acted, long ms) throws Exception {
		// The key stays down until the screen acts, so a slow poll thread cannot miss the press.
		pad().setKeyCode(key, Controller.ACTION_DOWN);
		until(acted);
		if (ms > 0) run(ms);
		pad().setKeyCode(key, Controller.ACTION_UP);
		// (a screen left without marking the change as the app's own stops the poll: the flags then keep their values)
		until(() -> !GameActivity.appInForeground || !(GameActivity.selectPressed || GameActivity.backPressed || GameActivity.upPressed
				|| GameActivity.downPressed || GameActivity.dpadLeft || GameActivity.dpadRight || GameActivity.buttonX || GameActivity.buttonY
				|| GameActivity.buttonStart));
		// Another 200 ms so that every poll thread, each on its own timer, sees the release before
		// the next key.
		long end = System.currentTimeMillis() + 200;
		while (System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(10);
		}
	}

	/** Lets the poll threads run for the given real time, carrying out their posts and screen changes. */
	void run(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			step();
			Thread.sleep(10);
		}
		step();
	}

	/** Taps a key that makes the current screen start or close one; the system pauses it at once and shows the next. */
	<T extends Activity> T tapTo(int key, Class<T> screen) throws Exception {
		tap(key, () -> {
			// The screen has acted once it is finishing or has asked for another; it is paused
			// here while the key is still down, as the system does.
			if (!screen().isFinishing() && Shadows.shadowOf(screen()).peekNextStartedActivity() == null) return false;
			leave();
			return true;
		});
		// step is true when it went back to a screen below.
		if (step()) {
			// a screen gone back to waits out the ticks its child set (against a held B) before it reads keys
			until(() -> delay() == 0);
			// Lets the resumed screen settle before the next key.
			run(200);
		}
		assertEquals(screen, screen().getClass());
		return top();
	}

	/** Idles the main looper (where the app's poll threads post) until the condition holds. */
	void until(BooleanSupplier done) throws Exception {
		// Four seconds of real time, because the poll threads run on the wall clock.
		long end = System.currentTimeMillis() + 4000;
		while (true) {
			idle();
			if (done.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("condition not reached on " + screen());
			Thread.sleep(10);
		}
	}

	int delay() {
		Activity a = screen();
		// Only these four screens have an input delay; every other screen counts as 0.
		return a instanceof MainMenu ? MainMenu.inputDelay : a instanceof LocationSelect ? LocationSelect.inputDelay
				: a instanceof LocationSelect2 ? LocationSelect2.inputDelay : a instanceof OnlineLevel ? OnlineLevel.inputDelay : 0;
	}

	/** Moves the left stick and draws a frame; returns the steering the renderer took from it. */
	int steer(float x) throws Exception {
		pad().setAxisValue(0, x);
		// Waits until a poll thread has copied the axis into the shared flag.
		until(() -> GameActivity.leftStickX == x);
		frame();
		return GameActivity.playerCar.steering;
	}

	/** Holds the right trigger until the car passes x, lets go and draws until the renderer opens the next screen. */
	void drive(float x) throws Exception {
		GameActivity.lastActionTime = 0; // the last Start press or resume was over a second ago
		pad().setKeyCode(105, Controller.ACTION_DOWN);
		// A pressed right trigger (BUTTON_R2, 105) reads as rightStickY -1.
		until(() -> GameActivity.rightStickY == -1f);
		// Capped at 300 frames, so a car that never gets there fails the throttle check instead of
		// hanging.
		for (int i = 0; i < 300 && GameActivity.playerCar.centerX < x; i++) frame();
		assertEquals(100, GameActivity.playerCar.throttle);
		pad().setKeyCode(105, Controller.ACTION_UP);
		until(() -> GameActivity.rightStickY == 0f);
		// Rolls on until the renderer starts the next screen, again capped at 300 frames.
		for (int i = 0; i < 300 && Shadows.shadowOf(screen()).peekNextStartedActivity() == null; i++) frame();
		step();
	}

	/** Draws one frame with the renderer the top screen gave its GLSurfaceView (a GL that does nothing). */
	void frame() throws Exception {
		View view = ((ViewGroup) screen().findViewById(android.R.id.content)).getChildAt(0);
		// GLSurfaceView keeps its renderer in a private field; reflection reaches it, and frames
		// are drawn with no GL thread.
		Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
		field.setAccessible(true);
		// Every GL call returns null, so a renderer that reads an int or boolean from gl fails on
		// unboxing.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> null);
		((GLSurfaceView.Renderer) field.get(view)).onDrawFrame(gl);
		idle();
	}

	/** Pauses the top screen once. */
	void leave() {
		// Set.add is false for a screen already paused, so pause is never sent twice.
		if (paused.add(screen())) stack.peek().pause();
	}

	/** Idles the main looper and carries out what the top screen asked for: start one, finish; true if it went back. */
	boolean step() {
		idle();
		Activity top = screen();
		if (top == null) return false;
		Intent next = Shadows.shadowOf(top).peekNextStartedActivity();
		// The top screen asked for nothing, so nothing changes.
		if (next == null && !top.isFinishing()) return false;
		leave();
		// Takes the request; a second one still queued means the screen started twice before it
		// was paused.
		next = Shadows.shadowOf(top).getNextStartedActivity();
		assertNull("a second start before the pause", Shadows.shadowOf(top).getNextStartedActivity());
		Deque<ActivityController<? extends Activity>> gone = new ArrayDeque<ActivityController<? extends Activity>>();
		while (!stack.isEmpty() && screen().isFinishing()) gone.push(stack.pop());
		if (next != null) launch(next);
		else if (!stack.isEmpty() && paused.remove(screen())) stack.peek().resume();
		for (ActivityController<? extends Activity> g : gone) g.stop().destroy(); // after the next screen shows, as the system does
		idle();
		// True means a screen was closed and the one below it shows again.
		return next == null;
	}
}
