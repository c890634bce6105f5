/*
 * Exercises the level editor through its real screens. The menu's play dialog opens EditorSelect,
 * and a list row opens LevelEditor. The test calls the editor's GL renderer itself, with a GL10
 * proxy that counts glDrawArrays calls, so every tap or drag ends with one drawn frame. Levels
 * live as .lev files under external storage, with editor.prk holding the count and the names, and
 * uploads go to a local LevelServer. Every screen opened through go is kept in screens, so
 * closeScreens can pause and destroy it and stop its polling threads.
 */
package com.velnonor.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import levelserver.LevelServer;

/**
 * The level editor on an 800 x 480 screen: 60 px are 100 world units; the left column holds
 * test drive (y 0-60), save (60-120) and upload (120-180); the bottom row holds 57 px toolbar
 * buttons; the right column holds the selected item's buttons (60 px rows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-mdpi")
public class EditorTest extends AppTest {
	private MainMenu menu;
	private LevelEditor editor;
	private LevelEditorDraw draw;
	private int quads;
	/**
	 * Every screen go opened, in order, for closeScreens.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	/**
	 * Each glDrawArrays call counts one quad for frame to return.
	 */
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> {
				if (method.getName().equals("glDrawArrays")) quads++;
				// Methods that return int or boolean get 0 or false, because a null returned where
				// the interface needs a primitive would throw.
				return method.getReturnType() == int.class ? (Object) 0 : method.getReturnType() == boolean.class ? (Object) false : null;
			});

	@Before
	public void editorState() throws Exception {
		// These statics outlive a single test; a test drive or back press left set by an earlier
		// test would change how the editor starts.
		GameActivity.backPressed = false;
		GameActivity.gameOver = false;
		GameActivity.testDriving = false;
		menu = startApp();
	}

	/** Pauses and closes what the test opened, which stops the screens' polling threads. */
	@After
	public void closeScreens() {
		for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
		// The menu came from startApp with no controller kept, so Instrumentation pauses it
		// directly.
		new Instrumentation().callActivityOnPause(menu);
	}

	@Test
	public void listOpensNewAndSavedLevelsAndDeletesAfterConfirmation() throws Exception {
		writeLevel("alpha");
		writeLevel("beta");
		writeFile("editor.prk", "2\nalpha\nbeta\n");
		EditorSelect list = openList();
		assertEquals(Arrays.asList("Create New Level", "alpha", "beta"), rowTexts(list));
		// Row 0 is always Create New Level, so row 2 is beta; item 0 of its dialog opens the level
		// for editing.
		rows(list).getChildAt(2).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		open(list);
		assertEquals("beta", GameActivity.editorLevelName);
		// Both values are the ones writeLevel stores: the start car at x 2200 and the spot at y
		// 2800.
		assertEquals(2200, GameActivity.activeObjects.get(0).centerX, 0);
		assertEquals(2800, GameActivity.tileList.get(0).centerY);

		list = openList();
		// Create New Level starts from the editor's own layout: the start car at x 2400, the spot
		// at y 2200, and grid cell [20][25] set to 5.
		rows(list).getChildAt(0).performClick();
		open(list);
		assertEquals(2400, GameActivity.activeObjects.get(0).centerX, 0);
		assertEquals(2200, GameActivity.tileList.get(0).centerY);
		assertEquals(0, GameActivity.levelGrid.tiles[25][25]);
		assertEquals(5, GameActivity.levelGrid.tiles[20][25]);

		list = openList();
		// Item 1 asks for a confirmation; the negative button keeps alpha.lev, and the positive
		// one deletes it.
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			rows(list).getChildAt(1).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			press(button);
			assertEquals(button == DialogInterface.BUTTON_NEGATIVE, levFile("alpha").exists());
		}
		// After the delete, editor.prk holds the new count followed by the remaining names.
		assertEquals(Arrays.asList("1", "beta"), readLines("editor.prk"));
		assertEquals(Arrays.asList("Create New Level", "beta"), rowTexts(go(list)));
	}

	@Test
	public void editingPansPaintsPlacesMovesResizesRotatesAndDeletes() throws Exception {
		newLevel();
		drag(400, 100, 400, 280); // pans the view from y 2800 to 2500
		assertEquals(2500, GameActivity.playerCar.centerY, 0);

		// Tool 1, then tool 3, paints at (430, 300), which is 30 px right of and 60 px below the
		// centre (400, 240), that is 50 and 100 units at 60 px per 100, the cell the assert
		// checks.
		tool(1); tool(3); tap(430, 300); tool(1);
		assertEquals(1, GameActivity.levelGrid.tiles[26][24]);

		tool(2);
		int before = frame();
		tool(2);
		// The second press of tool 2 makes the frame draw more quads than the first.
		assertTrue(frame() > before);
		// A drag of 200 px to the right is 333 units, which puts the new item at 2400 + 333 =
		// 2733.
		drag(400, 240, 600, 240);
		// One press of side 2 gives scale 1.5, and one of side 3 turns the item by 10 degrees.
		side(2); side(3);
		Vehicle tree = GameActivity.tileList.get(1);
		assertEquals(301, tree.type);
		assertEquals(2733, tree.centerX);
		assertEquals(1.5f, tree.scaleX, 0);
		assertEquals(10, tree.angle);

		tool(1); tool(3); tool(4);
		assertEquals(402, GameActivity.tileList.get(2).type);
		// Side 5 deletes the tile that was just added, so the tree and the spot remain.
		side(5);
		assertEquals(2, GameActivity.tileList.size());

		tool(1); tool(4); tool(3);
		// The drag is 60 px left and 60 px down, so the car lands 100 units left of and below the
		// centre: x 2300 and path y 2600.
		drag(400, 240, 340, 300);
		side(1);
		Car car = GameActivity.activeObjects.get(1);
		assertEquals(202, car.model);
		assertEquals(2300, car.centerX, 0.5);
		assertEquals(2600, car.pathYs[0], 1);
		assertEquals(10, car.angle, 0);
		// For a car, side 3 is delete.
		side(3);
		assertEquals(1, GameActivity.activeObjects.size());

		// car 0 (the start) and tile 0 (the spot) have no delete button
		tool(1);
		tap(400, 410);
		side(3);
		assertEquals(1, GameActivity.activeObjects.size());
		tap(400, 60);
		// (400, 60) picks item 0; side 5 then does nothing, so both tiles stay.
		assertEquals(0, GameActivity.selectionIndex);
		side(5);
		assertEquals(2, GameActivity.tileList.size());
		// A tap on the tree selects tile 1.
		tap(600, 240);
		assertEquals(1, GameActivity.selectionMode);
		assertEquals(1, GameActivity.selectionIndex);

		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back alone does not close the editor; it waits for the confirmation, and only the
		// positive button finishes it.
		assertFalse(editor.isFinishing());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(editor.isFinishing());
	}

	@Test
	public void rotatedItemsArePickedInsideTheirOwnBoxNotItsMirrorImage() throws Exception {
		newLevel();
		drag(400, 100, 400, 280);
		tool(2); tool(2);
		drag(400, 240, 600, 240);
		// Two presses of side 2 and three of side 3 make the tree 200 x 200 and turn it 30
		// degrees; four of side 1 turn the car 40 degrees.
		side(2); side(2); side(3); side(3); side(3);
		tool(1); tool(4); tool(2);
		for (int i = 0; i < 4; i++) side(1);
		tool(1);

		// tree at (2733, 2500), 200 x 200 turned 30 degrees; car at (2400, 2500) turned 40 degrees
		tap(620, 314);
		// (620, 314) lies inside the box only when the box is turned the other way, so nothing is
		// picked.
		assertEquals(0, GameActivity.selectionMode);
		tap(673, 260);
		// (673, 260) lies inside the turned box itself and picks tile 1.
		assertEquals(1, GameActivity.selectionMode);
		assertEquals(1, GameActivity.selectionIndex);

		tool(1);
		tap(439, 273);
		assertEquals(0, GameActivity.selectionMode);
		// For the car, (439, 207) is inside its turned box, and (439, 273) is only inside the
		// mirror image.
		tap(439, 207);
		assertEquals(2, GameActivity.selectionMode);
		assertEquals(1, GameActivity.selectionIndex);
	}

	@Test
	public void saveAsksForANameOnceThenWritesWhatTheEditorReadsBack() throws Exception {
		newLevel();
		drag(400, 100, 400, 280);
		tool(1); tool(3); tap(430, 300);
		tool(1); tool(2); tool(5); tool(1); tool(4); tool(3);
		// Moving the car 60 px up puts its path start at 2500 - 100 = 2400.
		drag(400, 240, 400, 180);
		// (30, 90) is the save button; the first save of a new level asks for a name.
		tap(30, 90);
		enter("Enter Level Name", "yard1");
		assertEquals("Level Saved Succesfully", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("1", "yard1"), readLines("editor.prk"));

		edit(1);
		AlertDialog listDialog = ShadowAlertDialog.getLatestAlertDialog();
		// The tap selects the item at (400, 80), and the drag moves it 90 px, which is 150 units,
		// to x 2550.
		tap(400, 80);
		drag(400, 80, 490, 80);
		tap(30, 90);
		// A level that already has a name saves without asking again, so no new dialog shows and
		// editor.prk stays the same.
		assertSame(listDialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Arrays.asList("1", "yard1"), readLines("editor.prk"));
		// Reopening the level reads the file back with every edit kept.
		edit(1);
		assertEquals(304, GameActivity.tileList.get(1).type);
		assertEquals(2550, GameActivity.tileList.get(1).centerX);
		assertEquals(202, GameActivity.activeObjects.get(1).model);
		assertEquals(2400, GameActivity.activeObjects.get(1).pathYs[0]);
		assertEquals(1, GameActivity.levelGrid.tiles[26][24]);
		assertEquals(2, GameActivity.tileCount);
		assertEquals(2, GameActivity.carCount);
	}

	@Test
	public void levelNamesNeedAllowedCharactersAndMustBeFree() throws Exception {
		writeLevel("taken");
		newLevel();
		tap(30, 90);
		enter("Enter Level Name", "my level");
		// A space is not an allowed character, so the name is refused.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: Only the following characters"));
		tap(30, 90);
		enter("Enter Level Name", "taken");
		// taken.lev already exists, so the name is refused, and nothing is written.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: Level with the same name"));
		assertEquals("-", GameActivity.editorLevelName);
		assertFalse(new File(context.getFilesDir(), "editor.prk").exists());
		// The editor folder still holds taken.lev alone.
		assertEquals(Arrays.asList("taken.lev"), Arrays.asList(levFile("x").getParentFile().list()));
	}

	@Test
	public void testDriveParkedInTheSpotMarksTheLevelCompleted() throws Exception {
		editDriveLevel();
		// (30, 30) starts the drive from the level's start position.
		tap(30, 30);
		assertTrue(GameActivity.testDriving);
		assertEquals(2200, GameActivity.playerCar.centerX, 0);
		assertEquals(2800, GameActivity.playerCar.centerY, 0);
		tap(30, 30); // the stop button ends the drive without completing it
		assertFalse(GameActivity.testDriving);
		assertFalse(GameActivity.completedSinceEdit);
		tap(30, 30);
		park();
		assertFalse(GameActivity.testDriving);
		// Only a drive that ends parked in the spot marks the level completed.
		assertTrue(GameActivity.completedSinceEdit);
		// The car comes to rest within 18 units of the spot's centre.
		assertEquals(2400, GameActivity.playerCar.centerX, 18);
		frame();
		// bannerFrames reads 59 after the next frame.
		assertEquals(59, GameActivity.bannerFrames);
	}

	@Test
	public void uploadIsRefusedUntilTheLevelIsCompletedAfterItsLastEdit() throws Exception {
		editDriveLevel();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tap(30, 150);
		// Upload is refused before the level has been completed, and no confirmation dialog shows.
		assertEquals("You must first complete the level before submitting it", ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

		tap(30, 30);
		park();
		tap(30, 150);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Once the level has been completed, upload shows the confirmation.
		assertTrue(confirm.isShowing());
		press(DialogInterface.BUTTON_NEGATIVE);

		// turning the spot is an edit: the level has to be completed again
		tap(400, 240);
		side(3);
		// The toast is cleared so that the check below sees a toast raised by this tap.
		ShadowToast.reset();
		tap(30, 150);
		assertEquals("You must first complete the level before submitting it", ShadowToast.getTextOfLatestToast());
		assertSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void uploadRegistersNamesTheLevelAndTheLevelCanBeDownloadedAndPlayed() throws Exception {
		LevelServer server = serveLevels();
		try {
			// taken is already on the server, so the upload has to refuse that name.
			server.addLevel("taken", "someone", "x".getBytes());
			editDriveLevel();
			tap(30, 30);
			park();
			int[] spot = spotCorners();
			// Without online.prk the upload has to make and register a new id.
			assertTrue(context.deleteFile("online.prk"));
			tap(30, 150);
			press(DialogInterface.BUTTON_POSITIVE);
			// "me too" is refused because of its space, and the username dialog shows again.
			enter("Enter Username", "me too");
			enter("Enter Username", "me");
			assertEquals("Username Successfully registered", ShadowToast.getTextOfLatestToast());
			// the id made for the missing online.prk is the one registered and kept
			assertEquals("me", server.username(GameActivity.googleId));
			assertEquals(Arrays.asList(GameActivity.googleId, "me"), readLines("online.prk"));
			enter("Enter Level Name", "a_very_long_name");
			// a_very_long_name has 16 characters, one over the limit.
			assertEquals("Error: The maximum level name length is 15 characters", ShadowToast.getTextOfLatestToast());
			enter("Enter Level Name", "taken");
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: An level with the same name"));
			// a level file that cannot be written is not sent, and the user is told
			File folder = new File(Environment.getExternalStorageDirectory(), "data/com.velnonor.free/online");
			// The online folder is replaced by a plain file, so temp.lev cannot be written there.
			assertTrue(new File(folder, "temp.lev").delete() && folder.delete() && folder.createNewFile());
			enter("Enter Level Name", "myyard");
			assertEquals("Error: Please ensure that the SD card is accessible", ShadowToast.getTextOfLatestToast());
			// Removing the file lets the folder be made again for the retry.
			assertTrue(folder.delete());
			tap(30, 150);
			press(DialogInterface.BUTTON_POSITIVE);
			enter("Enter Level Name", "myyard");
			assertEquals("Level Successfully Uploaded", ShadowToast.getTextOfLatestToast());

			menu.findViewById(R.id.play).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
			OnlineLevel online = go(menu);
			// The new level is numbered 2, after the one added first.
			assertEquals("2.myyard by me", online.rowLabels[0].getText().toString());
			online.rowLayouts[0].performClick();
			OnlineSelect select = go(online);
			File sd = Environment.getExternalStorageDirectory();
			assertArrayEquals(Files.readAllBytes(new File(sd, "data/com.velnonor.free/online/temp.lev").toPath()),
					Files.readAllBytes(new File(sd, "data/com.velnonor.free/online/level2.lvl").toPath()));
			select.findViewById(R.id.onl_play).performClick();
			OnlinePlay play = go(select);
			assertFalse(play.isFinishing());
			assertEquals(2200, GameActivity.playerCar.centerX, 0);
			// The spot corners read back from the downloaded file match those the test drive used.
			assertArrayEquals(spot, spotCorners());
		} finally {
			stopServing(server);
		}
	}

	// ---- screens ----

	/** Starts the activity the given one asked for last, as AppTest.next does, and keeps it for closeScreens. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T go(Activity from) throws Exception {
		// The intent is consumed here, so each go starts the next screen only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		ActivityController<T> screen = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		// The screen is added before setup, so closeScreens also reaches it if setup throws.
		screens.add(screen);
		T activity = screen.setup().get();
		idle();
		return activity;
	}

	private EditorSelect openList() throws Exception {
		menu.findViewById(R.id.play).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		return go(menu);
	}

	private ViewGroup rows(EditorSelect list) {
		ViewGroup root = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
		// The row container sits at child 0 of the root's child 1; each row's first child is its
		// label.
		return (ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
	}

	private List<String> rowTexts(EditorSelect list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows(list).getChildCount(); i++) {
			texts.add(((TextView) ((ViewGroup) rows(list).getChildAt(i)).getChildAt(0)).getText().toString());
		}
		return texts;
	}

	private void open(EditorSelect list) throws Exception {
		editor = go(list);
		// GLSurfaceView keeps its renderer in the private mRenderer field; with no GL thread
		// running, the test calls the renderer itself.
		Field renderer = GLSurfaceView.class.getDeclaredField("mRenderer");
		renderer.setAccessible(true);
		draw = (LevelEditorDraw) renderer.get(((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0));
		draw.onSurfaceCreated(gl, null);
		// 800 x 480 matches the screen qualifiers, which the pixel positions in these tests rely
		// on.
		draw.onSurfaceChanged(gl, 800, 480);
		frame();
	}

	/** Opens the saved level of the given list row with Edit. */
	private void edit(int row) throws Exception {
		EditorSelect list = openList();
		rows(list).getChildAt(row).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		open(list);
	}

	private void newLevel() throws Exception {
		EditorSelect list = openList();
		rows(list).getChildAt(0).performClick();
		open(list);
	}

	/** Opens a saved level whose start car 0 stands at (2200, 2800), 200 units left of the spot. */
	private void editDriveLevel() throws Exception {
		writeLevel("drive");
		writeFile("editor.prk", "1\ndrive\n");
		edit(1);
	}

	private File levFile(String name) {
		return new File(Environment.getExternalStorageDirectory(), "data/com.velnonor.free/editor/" + name + ".lev");
	}

	/** A .lev with the start car at (2200, 2800) and the spot (220 x 110) at (2400, 2800). */
	private void writeLevel(String name) throws Exception {
		// mkdirs makes the editor folder so that the first write succeeds.
		levFile(name).getParentFile().mkdirs();
		String corner = "0000000000\n";
		String text = "0\n0\n" + "000" + "02200" + "02800\n" + "00000 00000 50000 50000\n" + corner + corner + corner + corner
				+ "001 001\n1\n" + "1\n" + "02400" + "02800" + "000" + "220" + "110" + "499\n" + "0\n";
		Files.write(levFile(name).toPath(), text.getBytes());
	}

	private void enter(String title, String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checking the title makes sure the latest dialog is the one the test means to fill in.
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		((EditText) shadowOf(dialog).getView()).setText(text);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	private void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the work the click posted before the test goes on.
		idle();
	}

	// ---- touch and frames ----

	private int frame() {
		// quads is reset so that the count covers this frame alone.
		quads = 0;
		draw.onDrawFrame(gl);
		return quads;
	}

	private void touch(int action, int x, int y) {
		// MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; recycle gives
		// the event back to the pool.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		editor.dispatchTouchEvent(event);
		event.recycle();
	}

	private void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// The frame after the touches draws the state they left.
		frame();
	}

	private void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	/** Bottom toolbar button n (1-based). */
	private void tool(int n) {
		// Button n is centred at 57n - 28: tool 1 is at x 29, and tool 3 at x 143.
		tap(57 * n - 28, 450);
	}

	/** Right-hand button n (1-based) of the selected item. */
	private void side(int n) {
		// Button n is centred at 60n - 30: side 1 is at y 30, and side 5 at y 270.
		tap(770, 60 * n - 30);
	}

	/** The parking-spot corners the test drive judges by (and OnlinePlay reads from a level file). */
	private int[] spotCorners() {
		LevelState s = GameActivity.playerCar;
		return new int[] {s.spotX1, s.spotY1, s.spotX2, s.spotY2, s.spotX3, s.spotY3, s.spotX4, s.spotY4};
	}

	/** Holds the throttle at 25 until the car nears the spot, then lets it roll to a stop. */
	private void park() {
		// (770, 255) lies in the fifth 60 px row of the right column, and it stays pressed until
		// the release below.
		touch(MotionEvent.ACTION_DOWN, 770, 255);
		// At most 300 frames, stopping once the car passes x 2380.
		for (int i = 0; i < 300 && GameActivity.playerCar.centerX < 2380; i++) frame();
		touch(MotionEvent.ACTION_UP, 770, 255);
		// At most 30 frames for the car to roll to a stop and for the drive to end.
		for (int i = 0; i < 30 && GameActivity.testDriving; i++) frame();
	}
}
