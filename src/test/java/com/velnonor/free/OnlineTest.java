package com.velnonor.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import levelserver.LevelServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Shared set-up of the online tests: the stand-in level server reached through the JVM's proxy. */
public abstract class OnlineTest extends AppTest {
	/** The smallest online level (formats.md §3): the spot lies straight ahead of the car. */
	static final String LVL;
	static {
		StringBuilder b = new StringBuilder("0\n0\n0000100001000\n00000 00000 50000 50000\n"
				+ "0155001100\n0125001100\n0125000900\n0155000900\n016 026\n");
		for (int i = 0; i < 16; i++) b.append("00000000000000000000000000\n");
		LVL = b.append("1\n0140001000000300200499\n0\n").toString();
	}

	LevelServer server;

	@Before
	public void startServer() throws Exception {
		server = serveLevels();
		// GameActivity keeps its state in statics, which survive from one test to the next in the
		// same JVM; they are cleared so one test cannot steer another.
		GameActivity.gameOver = false;
		GameActivity.lastActionTime = 0; // no button or tap in the last second
		GameActivity.playerCar.speed = 0;
		// With no controller connected, input comes from touch only.
		GameActivity.controllerConnected = GameActivity.controllerWasConnected = false;
		GameActivity.selectPressed = GameActivity.backPressed = GameActivity.upPressed = GameActivity.downPressed = false;
		GameActivity.buttonStart = GameActivity.mogaButtonSelect = GameActivity.dpadLeft = GameActivity.dpadRight = false;
	}

	@After
	public void stopServer() {
		stopServing(server);
	}

	/** Registers the id of online.prk under the name (as another device would) and returns the id. */
	String register(String name) throws Exception {
		String id = readLines("online.prk").get(0);
		// Registration goes straight to the server, not through the app's dialogs.
		OnlineLevel.fetchUrl("action=register&google_id=" + id + "&username=" + name);
		return id;
	}

	/** Play → "Online Levels" on the main menu. */
	static void chooseOnline(MainMenu menu) {
		menu.findViewById(R.id.play).performClick();
		// Item 2 of the Play dialog is "Online Levels"; item 0 is the standard levels.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		idle();
	}

	/** Types the name into the latest "Enter Username" dialog and presses Save. */
	static void enterName(String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) Shadows.shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Like next(), but keeps the controller so the test can pause and resume the screen. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> nextController(Activity from) throws Exception {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		// setup() runs create, start and resume, as opening the screen would.
		ActivityController<T> c = (ActivityController<T>) Robolectric.buildActivity(
				(Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		idle();
		return c;
	}

	static String row(OnlineLevel list, int child) {
		ViewGroup rows = list.findViewById(R.id.online_list);
		// Each row is a layout whose first child is its text.
		return ((TextView) ((ViewGroup) rows.getChildAt(child)).getChildAt(0)).getText().toString();
	}

	static int rowCount(OnlineLevel list) {
		return ((ViewGroup) list.findViewById(R.id.online_list)).getChildCount();
	}

	static File cached(int level) {
		// Online levels are cached on external storage as level<id>.lvl.
		return new File(Environment.getExternalStorageDirectory(), "data/com.velnonor.free/online/level" + level + ".lvl");
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
	}
}
