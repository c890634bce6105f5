/*
 * Gives the Robolectric tests a shared base. Before each test it resets the static GameActivity
 * fields that an earlier test may have changed, and registers the music resource so that a
 * MediaPlayer can prepare it. Helpers then start screens from their intents, run the main looper,
 * send HTTP through a local LevelServer, and read or write the app's private files. Subclasses
 * move between screens with startApp and next, and pair serveLevels with stopServing in a finally
 * block.
 */
package com.velnonor.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import levelserver.LevelServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared set-up for the tests: a fresh shared state, the music registered with Robolectric's
 * media host, and helpers to read and write the app's private files.
 */
public abstract class AppTest {
	protected Context context;

	@Before
	public void resetState() {
		context = RuntimeEnvironment.getApplication();
		// ShadowMediaPlayer can only prepare a data source it has media info for; this one lasts
		// 1000 ms and prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.velnonor.free/" + R.raw.music),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		GameActivity.appInForeground = false;
		GameActivity.switchingActivity = 0;
		GameActivity.controlMode = 0;
		GameActivity.musicOn = false;
		// The star and time arrays are static, so they outlive a single test; every entry is
		// zeroed so that no test sees scores from another.
		for (int[] a : new int[][] {GameActivity.location1Stars, GameActivity.location2Stars, GameActivity.location3Stars,
				GameActivity.location4Stars, GameActivity.location1Times, GameActivity.location2Times, GameActivity.location3Times, GameActivity.location4Times}) {
			java.util.Arrays.fill(a, 0);
		}
	}

	/** Starts the launcher activity the way the device's launcher does. */
	protected MainMenu startApp() throws Exception {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the launcher intent, so the test starts whichever activity the
		// manifest marks as launcher; if that is not a MainMenu, the cast below throws.
		Class<? extends Activity> activity = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		MainMenu menu = (MainMenu) Robolectric.buildActivity(activity, launch).setup().get();
		idle();
		return menu;
	}

	/** Starts the activity that the given one asked for last. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from) {
		// getNextStartedActivity removes the intent it returns, so a second call looks at the
		// start before it; if nothing was started it returns null and the next line throws.
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		try {
			ActivityController<T> c = (ActivityController<T>) Robolectric.buildActivity(
					(Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
			T t = c.setup().get();
			idle();
			return t;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the stand-in level server and points the JVM's HTTP proxy at it. */
	protected static LevelServer serveLevels() throws Exception {
		LevelServer server = new LevelServer(0);
		// The standard http.proxyHost and http.proxyPort properties send the app's plain HTTP
		// requests to this server, whatever host the URL names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	protected static void stopServing(LevelServer server) {
		server.stop();
		// The properties are cleared so that later tests do not send requests to a server that has
		// stopped.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	protected static void idle() {
		// Runs the tasks already posted to the main looper, among them the work that the app's
		// threads post there.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	protected List<String> readLines(String name) throws Exception {
		List<String> lines = new ArrayList<String>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(context.openFileInput(name)))) {
			// Lines come back without line terminators; openFileInput throws if the file does not
			// exist.
			for (String l = in.readLine(); l != null; l = in.readLine()) lines.add(l);
		}
		return lines;
	}

	protected void writeFile(String name, String text) throws Exception {
		// MODE_PRIVATE replaces any earlier content of the file.
		try (OutputStreamWriter out = new OutputStreamWriter(context.openFileOutput(name, Context.MODE_PRIVATE))) {
			out.write(text);
		}
	}
}
