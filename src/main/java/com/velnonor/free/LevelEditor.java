/*
 * Runs a level editor over shared static state on GameActivity: the cell grid levelGrid, the lists
 * tileList and activeObjects, and playerCar, which doubles as the camera while editing. onCreate
 * either builds a default level or reads a saved .lev text file into that state, then hands
 * drawing to a GLSurfaceView renderer. onTouchEvent is the single input path. While editing, it
 * turns first-finger positions into camera panning, selection, object dragging and button codes
 * kept in touchAction, and acts on those codes only when the finger lifts; during a test drive it
 * turns every finger into throttle and steering values on playerCar. The save branch writes the
 * same fixed-column text layout the loader reads, so the two must change together, and tileCount
 * and carCount are kept in step with the list sizes by each add and remove here.
 */
package com.velnonor.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

/**
 * Activity that hosts the editor. The level itself lives in static fields of GameActivity, so it
 * outlives this activity instance; the instance fields below only track the display size, the
 * current gesture and the current selection.
 */
public class LevelEditor extends Activity {

	/**
	 * Display size in pixels, read once in onCreate. Every touch mapping divides by screenHeight /
	 * 8, which is both the pixel size of 100 world units (one grid cell) and the height of one
	 * button in the side columns.
	 */
	int screenHeight;
	int screenWidth;
	String loginResponse;
	/**
	 * Set during a submit (action 303) from the first line of the private file online.prk, or from
	 * a new random UUID when that file cannot be read.
	 */
	String onlineId;

	/**
	 * Code of the on-screen button under the first finger: 0 for none, 1 to 11 for bottom toolbar
	 * slots, 101 to 105 for the tile column, 201 to 203 for the car column and 301 to 303 for the
	 * left column. It is updated on every event but acted on only at ACTION_UP, so a button fires
	 * only if the finger is released over it.
	 */
	int touchAction;
	/**
	 * Pixel position of the last handled point in the current gesture; -1 means no gesture has
	 * started. Pans and drags move by the difference from this point and then move the point, so
	 * each event applies only its new motion.
	 */
	int dragStartX;
	int dragStartY;
	/**
	 * Becomes 1 once the finger has gone more than screenHeight / 16 pixels from where it started;
	 * a release with dragMoved 1 is not treated as a tap, so it neither selects nor paints.
	 */
	int dragMoved;
	/**
	 * Grid column and row of the cell last painted in sub-menu 1, each found by dividing a world
	 * coordinate by 100.
	 */
	int gridX;
	int gridY;
	/**
	 * 0 for no selection, 1 when selectedIndex points into tileList, 2 when it points into
	 * activeObjects. Each change is copied to GameActivity.selectionMode and
	 * GameActivity.selectionIndex.
	 */
	int selectionMode;
	int selectedIndex;
	/**
	 * First pixel position of the gesture. Taps are hit-tested at this point, and object drags
	 * compare against it for the drag threshold.
	 */
	int touchDownX;
	int touchDownY;
	/**
	 * Result of the last hit test: 0 nothing, 1 a tile, 2 a car.
	 */
	int hitType;
	/**
	 * Decided at the start of a gesture: 1 when the finger lands on the selected tile, 2 on the
	 * selected car, so the gesture drags that object; 0 makes the gesture pan the camera. Reset to
	 * 0 on release.
	 */
	int handleType;

	/**
	 * Length of the vector (x, y); the hit tests use it for the side lengths of their triangles.
	 */
	double distance(double x, double y) {
		return Math.sqrt(x * x + y * y);
	}

	/**
	 * Area of a triangle from its three side lengths by Heron's formula, s being half the
	 * perimeter. For a nearly flat triangle rounding can leave s a little below the longest side;
	 * raising s to that side makes one factor zero, so the result is 0 rather than the square root
	 * of a negative number. Example: sides 3, 4 and 5 give s 6 and sqrt(6 * 3 * 2 * 1) = 6.
	 */
	double triangleArea(double a, double b, double c) {
		double s;
		s = (a + b + c) / 2.0;
		if(s < a) s = a;
		if(s < b) s = b;
		if(s < c) s = c;
		return Math.sqrt((s - c) * ((s - a) * s * (s - b)));
	}

	/**
	 * Builds and shows a dialog with one text field for a username. The method returns at once;
	 * the field is handed to UsernameSaveListener, while Cancel and dismissal go to their own
	 * listeners, so any result is handled there.
	 */
	void showUsernameDialog() {
		AlertDialog.Builder editorInputAlert = new AlertDialog.Builder(LevelEditor.this);

		editorInputAlert.setTitle("Enter Username");

		final EditText editorNameField = new EditText(this);
		editorInputAlert.setView(editorNameField);

		editorInputAlert.setPositiveButton("Save", new UsernameSaveListener(this, editorNameField));
		editorInputAlert.setNegativeButton("Cancel", new UsernameCancelListener(this));
		editorInputAlert.setOnCancelListener(new UsernameDialogCancelListener(this));

		editorInputAlert.show();
	}

	/**
	 * Same dialog shape as showUsernameDialog, for a level name; Save hands the text field to
	 * LevelUploadListener.
	 */
	void showLevelNameDialog() {
		AlertDialog.Builder editorInputAlert = new AlertDialog.Builder(LevelEditor.this);

		editorInputAlert.setTitle("Enter Level Name");

		final EditText editorNameField = new EditText(this);
		editorInputAlert.setView(editorNameField);

		editorInputAlert.setPositiveButton("Save", new LevelUploadListener(this, editorNameField));
		editorInputAlert.setNegativeButton("Cancel", new LevelNameCancelListener(this));
		editorInputAlert.setOnCancelListener(new EditorCancelListener2(this));

		editorInputAlert.show();
	}

	/**
	 * Sets up the level, either from defaults or from a saved file, the first time the editor
	 * opens while editorOpen is false, or keeps the existing level when editorOpen is already
	 * true, then builds the full-screen GL view that draws it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Asks the VM for a garbage collection before the large level setup and the GL surface are
		// created.
		System.gc();
		// From API 10 on, the thread policy is replaced with one that permits everything, so the
		// level file reads and writes this class performs on the UI thread are not flagged by
		// StrictMode.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy =
				new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// The editor only runs when pageSize is exactly 20. Any other value closes the activity
		// at once, before any static level state is touched.
		if(GameActivity.pageSize != 20) {
			finish();
			return;
		}

		// editorOpen false means no level is set up for this editor session, so the lists and
		// counters are rebuilt from defaults or from the .lev file. When it is true the level
		// already held in the static fields is kept and only the gesture and selection state is
		// reset.
		if(GameActivity.editorOpen == false) {

			GameActivity.tileList.clear();
			GameActivity.activeObjects.clear();
			int i;
			int j;
			// Clears gesture and selection state; dragStartX -1 marks that no gesture is in
			// progress.
			handleType = 0;
			selectionMode = 0;
			selectedIndex = 0;
			GameActivity.selectionMode = 0;
			GameActivity.selectionIndex = 0;
			touchAction = 0;
			dragStartX = -1;
			dragMoved = 0;
			GameActivity.toolbarMenu = 0;

			// Default grid: every one of the 300 by 300 cells gets 1, then rows and columns 21 to
			// 29 get 0 and the edges of that block get 2, 5, 3 and 4. The first index is the row
			// (world y / 100) and the second the column (world x / 100), as the painting code at
			// ACTION_UP writes tiles[gridY][gridX].
			for(i=0;i<300;i=i+1)
			{
				for(j=0;j<300;j=j+1)
				{
					GameActivity.levelGrid.tiles[i][j] = 1;
				}
			}

			for(i=21;i<30;i=i+1)
			{
				for(j=21;j<30;j=j+1)
				{
					GameActivity.levelGrid.tiles[i][j] = 0;
				}
			}

			// Edges only span indices 21 to 29, so the four corner cells such as [20][20] and
			// [30][30] keep value 1.
			for(i=21;i<30;i=i+1)
			{
				GameActivity.levelGrid.tiles[i][20] = 2;
				GameActivity.levelGrid.tiles[20][i] = 5;
				GameActivity.levelGrid.tiles[30][i] = 3;
				GameActivity.levelGrid.tiles[i][30] = 4;
			}

			// Exactly one tile and one car are added below, so both counts start at 1.
			GameActivity.carCount = 1;
			GameActivity.tileCount = 1;

			// Default model and handling values for playerCar, plus 3 lives.
			GameActivity.playerCar.model = 201;
			GameActivity.playerCar.turnRate = 13;
			GameActivity.playerCar.acceleration = 30;
			GameActivity.livesRemaining = 3;

			// World bounds stored on levelGrid for a new level.
			GameActivity.levelGrid.minX = 0;
			GameActivity.levelGrid.minY = 0;
			GameActivity.levelGrid.maxX = 100000;
			GameActivity.levelGrid.maxY = 100000;

			// Tile 0 of a new level. scaleX and scaleY are size factors: the tile's half extents are
			// 50 * scaleX and 50 * scaleY world units. centerX and centerY are its world x and y.
			GameActivity.tileTemplate.angle = 180;
			GameActivity.tileTemplate.type = 499;
			GameActivity.tileTemplate.scaleX = 2.2f;
			GameActivity.tileTemplate.scaleY = 1.1f;
			GameActivity.tileTemplate.centerX = 2400;
			GameActivity.tileTemplate.centerY = 2200;
			// touchAction was set to 0 just above, so on this path scaleY keeps 1.1.
			if(touchAction == 2) GameActivity.tileTemplate.scaleY = 0.05f;
			// Tile 0 sits at world (2400, 2200), which is cell row 22, column 24, inside the block
			// of 0 cells.
			GameActivity.tileList.add(new Vehicle(GameActivity.tileTemplate));

			// Car 0 at world (2400, 2800), cell row 28, column 24, also inside that block. Its
			// path has one point equal to its centre; dragging a car later keeps pathXs[0] and
			// pathYs[0] equal to its centre.
			GameActivity.carTemplate.angle = 0;
			GameActivity.carTemplate.model = 201;
			GameActivity.carTemplate.centerX = 2400;
			GameActivity.carTemplate.centerY = 2800;
			GameActivity.carTemplate.pathLength = 1;
			GameActivity.carTemplate.pathXs[0] = 2400;
			GameActivity.carTemplate.pathYs[0] = 2800;
			GameActivity.carTemplate.speed = 0;
			GameActivity.activeObjects.add(new Car(GameActivity.carTemplate));

			// A new level counts as not completed, so action 303 refuses to submit it.
			GameActivity.completedSinceEdit = false;

			// playerCar.centerX and playerCar.centerY hold the camera centre x and y in world
			// units. All touch-to-world conversions below add pixel offsets to these two fields.
			GameActivity.playerCar.centerX = 2400;
			GameActivity.playerCar.centerY = 2800;

			if(GameActivity.editorLevelName != "-") {
				File sdCard = Environment.getExternalStorageDirectory();

				try {
					// Levels are stored as .lev text files under
					// data/com.velnonor.free/editor on external storage. The reader expects
					// exactly the layout written by the save branch for touchAction 302.
					FileInputStream fstream = new FileInputStream(sdCard + "/data/com.velnonor.free/editor/" + GameActivity.editorLevelName + ".lev");

					// Get the object of DataInputStream
					DataInputStream in = new DataInputStream(fstream);
					BufferedReader br = new BufferedReader(new InputStreamReader(in));

					// The defaults just built are discarded before reading, so tileList and
					// activeObjects hold only what the file describes.
					GameActivity.tileList.clear();
					GameActivity.activeObjects.clear();

					// The first two lines are skipped. The third holds the start angle in columns
					// 0 to 2 and the start x and y in 5 columns each with no separator; for
					// example "0000240002800" reads as angle 0 at (2400, 2800).
					String strLine = br.readLine(); strLine = br.readLine(); strLine = br.readLine();
					GameActivity.playerCar.startAngle = Integer.parseInt(strLine.substring(0, 3));
					GameActivity.playerCar.startPosX = Integer.parseInt(strLine.substring(3, 8));
					GameActivity.playerCar.startPosY = Integer.parseInt(strLine.substring(8, 13));

					// Car 0 and the camera are rebuilt from this header alone, so car 0 always
					// gets model 201 and a one-point path at the start position.
					GameActivity.playerCar.angle = GameActivity.playerCar.startAngle;
					GameActivity.playerCar.centerX = GameActivity.playerCar.startPosX;
					GameActivity.playerCar.centerY = GameActivity.playerCar.startPosY;

					GameActivity.carTemplate.centerX = GameActivity.playerCar.centerX;
					GameActivity.carTemplate.centerY = GameActivity.playerCar.centerY;
					GameActivity.carTemplate.angle = GameActivity.playerCar.startAngle;
					GameActivity.carTemplate.pathLength = 1;
					GameActivity.carTemplate.model = 201;
					GameActivity.carTemplate.pathXs[0] = GameActivity.playerCar.startPosX;
					GameActivity.carTemplate.pathYs[0] = GameActivity.playerCar.startPosY;
					GameActivity.carTemplate.speed = 0;
					GameActivity.activeObjects.add(new Car(GameActivity.carTemplate));

					// The first of these two lines is the fixed line the saver writes before the
					// spots; it is skipped. Then come four lines, each with a spot x in columns 0
					// to 4 and a spot y in columns 5 to 9.
					strLine = br.readLine(); strLine = br.readLine();
					GameActivity.playerCar.spotX1 = Integer.parseInt(strLine.substring(0, 5));
					GameActivity.playerCar.spotY1 = Integer.parseInt(strLine.substring(5, 10));
					strLine = br.readLine();
					GameActivity.playerCar.spotX2 = Integer.parseInt(strLine.substring(0, 5));
					GameActivity.playerCar.spotY2 = Integer.parseInt(strLine.substring(5, 10));
					strLine = br.readLine();
					GameActivity.playerCar.spotX3 = Integer.parseInt(strLine.substring(0, 5));
					GameActivity.playerCar.spotY3 = Integer.parseInt(strLine.substring(5, 10));
					strLine = br.readLine();
					GameActivity.playerCar.spotX4 = Integer.parseInt(strLine.substring(0, 5));
					GameActivity.playerCar.spotY4 = Integer.parseInt(strLine.substring(5, 10));

					// Grid size line "300 300": width in columns 0 to 2 and height in columns 4 to
					// 6. Each following row line gives one digit per cell.
					strLine = br.readLine();
					int gridWidth = Integer.parseInt(strLine.substring(0, 3));
					int gridHeight = Integer.parseInt(strLine.substring(4, 7));

					for(i=0;i<gridWidth;i++)
					{
						strLine = br.readLine();
						for(j = 0;j < gridHeight;j++)
						{
							// Example: a row line starting "1115" gives cells 1, 1, 1 and 5 for j
							// 0 to 3.
							GameActivity.levelGrid.tiles[i][j] = Integer.parseInt(strLine.substring(j,j + 1));
						}
					}

					// The tile count is stored as the value itself, so tileCount always equals the
					// number of tiles in tileList.
					strLine = br.readLine();
					GameActivity.tileCount = Integer.parseInt(strLine);

					// A tile line has fixed columns: x (5), y (5), angle (3), scaleX times 100 (3),
					// scaleY times 100 (3), then the type to the end of the line. Example:
					// "024000280000022011499" gives x 2400, y 2800, angle 0, scaleX 2.2, scaleY 1.1
					// and type 499.
					for(j=0;j<GameActivity.tileCount;j++)
					{
						strLine = br.readLine();
						GameActivity.tileTemplate.centerX = Integer.parseInt(strLine.substring(0, 5));
						GameActivity.tileTemplate.centerY = Integer.parseInt(strLine.substring(5, 10));
						GameActivity.tileTemplate.angle = Integer.parseInt(strLine.substring(10, 13));
						GameActivity.tileTemplate.scaleX = (float) Integer.parseInt(strLine.substring(13, 16)) / 100.0f;
						GameActivity.tileTemplate.scaleY = (float) Integer.parseInt(strLine.substring(16, 19)) / 100.0f;
						GameActivity.tileTemplate.type = Integer.parseInt(strLine.substring(19, 22));
						// tileTemplate is reused as a scratch object for each line. Each entry added
						// here is a new Vehicle built from it.
						GameActivity.tileList.add(new Vehicle(GameActivity.tileTemplate));
					}

					// The file stores the number of cars other than car 0. Adding one counts car
					// 0, which came from the header, so carCount equals activeObjects.size().
					strLine = br.readLine();
					GameActivity.carCount = Integer.parseInt(strLine) + 1;

					// Each further car is a path length line, that many point lines with x and y
					// in 5 columns each, then one line of speed, angle and model in 3 columns
					// each. The car starts at its first path point.
					for(j=1;j<GameActivity.carCount;j++)
					{
						strLine = br.readLine();
						GameActivity.carTemplate.pathLength = Integer.parseInt(strLine);

						for(i = 0;i < GameActivity.carTemplate.pathLength;i++)
						{
							strLine = br.readLine();
							GameActivity.carTemplate.pathXs[i] = Integer.parseInt(strLine.substring(0,5));
							GameActivity.carTemplate.pathYs[i] = Integer.parseInt(strLine.substring(5,10));
						}
						GameActivity.carTemplate.centerX = GameActivity.carTemplate.pathXs[0];
						GameActivity.carTemplate.centerY = GameActivity.carTemplate.pathYs[0];

						strLine = br.readLine();
						// Speed comes from columns 0 to 2; the saver always writes "000" there.
						GameActivity.carTemplate.speed = Integer.parseInt(strLine.substring(0, 3));
						GameActivity.carTemplate.angle = Integer.parseInt(strLine.substring(3, 6));
						GameActivity.carTemplate.model = Integer.parseInt(strLine.substring(6, 9));
						GameActivity.activeObjects.add(new Car(GameActivity.carTemplate));
					}

					//Close the input stream
					br.close();
					in.close();
					fstream.close();
				}
				catch (Exception e)
				{
					// Any failure ends here, from a missing file to a short or non-numeric line: a
					// toast is shown and finish() is called, but onCreate carries on, and the
					// lists keep whatever was read before the failure.
					Toast.makeText(this,"Error: Please ensure that the SD card is accessible",Toast.LENGTH_LONG).show();
					finish();
				}
			}

			// Marks the level as set up, so later onCreate calls in this session skip the setup
			// above and keep the current level.
			GameActivity.editorOpen = true;
		}
		else
		{
			// Existing level: only the gesture and selection state is cleared.
			handleType = 0;
			selectionMode = 0;
			selectedIndex = 0;
			GameActivity.selectionMode = 0;
			GameActivity.selectionIndex = 0;
			touchAction = 0;
			dragStartX = -1;
			dragMoved = 0;
		}

		// Display.getWidth and getHeight give the pixel size of the default display; both the
		// shared and the local fields get the same values.
		Display display = getWindowManager().getDefaultDisplay();

		// screenWidth and screenHeight receive the raw display size, so other code reading those fields
		// gets pixels, not game values.
		GameActivity.screenWidth = display.getWidth();
		GameActivity.screenHeight = display.getHeight();
		screenWidth = display.getWidth();  // deprecated
		screenHeight = display.getHeight();  // deprecated

		// Window features must be requested before setContentView, which comes last in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		GLSurfaceView view = new GLSurfaceView(this);

		// First enables a depth buffer with the default chooser, then asks for 8 bits each of red,
		// green, blue and alpha, a 16-bit depth buffer and no stencil buffer.
		view.setEGLConfigChooser(true);
		view.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		// Translucent surface format to match the alpha channel; setZOrderOnTop(false) keeps the
		// GL surface below the window rather than above it.
		view.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		view.setZOrderOnTop(false);
		// LevelEditorDraw is the renderer; it receives true and the application context.
		view.setRenderer(new LevelEditorDraw(true, this.getApplicationContext()));

		setContentView(view);
	}

	/**
	 * The back key press is consumed here so the default handling does not close the editor; the
	 * confirmation dialog is shown on key up instead.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Releasing back asks for confirmation; ExitListener handles Yes and DismissClickListener
	 * handles No.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setMessage("Are you sure you want to exit from the level editor?");
			builder.setPositiveButton("Yes", new ExitListener(this));
			builder.setNegativeButton("No", new DismissClickListener(this));

			builder.create().show();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Playback and the game controller are paused only when switchingActivity is 0. switchingActivity is then
	 * cleared, so the next pause takes the normal path.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		System.gc();

		// appInForeground is cleared only on a real pause, not when switchingActivity marks a
		// switch to another activity.
		if(GameActivity.switchingActivity == 0)
		{
			GameActivity.appInForeground = false;
		}

		if((GameActivity.switchingActivity == 0) && (GameActivity.gameController != null)) GameActivity.gameController.onPause();
		// Music is paused only when it is on and this is a real pause; any exception from the
		// player, including a missing player, is ignored.
		if(GameActivity.musicOn == true && GameActivity.switchingActivity == 0){ try { GameActivity.musicPlayer.pause(); } catch(Exception e) {} }
		GameActivity.switchingActivity = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The controller is resumed whenever it exists, with no switchingActivity check, unlike
		// the pause path.
		if(GameActivity.gameController != null) GameActivity.gameController.onResume();

		// MainMenu.startSyncThread is called on every resume.
		MainMenu.startSyncThread();

		// Music restarts whenever musicOn is set; exceptions from the player are ignored.
		if(GameActivity.musicOn == true){ try { GameActivity.musicPlayer.start(); } catch(Exception e) {} }
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Handles touches in two modes. When testDriving is false this is editing: panning,
	 * selecting, dragging, toolbars and file actions. When it is true this is the test drive,
	 * where touches become throttle and steering values. Editing uses only the first pointer.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// touchCount is the number of pointers in this event; masking the action drops the pointer
		// index bits so codes such as ACTION_UP and ACTION_POINTER_UP compare directly.
		int touchCount = event.getPointerCount();
		int evtCode = event.getAction()&MotionEvent.ACTION_MASK;
		// testDriving is the editing/test-drive switch. The 301 action sets it true, and a tap on
		// the top-left corner during the test drive sets it false again on release.
		if(GameActivity.testDriving == false)
		{
			int hitFound = 0;
			// Editing reads only the first pointer, so extra fingers are ignored rather than
			// panning or pressing buttons.
			int editTouchCount = touchCount;
			if(touchCount > 1) editTouchCount = 1;

			// A point lies inside a rectangle when the areas of the triangles it forms with the corners add up to the rectangle's halves
			if(editTouchCount == 1 && selectionMode == 1 && handleType == 0 && dragStartX == -1) {
				double tx, ty;
				// Pixel to world: the offset from the screen centre divided by screenHeight / 8
				// pixels per 100 world units, added to the camera. Example: screenHeight 800 and
				// width 1280, a touch at x 900 is (900 - 640) / 100 * 100 = 260 units right of the
				// camera x.
				tx = GameActivity.playerCar.centerX + ((int) event.getX(0) - screenWidth / 2) / (screenHeight / 8.0f) * 100.0f;
				ty = GameActivity.playerCar.centerY + ((int) event.getY(0) - screenHeight / 2) / (screenHeight / 8.0f) * 100.0f;
				hitType = 0;
				double X1, Y1, X2, Y2, X3, Y3, X4, Y4;
				double Area1, Area2, Area3, Area4;
				// The corners of a square tile come from 70.710678 = 50 * sqrt(2), scaled by scaleX,
				// at 45, 135, 225 and 315 degrees. Only scaleX sets the hit square here. Example:
				// scaleX 2 puts the corners 141.4 units from the centre, giving a 200 by 200 square.
				X1 = GameActivity.tileList.get(selectedIndex).centerX + Math.cos(Math.toRadians(-GameActivity.tileList.get(selectedIndex).angle + 45)) * 70.710678 * GameActivity.tileList.get(selectedIndex).scaleX;
				Y1 = GameActivity.tileList.get(selectedIndex).centerY + Math.sin(Math.toRadians(-GameActivity.tileList.get(selectedIndex).angle + 45)) * 70.710678 * GameActivity.tileList.get(selectedIndex).scaleX;

				X2 = GameActivity.tileList.get(selectedIndex).centerX + Math.cos(Math.toRadians(-GameActivity.tileList.get(selectedIndex).angle + 135)) * 70.710678 * GameActivity.tileList.get(selectedIndex).scaleX;
				Y2 = GameActivity.tileList.get(selectedIndex).centerY + Math.sin(Math.toRadians(-GameActivity.tileList.get(selectedIndex).angle + 135)) * 70.710678 * GameActivity.tileList.get(selectedIndex).scaleX;

				X3 = GameActivity.tileList.get(selectedIndex).centerX + Math.cos(Math.toRadians(-GameActivity.tileList.get(selectedIndex).angle + 225)) * 70.710678 * GameActivity.tileList.get(selectedIndex).scaleX;
				Y3 = GameActivity.tileList.get(selectedIndex).centerY + Math.sin(Math.toRadians(-GameActivity.tileList.get(selectedIndex).angle + 225)) * 70.710678 * GameActivity.tileList.get(selectedIndex).scaleX;

				X4 = GameActivity.tileList.get(selectedIndex).centerX + Math.cos(Math.toRadians(-GameActivity.tileList.get(selectedIndex).angle + 315)) * 70.710678 * GameActivity.tileList.get(selectedIndex).scaleX;
				Y4 = GameActivity.tileList.get(selectedIndex).centerY + Math.sin(Math.toRadians(-GameActivity.tileList.get(selectedIndex).angle + 315)) * 70.710678 * GameActivity.tileList.get(selectedIndex).scaleX;

				// The square is split along the diagonal from corner 1 to corner 3 into triangles
				// 1-2-3 and 1-4-3. For each, the three triangles the point forms with its sides
				// must add up to the whole within 1 square unit; a point outside gives a larger
				// sum.
				Area1 = triangleArea(distance(X1 - X2, Y1 - Y2), distance(X2 - X3, Y2 - Y3), distance(X3 - X1, Y3 - Y1));
				Area2 = triangleArea(distance(X1 - X2, Y1 - Y2), distance(X2 - tx, Y2 - ty), distance(tx - X1, ty - Y1));
				Area3 = triangleArea(distance(X1 - tx, Y1 - ty), distance(tx - X3, ty - Y3), distance(X3 - X1, Y3 - Y1));
				Area4 = triangleArea(distance(tx - X2, ty - Y2), distance(X2 - X3, Y2 - Y3), distance(X3 - tx, Y3 - ty));
				if(Math.abs(Area1 - Area2 - Area3 - Area4) < 1) {
					handleType = 1;
				}

				Area1 = triangleArea(distance(X1 - X4, Y1 - Y4), distance(X4 - X3, Y4 - Y3), distance(X3 - X1, Y3 - Y1));
				Area2 = triangleArea(distance(X1 - X4, Y1 - Y4), distance(X4 - tx, Y4 - ty), distance(tx - X1, ty - Y1));
				Area3 = triangleArea(distance(X1 - tx, Y1 - ty), distance(tx - X3, ty - Y3), distance(X3 - X1, Y3 - Y1));
				Area4 = triangleArea(distance(tx - X4, ty - Y4), distance(X4 - X3, Y4 - Y3), distance(X3 - tx, Y3 - ty));
				if(Math.abs(Area1 - Area2 - Area3 - Area4) < 1) {
					handleType = 1;
				}
			}

			// Same test for a selected car, setting handleType 2. Car boxes ignore scale: corners
			// lie 111.803399 units from the centre at 26.565051177 degrees either side of the
			// car's axis, and 111.8 times the cosine and sine of that angle are about 100 and 50,
			// so the box is 200 by 100 turned by the car's angle.
			if(editTouchCount == 1 && selectionMode == 2 && handleType == 0 && dragStartX == -1) {
				double tx, ty;
				tx = GameActivity.playerCar.centerX + ((int) event.getX(0) - screenWidth / 2) / (screenHeight / 8.0f) * 100.0f;
				ty = GameActivity.playerCar.centerY + ((int) event.getY(0) - screenHeight / 2) / (screenHeight / 8.0f) * 100.0f;
				hitType = 0;
				double X1, Y1, X2, Y2, X3, Y3, X4, Y4;
				double Area1, Area2, Area3, Area4;
				X1 = GameActivity.activeObjects.get(selectedIndex).centerX + Math.cos(Math.toRadians(-GameActivity.activeObjects.get(selectedIndex).angle + 26.565051177)) * 111.803399;
				Y1 = GameActivity.activeObjects.get(selectedIndex).centerY + Math.sin(Math.toRadians(-GameActivity.activeObjects.get(selectedIndex).angle + 26.565051177)) * 111.803399;

				X2 = GameActivity.activeObjects.get(selectedIndex).centerX + Math.cos(Math.toRadians(-GameActivity.activeObjects.get(selectedIndex).angle + 153.434948823)) * 111.803399;
				Y2 = GameActivity.activeObjects.get(selectedIndex).centerY + Math.sin(Math.toRadians(-GameActivity.activeObjects.get(selectedIndex).angle + 153.434948823)) * 111.803399;

				X3 = GameActivity.activeObjects.get(selectedIndex).centerX + Math.cos(Math.toRadians(-GameActivity.activeObjects.get(selectedIndex).angle + 206.565051177)) * 111.803399;
				Y3 = GameActivity.activeObjects.get(selectedIndex).centerY + Math.sin(Math.toRadians(-GameActivity.activeObjects.get(selectedIndex).angle + 206.565051177)) * 111.803399;

				X4 = GameActivity.activeObjects.get(selectedIndex).centerX + Math.cos(Math.toRadians(-GameActivity.activeObjects.get(selectedIndex).angle + 333.434948823)) * 111.803399;
				Y4 = GameActivity.activeObjects.get(selectedIndex).centerY + Math.sin(Math.toRadians(-GameActivity.activeObjects.get(selectedIndex).angle + 333.434948823)) * 111.803399;

				Area1 = triangleArea(distance(X1 - X2, Y1 - Y2), distance(X2 - X3, Y2 - Y3), distance(X3 - X1, Y3 - Y1));
				Area2 = triangleArea(distance(X1 - X2, Y1 - Y2), distance(X2 - tx, Y2 - ty), distance(tx - X1, ty - Y1));
				Area3 = triangleArea(distance(X1 - tx, Y1 - ty), distance(tx - X3, ty - Y3), distance(X3 - X1, Y3 - Y1));
				Area4 = triangleArea(distance(tx - X2, ty - Y2), distance(X2 - X3, Y2 - Y3), distance(X3 - tx, Y3 - ty));
				if(Math.abs(Area1 - Area2 - Area3 - Area4) < 1) {
					handleType = 2;
				}

				Area1 = triangleArea(distance(X1 - X4, Y1 - Y4), distance(X4 - X3, Y4 - Y3), distance(X3 - X1, Y3 - Y1));
				Area2 = triangleArea(distance(X1 - X4, Y1 - Y4), distance(X4 - tx, Y4 - ty), distance(tx - X1, ty - Y1));
				Area3 = triangleArea(distance(X1 - tx, Y1 - ty), distance(tx - X3, ty - Y3), distance(X3 - X1, Y3 - Y1));
				Area4 = triangleArea(distance(tx - X4, ty - Y4), distance(X4 - X3, Y4 - Y3), distance(X3 - tx, Y3 - ty));
				if(Math.abs(Area1 - Area2 - Area3 - Area4) < 1) {
					handleType = 2;
				}
			}

			for(int ii=0;ii<editTouchCount;ii++){
				int xPos = (int) event.getX(ii);
				int yPos = (int) event.getY(ii);

				// Editing area: above the bottom toolbar row, right of the left column, and left
				// of the right column; the right column only takes touches while something is
				// selected, so with no selection the editing area reaches the right edge.
				if(yPos <= screenHeight - screenHeight / 8.0f && (xPos <= screenWidth - screenHeight / 8.0f || selectionMode == 0) && xPos > screenHeight / 8.0f) {

					// The first point of the gesture records both the moving start point and the
					// fixed touch-down point.
					if(dragStartX == -1) {
						dragStartX = xPos;
						dragStartY = yPos;
						touchDownX = xPos;
						touchDownY = yPos;
					}

					// Once a pan has started, each event moves the camera by the finger's pixel
					// motion in world units, in the opposite direction so the level follows the
					// finger.
					if(dragMoved == 1 && handleType == 0){
						GameActivity.playerCar.centerX = GameActivity.playerCar.centerX + (dragStartX - xPos) / (screenHeight / 8.0f) * 100.0f;
						GameActivity.playerCar.centerY = GameActivity.playerCar.centerY + (dragStartY - yPos) / (screenHeight / 8.0f) * 100.0f;
						dragStartX = xPos;
						dragStartY = yPos;
					}

					// A pan starts only when the finger is more than screenHeight / 16 pixels,
					// half of one 100-unit cell, from the start on either axis; smaller motion
					// still counts as a tap. Example: screenHeight 800 needs more than 50 pixels.
					if(handleType == 0 && dragMoved == 0
							&& (Math.abs(dragStartX - xPos) > screenHeight / 16.0f || Math.abs(dragStartY - yPos) > screenHeight / 16.0f)) {
						dragMoved = 1;
						GameActivity.playerCar.centerX = GameActivity.playerCar.centerX + (dragStartX - xPos) / (screenHeight / 8.0f) * 100.0f;
						GameActivity.playerCar.centerY = GameActivity.playerCar.centerY + (dragStartY - yPos) / (screenHeight / 8.0f) * 100.0f;
						dragStartX = xPos;
						dragStartY = yPos;
					}

					// Moving a tile or car marks the level as changed (completedSinceEdit false), so it
					// has to be completed again before it can be submitted.
					if(handleType == 1){
						GameActivity.completedSinceEdit = false;
						// Moves the tile by the finger's motion since the last event, converted to
						// world units with the same scale as panning.
						GameActivity.tileList.get(selectedIndex).centerX = (int) (GameActivity.tileList.get(selectedIndex).centerX - (dragStartX - xPos) / (screenHeight / 8.0f) * 100.0f);
						GameActivity.tileList.get(selectedIndex).centerY = (int) (GameActivity.tileList.get(selectedIndex).centerY - (dragStartY - yPos) / (screenHeight / 8.0f) * 100.0f);

						// Past the threshold from the touch-down point, the release no longer
						// counts as a tap, so it will not change the selection.
						if(Math.abs(touchDownX - xPos) > screenHeight / 16.0f || Math.abs(touchDownY - yPos) > screenHeight / 16.0f) {
							dragMoved = 1;
						}

						dragStartX = xPos;
						dragStartY = yPos;
					}
					if(handleType == 2){
						GameActivity.completedSinceEdit = false;
						GameActivity.activeObjects.get(selectedIndex).centerX -= (dragStartX - xPos) / (screenHeight / 8.0f) * 100.0f;
						GameActivity.activeObjects.get(selectedIndex).centerY -= (dragStartY - yPos) / (screenHeight / 8.0f) * 100.0f;
						// The first path point follows the car's centre, keeping the car's path
						// starting where the car stands.
						GameActivity.activeObjects.get(selectedIndex).pathXs[0] = (int) GameActivity.activeObjects.get(selectedIndex).centerX;
						GameActivity.activeObjects.get(selectedIndex).pathYs[0] = (int) GameActivity.activeObjects.get(selectedIndex).centerY;

						if(Math.abs(touchDownX - xPos) > screenHeight / 16.0f || Math.abs(touchDownY - yPos) > screenHeight / 16.0f) {
							dragMoved = 1;
						}

						dragStartX = xPos;
						dragStartY = yPos;
					}

					// The camera centre is held within x 2000 to 28000 and y 1500 to 28500 world
					// units after any pan.
					if(GameActivity.playerCar.centerX < 2000.0f) GameActivity.playerCar.centerX = 2000.0f;
					if(GameActivity.playerCar.centerY < 1500.0f) GameActivity.playerCar.centerY = 1500.0f;
					if(GameActivity.playerCar.centerX > 28000.0f) GameActivity.playerCar.centerX = 28000.0f;
					if(GameActivity.playerCar.centerY > 28500.0f) GameActivity.playerCar.centerY = 28500.0f;
				}

				// Left column above the bottom row: the top slot is 301, the second 302, the third
				// 303. Lower slots set no code but still count as a hit, so touchAction keeps its
				// previous value there.
				if(xPos < screenHeight / 8.0f && yPos < screenHeight - screenHeight / 8.0f){
					hitFound = 1;
					if(yPos >= 0 && yPos < screenHeight / 8.0f)
						touchAction = 301;
					if(yPos >= screenHeight / 8.0f && yPos < screenHeight / 8.0f * 2.0f)
						touchAction = 302;
					if(yPos >= screenHeight / 8.0f * 2.0f && yPos < screenHeight / 8.0f * 3.0f)
						touchAction = 303;
				}

				// Right column while a tile is selected: 101 shrinks, 102 grows, 103 and 104
				// rotate by +10 and -10 degrees, and 105 deletes. Delete is only set for
				// selectedIndex above 0, so tile 0 cannot be deleted.
				if(xPos > screenWidth - screenHeight / 8.0f && yPos < screenHeight - screenHeight / 8.0f && selectionMode == 1){
					hitFound = 1;
					if(yPos >= 0 && yPos < screenHeight / 8.0f)
						touchAction = 101;
					if(yPos >= screenHeight / 8.0f && yPos < screenHeight / 8.0f * 2.0f)
						touchAction = 102;
					if(yPos >= screenHeight / 8.0f * 2.0f && yPos < screenHeight / 8.0f * 3.0f)
						touchAction = 103;
					if(yPos >= screenHeight / 8.0f * 3.0f && yPos < screenHeight / 8.0f * 4.0f)
						touchAction = 104;
					if(yPos >= screenHeight / 8.0f * 4.0f && yPos < screenHeight / 8.0f * 5.0f && selectedIndex > 0)
						touchAction = 105;
					// Any touch on this column marks the level as edited, whether or not a button
					// is then released.
					GameActivity.completedSinceEdit = false;
				}

				// Right column while a car is selected: 201 and 202 rotate by +10 and -10 degrees
				// and 203 deletes; delete is only set for selectedIndex above 0, so car 0 cannot
				// be deleted.
				if(xPos > screenWidth - screenHeight / 8.0f && yPos < screenHeight - screenHeight / 8.0f && selectionMode == 2){
					hitFound = 1;
					if(yPos >= 0 && yPos < screenHeight / 8.0f)
						touchAction = 201;
					if(yPos >= screenHeight / 8.0f && yPos < screenHeight / 8.0f * 2.0f)
						touchAction = 202;
					if(yPos >= screenHeight / 8.0f * 2.0f && yPos < screenHeight / 8.0f * 3.0f && selectedIndex > 0)
						touchAction = 203;
					GameActivity.completedSinceEdit = false;
				}

				// The bottom toolbar's contents depend on toolbarMenu. 0 is the top-level menu
				// with 4 entries; 1..4 are sub-menus with 11, 9, 7 and 10 entries. Button 1 of
				// each sub-menu goes back. Each button is screenHeight / 8.421 pixels wide.
				if(yPos > screenHeight - screenHeight / 8.0f){
					// Top-level bar: four slots, each opening the sub-menu of the same number on
					// release; paintButton is cleared on every touch here.
					if(GameActivity.toolbarMenu == 0) {
						hitFound = 1;
						GameActivity.paintButton = 0;
						// Slot k covers x from (k - 1) to k times screenHeight / 8.421. Example:
						// screenHeight 800 gives slots about 95 pixels wide, so x 200 falls in
						// slot 3.
						if(xPos >= 0 && xPos < screenHeight/8.421f) {
							touchAction = 1;
						}
						if(xPos >= screenHeight/8.421f && xPos < screenHeight/8.421f*2.0f) {
							touchAction = 2;
						}
						if(xPos >= screenHeight/8.421f*2.0f && xPos < screenHeight/8.421f*3.0f) {
							touchAction = 3;
						}
						if(xPos >= screenHeight/8.421f*3.0f && xPos < screenHeight/8.421f*4.0f) {
							touchAction = 4;
						}
					}

					if(GameActivity.toolbarMenu == 1) {
						hitFound = 1;
						if(xPos >= 0 && xPos < screenHeight/8.421f) {
							touchAction = 1;
						}
						if(xPos >= screenHeight/8.421f && xPos < screenHeight/8.421f*2.0f) {
							touchAction = 2;
						}
						if(xPos >= screenHeight/8.421f*2.0f && xPos < screenHeight/8.421f*3.0f) {
							touchAction = 3;
						}
						if(xPos >= screenHeight/8.421f*3.0f && xPos < screenHeight/8.421f*4.0f) {
							touchAction = 4;
						}
						if(xPos >= screenHeight/8.421f*4.0f && xPos < screenHeight/8.421f*5.0f) {
							touchAction = 5;
						}
						if(xPos >= screenHeight/8.421f*5.0f && xPos < screenHeight/8.421f*6.0f) {
							touchAction = 6;
						}
						if(xPos >= screenHeight/8.421f*6.0f && xPos < screenHeight/8.421f*7.0f) {
							touchAction = 7;
						}
						if(xPos >= screenHeight/8.421f*7.0f && xPos < screenHeight/8.421f*8.0f) {
							touchAction = 8;
						}
						if(xPos >= screenHeight/8.421f*8.0f && xPos < screenHeight/8.421f*9.0f) {
							touchAction = 9;
						}
						if(xPos >= screenHeight/8.421f*9.0f && xPos < screenHeight/8.421f*10.0f) {
							touchAction = 10;
						}
						if(xPos >= screenHeight/8.421f*10.0f && xPos < screenHeight/8.421f*11.0f) {
							touchAction = 11;
						}
						// Any slot but the back button in slot 1 marks the level as edited.
						if(touchAction > 1) GameActivity.completedSinceEdit = false;
					}
					if(GameActivity.toolbarMenu == 2) {
						hitFound = 1;
						if(xPos >= 0 && xPos < screenHeight/8.421f) {
							touchAction = 1;
						}
						if(xPos >= screenHeight/8.421f && xPos < screenHeight/8.421f*2.0f) {
							touchAction = 2;
						}
						if(xPos >= screenHeight/8.421f*2.0f && xPos < screenHeight/8.421f*3.0f) {
							touchAction = 3;
						}
						if(xPos >= screenHeight/8.421f*3.0f && xPos < screenHeight/8.421f*4.0f) {
							touchAction = 4;
						}
						if(xPos >= screenHeight/8.421f*4.0f && xPos < screenHeight/8.421f*5.0f) {
							touchAction = 5;
						}
						if(xPos >= screenHeight/8.421f*5.0f && xPos < screenHeight/8.421f*6.0f) {
							touchAction = 6;
						}
						if(xPos >= screenHeight/8.421f*6.0f && xPos < screenHeight/8.421f*7.0f) {
							touchAction = 7;
						}
						if(xPos >= screenHeight/8.421f*7.0f && xPos < screenHeight/8.421f*8.0f) {
							touchAction = 8;
						}
						if(xPos >= screenHeight/8.421f*8.0f && xPos < screenHeight/8.421f*9.0f) {
							touchAction = 9;
						}
						if(touchAction > 1) GameActivity.completedSinceEdit = false;
					}
					if(GameActivity.toolbarMenu == 3) {
						hitFound = 1;
						if(xPos >= 0 && xPos < screenHeight/8.421f) {
							touchAction = 1;
						}
						if(xPos >= screenHeight/8.421f && xPos < screenHeight/8.421f*2.0f) {
							touchAction = 2;
						}
						if(xPos >= screenHeight/8.421f*2.0f && xPos < screenHeight/8.421f*3.0f) {
							touchAction = 3;
						}
						if(xPos >= screenHeight/8.421f*3.0f && xPos < screenHeight/8.421f*4.0f) {
							touchAction = 4;
						}
						if(xPos >= screenHeight/8.421f*4.0f && xPos < screenHeight/8.421f*5.0f) {
							touchAction = 5;
						}
						if(xPos >= screenHeight/8.421f*5.0f && xPos < screenHeight/8.421f*6.0f) {
							touchAction = 6;
						}
						if(xPos >= screenHeight/8.421f*6.0f && xPos < screenHeight/8.421f*7.0f) {
							touchAction = 7;
						}
						if(touchAction > 1) GameActivity.completedSinceEdit = false;
					}
					if(GameActivity.toolbarMenu == 4) {
						hitFound = 1;
						if(xPos >= 0 && xPos < screenHeight/8.421f) {
							touchAction = 1;
						}
						if(xPos >= screenHeight/8.421f && xPos < screenHeight/8.421f*2.0f) {
							touchAction = 2;
						}
						if(xPos >= screenHeight/8.421f*2.0f && xPos < screenHeight/8.421f*3.0f) {
							touchAction = 3;
						}
						if(xPos >= screenHeight/8.421f*3.0f && xPos < screenHeight/8.421f*4.0f) {
							touchAction = 4;
						}
						if(xPos >= screenHeight/8.421f*4.0f && xPos < screenHeight/8.421f*5.0f) {
							touchAction = 5;
						}
						if(xPos >= screenHeight/8.421f*5.0f && xPos < screenHeight/8.421f*6.0f) {
							touchAction = 6;
						}
						if(xPos >= screenHeight/8.421f*6.0f && xPos < screenHeight/8.421f*7.0f) {
							touchAction = 7;
						}
						if(xPos >= screenHeight/8.421f*7.0f && xPos < screenHeight/8.421f*8.0f) {
							touchAction = 8;
						}
						if(xPos >= screenHeight/8.421f*8.0f && xPos < screenHeight/8.421f*9.0f) {
							touchAction = 9;
						}
						if(xPos >= screenHeight/8.421f*9.0f && xPos < screenHeight/8.421f*10.0f) {
							touchAction = 10;
						}
						if(touchAction > 1) GameActivity.completedSinceEdit = false;
					}
				}
			}

			// A touch outside every button area clears touchAction, so a button fires only if the
			// finger is still on it when it lifts.
			if(hitFound == 0) touchAction = 0;

			if(evtCode == MotionEvent.ACTION_UP) {
				// Tile edits act on tileList.get(selectedIndex); codes 101 to 105 are only set
				// while selectionMode is 1.
				if(touchAction > 100 && touchAction < 200) {
					// Other tiles change size in steps of 0.5 within 1.1 < scaleX < 2.9. Their
					// height follows only when scaleY > 0.9, so the thin 0.05 tiles keep their
					// height.
					if(selectedIndex > 0) {
						if(touchAction == 101 && GameActivity.tileList.get(selectedIndex).scaleX > 1.1f) {
							GameActivity.tileList.get(selectedIndex).scaleX-=0.5f;
							if(GameActivity.tileList.get(selectedIndex).scaleY > 0.9f) {
								GameActivity.tileList.get(selectedIndex).scaleY-=0.5f;
							}
						}
						// Example: a new tile at scaleX 1 grows to 1.5, 2.0, 2.5 and 3.0, then
						// stops because 3.0 is not below 2.9; shrinking from 3.0 comes back down
						// to 1.0, which is not above 1.1.
						if(touchAction == 102 && GameActivity.tileList.get(selectedIndex).scaleX < 2.9f) {
							GameActivity.tileList.get(selectedIndex).scaleX+=0.5f;
							if(GameActivity.tileList.get(selectedIndex).scaleY > 0.9f) {
								GameActivity.tileList.get(selectedIndex).scaleY+=0.5f;
							}
						}
					}
					// Tile 0 keeps its aspect by changing both sides together, within a narrower
					// range (2.3 < scaleX < 3.1).
					if(selectedIndex == 0 && touchAction == 101 && GameActivity.tileList.get(selectedIndex).scaleX > 2.3f) {
						GameActivity.tileList.get(selectedIndex).scaleX-=0.5f;
						GameActivity.tileList.get(selectedIndex).scaleY-=0.5f;
					}
					// Example: tile 0 starts at 2.2 by 1.1, grows to 2.7 by 1.6 and then 3.2 by
					// 2.1, and shrinks back only as far as 2.2, since 2.2 is not above 2.3.
					if(selectedIndex == 0 && touchAction == 102 && GameActivity.tileList.get(selectedIndex).scaleX < 3.1f) {
						GameActivity.tileList.get(selectedIndex).scaleX+=0.5f;
						GameActivity.tileList.get(selectedIndex).scaleY+=0.5f;
					}
					if(touchAction ==103) {
						GameActivity.tileList.get(selectedIndex).angle+=10;
					}
					if(touchAction ==104) {
						GameActivity.tileList.get(selectedIndex).angle-=10;
					}
					// Keeps the angle within 0 to 360 after a 10 degree step: 360 stays 360, 370
					// becomes 10 and -10 becomes 350.
					if(GameActivity.tileList.get(selectedIndex).angle > 360){
						GameActivity.tileList.get(selectedIndex).angle-=360;
					}
					if(GameActivity.tileList.get(selectedIndex).angle < 0){
						GameActivity.tileList.get(selectedIndex).angle+=360;
					}
					// After deleting, the tile count is reduced so that tileCount still matches
					// tileList.size(). The selection is cleared because the old index may no
					// longer exist.
					if(touchAction == 105) {
						GameActivity.tileList.remove(selectedIndex);
						selectedIndex = 0;
						selectionMode = 0;
						GameActivity.selectionMode = 0;
						GameActivity.selectionIndex = 0;
						GameActivity.tileCount--;
					}
				}

				// Car edits mirror the tile edits without resizing; codes 201 to 203 are only set
				// while selectionMode is 2.
				if(touchAction > 200 && touchAction < 300) {
					if(touchAction == 201) {
						GameActivity.activeObjects.get(selectedIndex).angle+=10;
					}
					if(touchAction == 202) {
						GameActivity.activeObjects.get(selectedIndex).angle-=10;
					}
					if(GameActivity.activeObjects.get(selectedIndex).angle > 360){
						GameActivity.activeObjects.get(selectedIndex).angle-=360;
					}
					if(GameActivity.activeObjects.get(selectedIndex).angle < 0){
						GameActivity.activeObjects.get(selectedIndex).angle+=360;
					}
					if(touchAction == 203) {
						GameActivity.activeObjects.remove(selectedIndex);
						selectedIndex = 0;
						selectionMode = 0;
						GameActivity.selectionMode = 0;
						GameActivity.selectionIndex = 0;
						// carCount drops with the removal so it still equals activeObjects.size().
						GameActivity.carCount--;
					}
				}

				// Left column actions: 301 test drive, 302 save, 303 submit.
				if(touchAction > 300) {
					if(touchAction == 301) {

						// Starts a test drive from car 0. The camera and the start pose are taken
						// from it, and input values (throttle, steering) are reset so the car
						// does not move until touched.
						GameActivity.playerCar.startAngle = (int) -GameActivity.activeObjects.get(0).angle;
						GameActivity.playerCar.startPosX = (int) GameActivity.activeObjects.get(0).centerX;
						GameActivity.playerCar.startPosY = (int) GameActivity.activeObjects.get(0).centerY;
						GameActivity.playerCar.angle = GameActivity.playerCar.startAngle;
						GameActivity.playerCar.centerX = GameActivity.playerCar.startPosX;
						GameActivity.playerCar.centerY = GameActivity.playerCar.startPosY;
						GameActivity.playerCar.throttle = 0;
						GameActivity.playerCar.steering = 0;

						selectionMode = 0;
						selectedIndex = 0;
						GameActivity.selectionMode = 0;
						GameActivity.selectionIndex = 0;
						// Resets bannerFrames and gives the drive 3 lives.
						GameActivity.bannerFrames = 0;
						GameActivity.livesRemaining = 3;

						double cornerAngle, distance;
						float halfWidthSquared, halfHeight;
						// Computes the four corners of tile 0 with half extents 50 * scaleX and 50 *
						// scaleY. cornerAngle is the corner angle and distance is the half diagonal.
						// Example: scaleX 2.2 and scaleY 1.1 give 110 by 55, a half diagonal of 123.0
						// and an angle of 26.57 degrees. Corners are taken at cornerAngle, 180 - cornerAngle,
						// 180 + cornerAngle and 360 - cornerAngle.
						cornerAngle = Math.toDegrees(Math.atan(1.0f * GameActivity.tileList.get(0).scaleY / GameActivity.tileList.get(0).scaleX));
						halfWidthSquared = 50.0f * GameActivity.tileList.get(0).scaleX * (GameActivity.tileList.get(0).scaleX * 50.0f);
						halfHeight = 50.0f * GameActivity.tileList.get(0).scaleY;
						distance = Math.sqrt(GameActivity.tileList.get(0).scaleY * 50.0f * halfHeight + halfWidthSquared);

						GameActivity.playerCar.spotX1 = (int)(GameActivity.tileList.get(0).centerX + (Math.cos(Math.toRadians(-GameActivity.tileList.get(0).angle + cornerAngle)) * distance));
						GameActivity.playerCar.spotY1 = (int)(GameActivity.tileList.get(0).centerY + (Math.sin(Math.toRadians(-GameActivity.tileList.get(0).angle + cornerAngle)) * distance));
						GameActivity.playerCar.spotX2 = (int)(GameActivity.tileList.get(0).centerX + (Math.cos(Math.toRadians(-GameActivity.tileList.get(0).angle + 180 - cornerAngle)) * distance));
						GameActivity.playerCar.spotY2 = (int)(GameActivity.tileList.get(0).centerY + (Math.sin(Math.toRadians(-GameActivity.tileList.get(0).angle + 180 - cornerAngle)) * distance));
						GameActivity.playerCar.spotX3 = (int)(GameActivity.tileList.get(0).centerX + (Math.cos(Math.toRadians(-GameActivity.tileList.get(0).angle + 180 + cornerAngle)) * distance));
						GameActivity.playerCar.spotY3 = (int)(GameActivity.tileList.get(0).centerY + (Math.sin(Math.toRadians(-GameActivity.tileList.get(0).angle + 180 + cornerAngle)) * distance));
						GameActivity.playerCar.spotX4 = (int)(GameActivity.tileList.get(0).centerX + (Math.cos(Math.toRadians(-GameActivity.tileList.get(0).angle + 360 - cornerAngle)) * distance));
						GameActivity.playerCar.spotY4 = (int)(GameActivity.tileList.get(0).centerY + (Math.sin(Math.toRadians(-GameActivity.tileList.get(0).angle + 360 - cornerAngle)) * distance));

						// Loads the shape outlines car1..car9 from raw resources. The first line
						// is the point count, then one line per point with x in columns 0..2 and y
						// in columns 4..6. A shape belongs to model 200 + i.
						for(int i=1;i<10;i++)
						{
							String NewCarName = "car" + Integer.toString(i);
							int resID = getResources().getIdentifier(NewCarName, "raw", getPackageName());
							InputStream inStream = getResources().openRawResource(resID);
							BufferedReader inputReader = new BufferedReader(new InputStreamReader(inStream));
							String strLine2;
							int pointCount;
							try {
								strLine2 = inputReader.readLine();
								pointCount = Integer.parseInt(strLine2);

								for(int j = 0;j<pointCount;j++)
								{
									strLine2 = inputReader.readLine();
									// Only a car whose model equals 200 + i keeps these points;
									// for other models the lines are read and passed over.
									if(GameActivity.playerCar.model == i + 200) {
										GameActivity.playerCar.shapeXs[j] = Integer.parseInt(strLine2.substring(0,3));
										GameActivity.playerCar.shapeYs[j] = Integer.parseInt(strLine2.substring(4,7));
									}
									// Every car in activeObjects is checked, so all cars of the
									// same model get the same outline.
									for(int k = 0; k < GameActivity.carCount; k++)
									{
										if(GameActivity.activeObjects.get(k).model == i + 200)
										{
											GameActivity.activeObjects.get(k).shapeXs[j] = Integer.parseInt(strLine2.substring(0,3));
											GameActivity.activeObjects.get(k).shapeYs[j] = Integer.parseInt(strLine2.substring(4,7));
										}
									}
								}
								if(GameActivity.playerCar.model == i + 200) {
									// Index 99 of the shape arrays holds the point count, apart
									// from the points stored from index 0 upward.
									GameActivity.playerCar.shapeXs[99] = pointCount;
									GameActivity.playerCar.shapeYs[99] = pointCount;
								}
								for(int k = 0; k < GameActivity.carCount; k++)
								{
									if(GameActivity.activeObjects.get(k).model == i + 200)
									{
										GameActivity.activeObjects.get(k).shapeXs[99] = pointCount;
										GameActivity.activeObjects.get(k).shapeYs[99] = pointCount;
									}
								}
								// An IOException leaves that outline partly read and the loop
								// moves on to the next resource.
								inStream.close();
								inputReader.close();
							} catch (IOException e) {
							}
						}

						// Setting testDriving last switches onTouchEvent to its driving branch
						// from the next event onward.
						GameActivity.toolbarMenu = 0;
						GameActivity.paintButton = 0;
						GameActivity.testDriving = true;
					}

					// Save: writes the whole level as <name>.lev in the editor directory on
					// external storage, in the layout the loader in onCreate reads, or asks for a
					// name first.
					if(touchAction == 302) {

						File sdCard = Environment.getExternalStorageDirectory();

						if(GameActivity.editorLevelName != "-") {
							// Creates the directory when needed; opening the FileOutputStream
							// replaces any earlier save under the same name.
							new File(sdCard + "/data/com.velnonor.free/editor").mkdirs();
							File file = new File(sdCard+"/data/com.velnonor.free/editor", GameActivity.editorLevelName + ".lev");
							try {
								FileOutputStream os = new FileOutputStream(file);
								BufferedOutputStream bf=new BufferedOutputStream(os);
								String strLine;
								int i, j;

								// Two lines holding "0" start the file; the loader skips both.
								strLine = "0";
								strLine+="\n";

								byte[] mybytes = strLine.getBytes();
								bf.write(mybytes);

								strLine = "0";
								strLine+="\n";

								mybytes = strLine.getBytes();
								bf.write(mybytes);

								// Header: car 0's angle in 3 digits, brought into 0 to 360 by one
								// wrap, then its x and y in 5 digits each, all on one line with no
								// separators.
								GameActivity.playerCar.startAngle = (int) GameActivity.activeObjects.get(0).angle;
								if(GameActivity.playerCar.startAngle < 0) GameActivity.playerCar.startAngle += 360;
								if(GameActivity.playerCar.startAngle > 360) GameActivity.playerCar.startAngle -= 360;
								if(GameActivity.playerCar.startAngle < 10) {
									strLine = "00";
									strLine += GameActivity.playerCar.startAngle;
								}
								if(GameActivity.playerCar.startAngle < 100 && GameActivity.playerCar.startAngle >= 10) {
									strLine = "0";
									strLine += GameActivity.playerCar.startAngle;
								}
								if(GameActivity.playerCar.startAngle >= 100) {
									strLine = Integer.toString(GameActivity.playerCar.startAngle);
								}

								mybytes = strLine.getBytes();
								bf.write(mybytes);

								GameActivity.playerCar.startPosX = (int) GameActivity.activeObjects.get(0).centerX;
								// Zero padding to 5 columns. Example: 2400 becomes "02400" and
								// 12345 stays "12345", filling the 5 columns the loader reads for
								// values 0 to 99999.
								if(GameActivity.playerCar.startPosX < 10) {
									strLine = "0000";
									strLine += GameActivity.playerCar.startPosX;
								}
								if(GameActivity.playerCar.startPosX >= 10 && GameActivity.playerCar.startPosX < 100) {
									strLine = "000";
									strLine += GameActivity.playerCar.startPosX;
								}
								if(GameActivity.playerCar.startPosX >= 100 && GameActivity.playerCar.startPosX < 1000) {
									strLine = "00";
									strLine += GameActivity.playerCar.startPosX;
								}
								if(GameActivity.playerCar.startPosX >= 1000 && GameActivity.playerCar.startPosX < 10000) {
									strLine = "0";
									strLine += GameActivity.playerCar.startPosX;
								}
								if(GameActivity.playerCar.startPosX >= 10000) {
									strLine = Integer.toString(GameActivity.playerCar.startPosX);
								}

								mybytes = strLine.getBytes();
								bf.write(mybytes);

								GameActivity.playerCar.startPosY = (int) GameActivity.activeObjects.get(0).centerY;
								if(GameActivity.playerCar.startPosY < 10) {
									strLine = "0000";
									strLine += GameActivity.playerCar.startPosY;
								}
								if(GameActivity.playerCar.startPosY >= 10 && GameActivity.playerCar.startPosY < 100) {
									strLine = "000";
									strLine += GameActivity.playerCar.startPosY;
								}
								if(GameActivity.playerCar.startPosY >= 100 && GameActivity.playerCar.startPosY < 1000) {
									strLine = "00";
									strLine += GameActivity.playerCar.startPosY;
								}
								if(GameActivity.playerCar.startPosY >= 1000 && GameActivity.playerCar.startPosY < 10000) {
									strLine = "0";
									strLine += GameActivity.playerCar.startPosY;
								}
								if(GameActivity.playerCar.startPosY >= 10000) {
									strLine = Integer.toString(GameActivity.playerCar.startPosY);
								}

								// Only y ends the header line with a newline.
								strLine+="\n";
								mybytes = strLine.getBytes();
								bf.write(mybytes);

								// Fixed line that the loader reads past without using.
								strLine = "00000 00000 50000 50000";
								strLine+="\n";
								mybytes = strLine.getBytes();
								bf.write(mybytes);

								// Recomputes the four corners of tile 0 exactly as the test drive
								// branch does and stores them on playerCar before writing them.
								double cornerAngle, distance;
								float halfWidthSquared, halfHeight;
								cornerAngle = Math.toDegrees(Math.atan(1.0f * GameActivity.tileList.get(0).scaleY / GameActivity.tileList.get(0).scaleX));
								halfWidthSquared = 50.0f * GameActivity.tileList.get(0).scaleX * (GameActivity.tileList.get(0).scaleX * 50.0f);
								halfHeight = 50.0f * GameActivity.tileList.get(0).scaleY;
								distance = Math.sqrt(GameActivity.tileList.get(0).scaleY * 50.0f * halfHeight + halfWidthSquared);

								GameActivity.playerCar.spotX1 = (int)(GameActivity.tileList.get(0).centerX + (Math.cos(Math.toRadians(-GameActivity.tileList.get(0).angle + cornerAngle)) * distance));
								GameActivity.playerCar.spotY1 = (int)(GameActivity.tileList.get(0).centerY + (Math.sin(Math.toRadians(-GameActivity.tileList.get(0).angle + cornerAngle)) * distance));
								GameActivity.playerCar.spotX2 = (int)(GameActivity.tileList.get(0).centerX + (Math.cos(Math.toRadians(-GameActivity.tileList.get(0).angle + 180 - cornerAngle)) * distance));
								GameActivity.playerCar.spotY2 = (int)(GameActivity.tileList.get(0).centerY + (Math.sin(Math.toRadians(-GameActivity.tileList.get(0).angle + 180 - cornerAngle)) * distance));
								GameActivity.playerCar.spotX3 = (int)(GameActivity.tileList.get(0).centerX + (Math.cos(Math.toRadians(-GameActivity.tileList.get(0).angle + 180 + cornerAngle)) * distance));
								GameActivity.playerCar.spotY3 = (int)(GameActivity.tileList.get(0).centerY + (Math.sin(Math.toRadians(-GameActivity.tileList.get(0).angle + 180 + cornerAngle)) * distance));
								GameActivity.playerCar.spotX4 = (int)(GameActivity.tileList.get(0).centerX + (Math.cos(Math.toRadians(-GameActivity.tileList.get(0).angle + 360 - cornerAngle)) * distance));
								GameActivity.playerCar.spotY4 = (int)(GameActivity.tileList.get(0).centerY + (Math.sin(Math.toRadians(-GameActivity.tileList.get(0).angle + 360 - cornerAngle)) * distance));

								// Each corner becomes one line: x padded to 5 digits, then y
								// padded to 5 digits and a newline.
								i = GameActivity.playerCar.spotX1;

								if(i < 10) {
									strLine = "0000";
									strLine+=Integer.toString(i);
								}
								if(i >= 10 && i < 100) {
									strLine = "000";
									strLine+=Integer.toString(i);
								}
								if(i >= 100 && i < 1000) {
									strLine = "00";
									strLine+=Integer.toString(i);
								}
								if(i >= 1000 && i < 10000) {
									strLine = "0";
									strLine+=Integer.toString(i);
								}
								if(i >= 10000) {
									strLine = "";
									strLine+=Integer.toString(i);
								}
								mybytes = strLine.getBytes();
								bf.write(mybytes);

								i = GameActivity.playerCar.spotY1;

								if(i < 10) {
									strLine = "0000";
									strLine+=Integer.toString(i);
									strLine+="\n";
								}
								if(i >= 10 && i < 100) {
									strLine = "000";
									strLine+=Integer.toString(i);
									strLine+="\n";
								}
								if(i >= 100 && i < 1000) {
									strLine = "00";
									strLine+=Integer.toString(i);
									strLine+="\n";
								}
								if(i >= 1000 && i < 10000) {
									strLine = "0";
									strLine+=Integer.toString(i);
									strLine+="\n";
								}
								if(i >= 10000) {
									strLine = "";
									strLine+=Integer.toString(i);
									strLine+="\n";
								}
								mybytes = strLine.getBytes();
								bf.write(mybytes);

								i = GameActivity.playerCar.spotX2;

								if(i < 10) {
									strLine = "0000";
									strLine+=Integer.toString(i);
								}
								if(i >= 10 && i < 100) {
									strLine = "000";
									strLine+=Integer.toString(i);
								}
								if(i >= 100 && i < 1000) {
									strLine = "00";
									strLine+=Integer.toString(i);
								}
								if(i >= 1000 && i < 10000) {
									strLine = "0";
									strLine+=Integer.toString(i);
								}
								if(i >= 10000) {
									strLine = "";
									strLine+=Integer.toString(i);
								}
								mybytes = strLine.getBytes();
								bf.write(mybytes);

								i = GameActivity.playerCar.spotY2;

								if(i < 10) {
									strLine = "0000";
									strLine+=Integer.toString(i);
									strLine+="\n";
								}
								if(i >= 10 && i < 100) {
									strLine = "000";
									strLine+=Integer.toString(i);
									strLine+="\n";
								}
								if(i >= 100 && i < 1000) {
									strLine = "00";
									strLine+=Integer.toString(i);
									strLine+="\n";
								}
								if(i >= 1000 && i < 10000) {
									strLine = "0";
									strLine+=Integer.toString(i);
									strLine+="\n";
								}
								if(i >= 10000) {
									strLine = "";
									strLine+=Integer.toString(i);
									strLine+="\n";
								}
								mybytes = strLine.getBytes();
								bf.write(mybytes);

								i = GameActivity.playerCar.spotX3;

								if(i < 10) {
									strLine = "0000";
									strLine+=Integer.toString(i);
								}
								if(i >= 10 && i < 100) {
									strLine = "000";
									strLine+=Integer.toString(i);
								}
								if(i >= 100 && i < 1000) {
									strLine = "00";
									strLine+=Integer.toString(i);
								}
								if(i >= 1000 && i < 10000) {
									strLine = "0";
									strLine+=Integer.toString(i);
								}
								if(i >= 10000) {
									strLine = "";
									strLine+=Integer.toString(i);
								}
								mybytes = strLine.getBytes();
								bf.write(mybytes);

								i = GameActivity.playerCar.spotY3;

								if(i < 10) {
									strLine = "0000";
									strLine+=Integer.toString(i);
									strLine+="\n";
								}
								if(i >= 10 && i < 100) {
									strLine = "000";
									strLine+=Integer.toString(i);
									strLine+="\n";
								}
								if(i >= 100 && i < 1000) {
									strLine = "00";
									strLine+=Integer.toString(i);
									strLine+="\n";
								}
								if(i >= 1000 && i < 10000) {
									strLine = "0";
									strLine+=Integer.toString(i);
									strLine+="\n";
								}
								if(i >= 10000) {
									strLine = "";
									strLine+=Integer.toString(i);
									strLine+="\n";
								}
								mybytes = strLine.getBytes();
								bf.write(mybytes);

								i = GameActivity.playerCar.spotX4;

								if(i < 10) {
									strLine = "0000";
									strLine+=Integer.toString(i);
								}
								if(i >= 10 && i < 100) {
									strLine = "000";
									strLine+=Integer.toString(i);
								}
								if(i >= 100 && i < 1000) {
									strLine = "00";
									strLine+=Integer.toString(i);
								}
								if(i >= 1000 && i < 10000) {
									strLine = "0";
									strLine+=Integer.toString(i);
								}
								if(i >= 10000) {
									strLine = "";
									strLine+=Integer.toString(i);
								}
								mybytes = strLine.getBytes();
								bf.write(mybytes);

								i = GameActivity.playerCar.spotY4;

								if(i < 10) {
									strLine = "0000";
									strLine+=Integer.toString(i);
									strLine+="\n";
								}
								if(i >= 10 && i < 100) {
									strLine = "000";
									strLine+=Integer.toString(i);
									strLine+="\n";
								}
								if(i >= 100 && i < 1000) {
									strLine = "00";
									strLine+=Integer.toString(i);
									strLine+="\n";
								}
								if(i >= 1000 && i < 10000) {
									strLine = "0";
									strLine+=Integer.toString(i);
									strLine+="\n";
								}
								if(i >= 10000) {
									strLine = "";
									strLine+=Integer.toString(i);
									strLine+="\n";
								}
								mybytes = strLine.getBytes();
								bf.write(mybytes);

								// Grid size line; the loader reads 300 from columns 0 to 2 and 300
								// from columns 4 to 6.
								strLine = "300 300";
								strLine+="\n";
								mybytes = strLine.getBytes();
								bf.write(mybytes);

								// Each cell becomes one character: 48 to 57 are the ASCII codes of
								// the digits 0 to 9, and 10, written after each row of 300 cells,
								// is the newline.
								int iChar = 32;
								for(i=0;i<300;i++)
								{
									for(j = 0;j<300;j++)
									{
										if(GameActivity.levelGrid.tiles[i][j] == 0) iChar = 48;
										if(GameActivity.levelGrid.tiles[i][j] == 1) iChar = 49;
										if(GameActivity.levelGrid.tiles[i][j] == 2) iChar = 50;
										if(GameActivity.levelGrid.tiles[i][j] == 3) iChar = 51;
										if(GameActivity.levelGrid.tiles[i][j] == 4) iChar = 52;
										if(GameActivity.levelGrid.tiles[i][j] == 5) iChar = 53;
										if(GameActivity.levelGrid.tiles[i][j] == 6) iChar = 54;
										if(GameActivity.levelGrid.tiles[i][j] == 7) iChar = 55;
										if(GameActivity.levelGrid.tiles[i][j] == 8) iChar = 56;
										if(GameActivity.levelGrid.tiles[i][j] == 9) iChar = 57;
										bf.write(iChar);
									}
									iChar = 10;
									bf.write(iChar);
								}

								// Tile count line, then one line per tile in tileList order, so
								// tile 0 stays first when loaded.
								strLine = Integer.toString(GameActivity.tileCount);
								strLine+="\n";
								mybytes = strLine.getBytes();
								bf.write(mybytes);

								for(j=0;j<GameActivity.tileCount;j++)
								{
									// Each tile line: x and y padded to 5 digits, angle to 3,
									// sizes times 100 to 3, then the type, in the columns the
									// loader in onCreate reads.
									i = GameActivity.tileList.get(j).centerX;

									if(i < 10) {
										strLine = "0000";
										strLine+=Integer.toString(i);
									}
									if(i >= 10 && i < 100) {
										strLine = "000";
										strLine+=Integer.toString(i);
									}
									if(i >= 100 && i < 1000) {
										strLine = "00";
										strLine+=Integer.toString(i);
									}
									if(i >= 1000 && i < 10000) {
										strLine = "0";
										strLine+=Integer.toString(i);
									}
									if(i >= 10000) {
										strLine = "";
										strLine+=Integer.toString(i);
									}
									mybytes = strLine.getBytes();
									bf.write(mybytes);

									i = GameActivity.tileList.get(j).centerY;

									if(i < 10) {
										strLine = "0000";
										strLine+=Integer.toString(i);
									}
									if(i >= 10 && i < 100) {
										strLine = "000";
										strLine+=Integer.toString(i);
									}
									if(i >= 100 && i < 1000) {
										strLine = "00";
										strLine+=Integer.toString(i);
									}
									if(i >= 1000 && i < 10000) {
										strLine = "0";
										strLine+=Integer.toString(i);
									}
									if(i >= 10000) {
										strLine = "";
										strLine+=Integer.toString(i);
									}
									mybytes = strLine.getBytes();
									bf.write(mybytes);

									i = GameActivity.tileList.get(j).angle;

									// The tile angle gets one wrap into 0 to 360 and is padded to
									// 3 digits.
									if(i < 0) i += 360;
									if(i > 360) i -= 360;
									if(i < 10) {
										strLine = "00";
										strLine+=Integer.toString(i);
									}
									if(i >= 10 && i < 100) {
										strLine = "0";
										strLine+=Integer.toString(i);
									}
									if(i >= 100 && i < 1000) {
										strLine = "";
										strLine+=Integer.toString(i);
									}

									mybytes = strLine.getBytes();
									bf.write(mybytes);

									// Sizes are written as scaleX and scaleY times 100, truncated, in
									// 3 digits. Example: 2.2 becomes "220", and 0.05 becomes
									// "005".
									i = (int) (GameActivity.tileList.get(j).scaleX * 100);

									if(i < 10) {
										strLine = "00";
										strLine+=Integer.toString(i);
									}
									if(i >= 10 && i < 100) {
										strLine = "0";
										strLine+=Integer.toString(i);
									}
									if(i >= 100 && i < 1000) {
										strLine = "";
										strLine+=Integer.toString(i);
									}
									mybytes = strLine.getBytes();
									bf.write(mybytes);

									i = (int) (GameActivity.tileList.get(j).scaleY * 100);

									if(i < 10) {
										strLine = "00";
										strLine+=Integer.toString(i);
									}
									if(i >= 10 && i < 100) {
										strLine = "0";
										strLine+=Integer.toString(i);
									}
									if(i >= 100 && i < 1000) {
										strLine = "";
										strLine+=Integer.toString(i);
									}
									mybytes = strLine.getBytes();
									bf.write(mybytes);

									// The type is written unpadded; the types set in this class
									// (301 to 308, 400 to 405 and 499) all have 3 digits, matching
									// the 3 columns the loader reads.
									i = GameActivity.tileList.get(j).type;

									strLine = Integer.toString(i);
									strLine+="\n";

									mybytes = strLine.getBytes();
									bf.write(mybytes);
								}

								// Car count line holds the number of cars after car 0; the loader
								// adds one back for car 0.
								i = GameActivity.carCount - 1;

								strLine = Integer.toString(i);
								strLine+="\n";

								mybytes = strLine.getBytes();
								bf.write(mybytes);

								// Cars from index 1 on: path length line, one line per path point,
								// then speed, angle and model on one line. Car 0 is stored only in
								// the header.
								for(j=1;j<GameActivity.carCount;j++)
								{
									i = GameActivity.activeObjects.get(j).pathLength;
									strLine = Integer.toString(i);
									strLine+="\n";
									mybytes = strLine.getBytes();
									bf.write(mybytes);

									for(i = 0;i<GameActivity.activeObjects.get(j).pathLength;i++)
									{
										// Path points use the same 5-digit padding as the header,
										// x and y on one line.
										int pointX = GameActivity.activeObjects.get(j).pathXs[i];

										if(pointX < 10) {
											strLine = "0000";
											strLine+=Integer.toString(pointX);
										}
										if(pointX >= 10 && pointX < 100) {
											strLine = "000";
											strLine+=Integer.toString(pointX);
										}
										if(pointX >= 100 && pointX < 1000) {
											strLine = "00";
											strLine+=Integer.toString(pointX);
										}
										if(pointX >= 1000 && pointX < 10000) {
											strLine = "0";
											strLine+=Integer.toString(pointX);
										}
										if(pointX >= 10000) {
											strLine = "";
											strLine+=Integer.toString(pointX);
										}

										mybytes = strLine.getBytes();
										bf.write(mybytes);

										int pointY = GameActivity.activeObjects.get(j).pathYs[i];

										if(pointY < 10) {
											strLine = "0000";
											strLine+=Integer.toString(pointY);
											strLine+="\n";
										}
										if(pointY >= 10 && pointY < 100) {
											strLine = "000";
											strLine+=Integer.toString(pointY);
											strLine+="\n";
										}
										if(pointY >= 100 && pointY < 1000) {
											strLine = "00";
											strLine+=Integer.toString(pointY);
											strLine+="\n";
										}
										if(pointY >= 1000 && pointY < 10000) {
											strLine = "0";
											strLine+=Integer.toString(pointY);
											strLine+="\n";
										}
										if(pointY >= 10000) {
											strLine = "";
											strLine+=Integer.toString(pointY);
											strLine+="\n";
										}

										mybytes = strLine.getBytes();
										bf.write(mybytes);
									}

									// speed field, always zero
									strLine = "000";
									mybytes = strLine.getBytes();
									bf.write(mybytes);

									// The car angle gets one wrap into 0 to 360 and is padded to 3
									// digits.
									int carAngle = (int) GameActivity.activeObjects.get(j).angle;
									if(carAngle < 0)
									{
										carAngle = 360 + carAngle;
									}
									if(carAngle > 360)
									{
										carAngle = carAngle - 360;
									}
									if(carAngle < 10) {
										strLine = "00";
										strLine+=Integer.toString(carAngle);
									}
									if(carAngle >= 10 && carAngle < 100) {
										strLine = "0";
										strLine+=Integer.toString(carAngle);
									}
									if(carAngle >= 100 && carAngle < 1000) {
										strLine = "";
										strLine+=Integer.toString(carAngle);
									}

									mybytes = strLine.getBytes();
									bf.write(mybytes);

									// The model is written unpadded after the angle; models 201 to
									// 209 set in this class fill the 3 columns the loader reads.
									i = GameActivity.activeObjects.get(j).model;

									strLine = Integer.toString(i);
									strLine+="\n";

									mybytes = strLine.getBytes();
									bf.write(mybytes);
								}

								// The success toast appears only after every write and close has
								// succeeded; any exception skips it and nothing is shown.
								bf.close();
								os.close();
								Toast.makeText(LevelEditor.this,"Level Saved Succesfully",Toast.LENGTH_LONG).show();
							} catch (Exception e) {
							}
						}
						else
						{
							// No level name yet: asks for one; SaveLevelListener gets the text
							// field, and Cancel goes to NoopClickListener.
							AlertDialog.Builder builder=new AlertDialog.Builder(this);
							builder.setTitle("Enter Level Name");

							final EditText editorNameField = new EditText(this);
							builder.setView(editorNameField);

							builder.setPositiveButton("Save", new SaveLevelListener(this,editorNameField));
							builder.setNegativeButton("Cancel", new NoopClickListener(this));

							builder.show();
						}
					}

					// Submitting needs the level completed since its last edit. Every edit sets
					// completedSinceEdit to false.
					if(touchAction == 303) {
						if(GameActivity.completedSinceEdit == false) {
							Toast.makeText(LevelEditor.this,"You must first complete the level before submitting it",Toast.LENGTH_LONG).show();
						}

						if(GameActivity.completedSinceEdit == true) {
							try {
								// The online id is read from the first line of the private file
								// online.prk. If that file cannot be read, a new random UUID is
								// taken as the id and written there.
								FileInputStream fstream = openFileInput("online.prk");
								DataInputStream in = new DataInputStream(fstream);
								BufferedReader br = new BufferedReader(new InputStreamReader(in));

								// Only the first line is used as the id, and it is also stored in
								// GameActivity.googleId.
								this.onlineId = br.readLine();
								GameActivity.googleId = this.onlineId;

								br.close();
								in.close();
								fstream.close();
							} catch(Exception e) {
								try {
									// The new id is written, followed by a line holding one space.
									OutputStreamWriter outputLevelWriter = new OutputStreamWriter(openFileOutput("online.prk",MODE_PRIVATE));
									GameActivity.googleId = this.onlineId = UUID.randomUUID().toString();
									outputLevelWriter.write(this.onlineId + "\n");
									outputLevelWriter.write(" ");
									outputLevelWriter.close();
								} catch (Exception e2) {
								}
							}

							// Submission itself is left to LoginListener on Yes; No goes to
							// NoOpDialogListener.
							AlertDialog.Builder builder=new AlertDialog.Builder(this);
							builder.setMessage("Are you sure you want to submit this level in the Online Levels section?");
							builder.setPositiveButton("Yes", new LoginListener(this));
							builder.setNegativeButton("No", new NoOpDialogListener(this));

							builder.create().show();
						}
					}
				}

				// In the top-level bar, releasing on slot n opens sub-menu n; paintButton is
				// cleared so no paint value carries over.
				if(GameActivity.toolbarMenu == 0 && touchAction > 0 && touchAction < 100) {
					GameActivity.toolbarMenu = touchAction;
					GameActivity.paintButton = 0;
				} else if(touchAction < 100) {
					if(GameActivity.toolbarMenu == 1) {
						// Button 1 returns to the top-level bar and stops painting.
						if(touchAction == 1) { GameActivity.paintButton = 0; GameActivity.toolbarMenu = 0;}
						// In sub-menu 1 the chosen button is stored in paintButton as the cell value
						// plus 2. 0 means no value is selected, and a tap then selects objects
						// instead of painting cells.
						if(touchAction > 1) { GameActivity.paintButton = touchAction; selectionMode = 0; selectedIndex = 0; GameActivity.selectionMode = 0; GameActivity.selectionIndex = 0; }
						// A tap, meaning a release with no drag, in the editing area: selects an
						// object when no paint value is chosen, otherwise paints one cell.
						if(touchAction == 0 && dragMoved == 0) {

							if(GameActivity.paintButton == 0) {

								double tx, ty;
								tx = GameActivity.playerCar.centerX + (touchDownX - screenWidth / 2) / (screenHeight / 8.0f) * 100.0f;
								ty = GameActivity.playerCar.centerY + (touchDownY - screenHeight / 2) / (screenHeight / 8.0f) * 100.0f;
								hitType = 0;
								double X1, Y1, X2, Y2, X3, Y3, X4, Y4;
								double Area1, Area2, Area3, Area4;
								// Tiles are tested first and cars after, and each hit overwrites
								// the one before, so a matching car wins over any tile and a later
								// tile over an earlier one.
								for(int ij=0;ij<GameActivity.tileCount;ij++){
									X1 = GameActivity.tileList.get(ij).centerX + Math.cos(Math.toRadians(-GameActivity.tileList.get(ij).angle + 45)) * 70.710678 * GameActivity.tileList.get(ij).scaleX;
									Y1 = GameActivity.tileList.get(ij).centerY + Math.sin(Math.toRadians(-GameActivity.tileList.get(ij).angle + 45)) * 70.710678 * GameActivity.tileList.get(ij).scaleX;

									X2 = GameActivity.tileList.get(ij).centerX + Math.cos(Math.toRadians(-GameActivity.tileList.get(ij).angle + 135)) * 70.710678 * GameActivity.tileList.get(ij).scaleX;
									Y2 = GameActivity.tileList.get(ij).centerY + Math.sin(Math.toRadians(-GameActivity.tileList.get(ij).angle + 135)) * 70.710678 * GameActivity.tileList.get(ij).scaleX;

									X3 = GameActivity.tileList.get(ij).centerX + Math.cos(Math.toRadians(-GameActivity.tileList.get(ij).angle + 225)) * 70.710678 * GameActivity.tileList.get(ij).scaleX;
									Y3 = GameActivity.tileList.get(ij).centerY + Math.sin(Math.toRadians(-GameActivity.tileList.get(ij).angle + 225)) * 70.710678 * GameActivity.tileList.get(ij).scaleX;

									X4 = GameActivity.tileList.get(ij).centerX + Math.cos(Math.toRadians(-GameActivity.tileList.get(ij).angle + 315)) * 70.710678 * GameActivity.tileList.get(ij).scaleX;
									Y4 = GameActivity.tileList.get(ij).centerY + Math.sin(Math.toRadians(-GameActivity.tileList.get(ij).angle + 315)) * 70.710678 * GameActivity.tileList.get(ij).scaleX;

									Area1 = triangleArea(distance(X1 - X2, Y1 - Y2), distance(X2 - X3, Y2 - Y3), distance(X3 - X1, Y3 - Y1));
									Area2 = triangleArea(distance(X1 - X2, Y1 - Y2), distance(X2 - tx, Y2 - ty), distance(tx - X1, ty - Y1));
									Area3 = triangleArea(distance(X1 - tx, Y1 - ty), distance(tx - X3, ty - Y3), distance(X3 - X1, Y3 - Y1));
									Area4 = triangleArea(distance(tx - X2, ty - Y2), distance(X2 - X3, Y2 - Y3), distance(X3 - tx, Y3 - ty));
									if(Math.abs(Area1 - Area2 - Area3 - Area4) < 1) {
										selectionMode = 1;
										selectedIndex = ij;
										GameActivity.selectionMode = selectionMode;
										GameActivity.selectionIndex = selectedIndex;
										hitType = 1;
									}

									Area1 = triangleArea(distance(X1 - X4, Y1 - Y4), distance(X4 - X3, Y4 - Y3), distance(X3 - X1, Y3 - Y1));
									Area2 = triangleArea(distance(X1 - X4, Y1 - Y4), distance(X4 - tx, Y4 - ty), distance(tx - X1, ty - Y1));
									Area3 = triangleArea(distance(X1 - tx, Y1 - ty), distance(tx - X3, ty - Y3), distance(X3 - X1, Y3 - Y1));
									Area4 = triangleArea(distance(tx - X4, ty - Y4), distance(X4 - X3, Y4 - Y3), distance(X3 - tx, Y3 - ty));
									if(Math.abs(Area1 - Area2 - Area3 - Area4) < 1) {
										selectionMode = 1;
										selectedIndex = ij;
										GameActivity.selectionMode = selectionMode;
										GameActivity.selectionIndex = selectedIndex;
										hitType = 1;
									}
								}
								for(int ij=0;ij<GameActivity.carCount;ij++){
									X1 = GameActivity.activeObjects.get(ij).centerX + Math.cos(Math.toRadians(-GameActivity.activeObjects.get(ij).angle + 26.565051177)) * 111.803399;
									Y1 = GameActivity.activeObjects.get(ij).centerY + Math.sin(Math.toRadians(-GameActivity.activeObjects.get(ij).angle + 26.565051177)) * 111.803399;

									X2 = GameActivity.activeObjects.get(ij).centerX + Math.cos(Math.toRadians(-GameActivity.activeObjects.get(ij).angle + 153.434948823)) * 111.803399;
									Y2 = GameActivity.activeObjects.get(ij).centerY + Math.sin(Math.toRadians(-GameActivity.activeObjects.get(ij).angle + 153.434948823)) * 111.803399;

									X3 = GameActivity.activeObjects.get(ij).centerX + Math.cos(Math.toRadians(-GameActivity.activeObjects.get(ij).angle + 206.565051177)) * 111.803399;
									Y3 = GameActivity.activeObjects.get(ij).centerY + Math.sin(Math.toRadians(-GameActivity.activeObjects.get(ij).angle + 206.565051177)) * 111.803399;

									X4 = GameActivity.activeObjects.get(ij).centerX + Math.cos(Math.toRadians(-GameActivity.activeObjects.get(ij).angle + 333.434948823)) * 111.803399;
									Y4 = GameActivity.activeObjects.get(ij).centerY + Math.sin(Math.toRadians(-GameActivity.activeObjects.get(ij).angle + 333.434948823)) * 111.803399;

									Area1 = triangleArea(distance(X1 - X2, Y1 - Y2), distance(X2 - X3, Y2 - Y3), distance(X3 - X1, Y3 - Y1));
									Area2 = triangleArea(distance(X1 - X2, Y1 - Y2), distance(X2 - tx, Y2 - ty), distance(tx - X1, ty - Y1));
									Area3 = triangleArea(distance(X1 - tx, Y1 - ty), distance(tx - X3, ty - Y3), distance(X3 - X1, Y3 - Y1));
									Area4 = triangleArea(distance(tx - X2, ty - Y2), distance(X2 - X3, Y2 - Y3), distance(X3 - tx, Y3 - ty));
									if(Math.abs(Area1 - Area2 - Area3 - Area4) < 1) {
										selectionMode = 2;
										selectedIndex = ij;
										GameActivity.selectionMode = selectionMode;
										GameActivity.selectionIndex = selectedIndex;
										hitType = 2;
									}

									Area1 = triangleArea(distance(X1 - X4, Y1 - Y4), distance(X4 - X3, Y4 - Y3), distance(X3 - X1, Y3 - Y1));
									Area2 = triangleArea(distance(X1 - X4, Y1 - Y4), distance(X4 - tx, Y4 - ty), distance(tx - X1, ty - Y1));
									Area3 = triangleArea(distance(X1 - tx, Y1 - ty), distance(tx - X3, ty - Y3), distance(X3 - X1, Y3 - Y1));
									Area4 = triangleArea(distance(tx - X4, ty - Y4), distance(X4 - X3, Y4 - Y3), distance(X3 - tx, Y3 - ty));
									if(Math.abs(Area1 - Area2 - Area3 - Area4) < 1) {
										selectionMode = 2;
										selectedIndex = ij;
										GameActivity.selectionMode = selectionMode;
										GameActivity.selectionIndex = selectedIndex;
										hitType = 2;
									}
								}
								// A tap on nothing clears the shared selection fields.
								if(hitType == 0 && dragMoved == 0) {
									GameActivity.selectionMode = 0;
									GameActivity.selectionIndex = 0;
								}
							} else {
								// Cell under the finger: world position divided by 100. Example:
								// camera at (2400, 2800) and a tap at the screen centre gives
								// column 24 and row 28, so tiles[28][24] gets paintButton - 2.
								gridX = (int) ((GameActivity.playerCar.centerX + (dragStartX - screenWidth / 2) / (screenHeight / 8.0f) * 100.0f) / 100.0f);
								gridY = (int) ((GameActivity.playerCar.centerY + (dragStartY - screenHeight / 2) / (screenHeight / 8.0f) * 100.0f) / 100.0f);
								GameActivity.levelGrid.tiles[gridY][gridX] = GameActivity.paintButton - 2;
							}
						}
					}
					// Sub-menu 2 adds a tile of type 300 + touchAction - 1, so buttons 2 to 9 give
					// types 301 to 308, placed at the camera centre with scale 1 and angle 0, and
					// selects it.
					if(GameActivity.toolbarMenu == 2) {
						if(touchAction == 1) { GameActivity.paintButton = 0; GameActivity.toolbarMenu = 0;}
						if(touchAction > 1) {
							// The check passes for counts up to 494, so at most 495 tiles can
							// exist after adding.
							if(GameActivity.tileCount < 495) {
								GameActivity.tileTemplate.angle = 0;
								GameActivity.tileTemplate.type = touchAction + 300 -1;
								GameActivity.tileTemplate.scaleX = 1;
								GameActivity.tileTemplate.scaleY = 1;
								GameActivity.tileTemplate.centerX = (int) GameActivity.playerCar.centerX;
								GameActivity.tileTemplate.centerY = (int) GameActivity.playerCar.centerY;
								GameActivity.tileList.add(new Vehicle(GameActivity.tileTemplate));
								// The new tile is last in tileList, so its index is tileCount - 1.
								GameActivity.tileCount+=1;

								selectionMode = 1;
								selectedIndex = GameActivity.tileCount-1;
								GameActivity.selectionMode = selectionMode;
								GameActivity.selectionIndex = selectedIndex;
							}
							else
							{
								Toast.makeText(this,"Maximum number of objects reached",Toast.LENGTH_SHORT).show();
							}
						}
					}

					// Sub-menu 3 uses type 400 + touchAction - 2, so buttons 2 to 7 give 400 to
					// 405; button 2's tile is made thin with scaleY 0.05.
					if(GameActivity.toolbarMenu == 3) {
						if(touchAction == 1) { GameActivity.paintButton = 0; GameActivity.toolbarMenu = 0;}
						if(touchAction > 1) {
							if(GameActivity.tileCount < 495) {
								GameActivity.tileTemplate.angle = 0;
								GameActivity.tileTemplate.type = touchAction + 400 - 2;
								GameActivity.tileTemplate.scaleX = 1;
								GameActivity.tileTemplate.scaleY = 1;
								GameActivity.tileTemplate.centerX = (int) GameActivity.playerCar.centerX;
								GameActivity.tileTemplate.centerY = (int) GameActivity.playerCar.centerY;
								if(touchAction == 2) GameActivity.tileTemplate.scaleY = 0.05f;

								GameActivity.tileList.add(new Vehicle(GameActivity.tileTemplate));
								GameActivity.tileCount+=1;

								selectionMode = 1;
								selectedIndex = GameActivity.tileCount-1;
								GameActivity.selectionMode = selectionMode;
								GameActivity.selectionIndex = selectedIndex;
							}
							else
							{
								Toast.makeText(this,"Maximum number of objects reached",Toast.LENGTH_SHORT).show();
							}
						}
					}

					// Sub-menu 4 adds a car of model 200 + touchAction - 1, so buttons 2 to 10
					// give models 201 to 209, the same models the car1 to car9 outlines are loaded
					// for at the test drive. Its single path point is the camera centre.
					if(GameActivity.toolbarMenu == 4) {
						if(touchAction == 1) { GameActivity.paintButton = 0; GameActivity.toolbarMenu = 0;}
						if(touchAction > 1) {
							if(GameActivity.carCount < 495) {
								GameActivity.carTemplate.angle = 0;
								GameActivity.carTemplate.model = touchAction + 200 -1;
								GameActivity.carTemplate.centerX = (int) GameActivity.playerCar.centerX;
								GameActivity.carTemplate.centerY = (int) GameActivity.playerCar.centerY;
								GameActivity.carTemplate.pathLength = 1;
								GameActivity.carTemplate.pathXs[0] = (int) GameActivity.playerCar.centerX;
								GameActivity.carTemplate.pathYs[0] = (int) GameActivity.playerCar.centerY;
								GameActivity.carTemplate.speed = 0;
								GameActivity.activeObjects.add(new Car(GameActivity.carTemplate));
								GameActivity.carCount+=1;

								selectionMode = 2;
								selectedIndex = GameActivity.carCount-1;
								GameActivity.selectionMode = selectionMode;
								GameActivity.selectionIndex = selectedIndex;
							}
							else
							{
								Toast.makeText(this,"Maximum number of cars reached",Toast.LENGTH_SHORT).show();
							}
						}
					}
				}

				// Outside sub-menu 1 a tap in the editing area always selects, using the same tile
				// and car tests as above with the last hit winning; a tap on nothing with no
				// object drag clears the selection.
				if(GameActivity.toolbarMenu != 1 && touchAction == 0 && dragMoved == 0) {
					double tx, ty;
					tx = GameActivity.playerCar.centerX + (touchDownX - screenWidth / 2) / (screenHeight / 8.0f) * 100.0f;
					ty = GameActivity.playerCar.centerY + (touchDownY - screenHeight / 2) / (screenHeight / 8.0f) * 100.0f;
					hitType = 0;
					double X1, Y1, X2, Y2, X3, Y3, X4, Y4;
					double Area1, Area2, Area3, Area4;
					for(int ij=0;ij<GameActivity.tileCount;ij++){
						X1 = GameActivity.tileList.get(ij).centerX + Math.cos(Math.toRadians(-GameActivity.tileList.get(ij).angle + 45)) * 70.710678 * GameActivity.tileList.get(ij).scaleX;
						Y1 = GameActivity.tileList.get(ij).centerY + Math.sin(Math.toRadians(-GameActivity.tileList.get(ij).angle + 45)) * 70.710678 * GameActivity.tileList.get(ij).scaleX;

						X2 = GameActivity.tileList.get(ij).centerX + Math.cos(Math.toRadians(-GameActivity.tileList.get(ij).angle + 135)) * 70.710678 * GameActivity.tileList.get(ij).scaleX;
						Y2 = GameActivity.tileList.get(ij).centerY + Math.sin(Math.toRadians(-GameActivity.tileList.get(ij).angle + 135)) * 70.710678 * GameActivity.tileList.get(ij).scaleX;

						X3 = GameActivity.tileList.get(ij).centerX + Math.cos(Math.toRadians(-GameActivity.tileList.get(ij).angle + 225)) * 70.710678 * GameActivity.tileList.get(ij).scaleX;
						Y3 = GameActivity.tileList.get(ij).centerY + Math.sin(Math.toRadians(-GameActivity.tileList.get(ij).angle + 225)) * 70.710678 * GameActivity.tileList.get(ij).scaleX;

						X4 = GameActivity.tileList.get(ij).centerX + Math.cos(Math.toRadians(-GameActivity.tileList.get(ij).angle + 315)) * 70.710678 * GameActivity.tileList.get(ij).scaleX;
						Y4 = GameActivity.tileList.get(ij).centerY + Math.sin(Math.toRadians(-GameActivity.tileList.get(ij).angle + 315)) * 70.710678 * GameActivity.tileList.get(ij).scaleX;

						Area1 = triangleArea(distance(X1 - X2, Y1 - Y2), distance(X2 - X3, Y2 - Y3), distance(X3 - X1, Y3 - Y1));
						Area2 = triangleArea(distance(X1 - X2, Y1 - Y2), distance(X2 - tx, Y2 - ty), distance(tx - X1, ty - Y1));
						Area3 = triangleArea(distance(X1 - tx, Y1 - ty), distance(tx - X3, ty - Y3), distance(X3 - X1, Y3 - Y1));
						Area4 = triangleArea(distance(tx - X2, ty - Y2), distance(X2 - X3, Y2 - Y3), distance(X3 - tx, Y3 - ty));
						if(Math.abs(Area1 - Area2 - Area3 - Area4) < 1) {
							selectionMode = 1;
							selectedIndex = ij;
							GameActivity.selectionMode = selectionMode;
							GameActivity.selectionIndex = selectedIndex;
							hitType = 1;
						}

						Area1 = triangleArea(distance(X1 - X4, Y1 - Y4), distance(X4 - X3, Y4 - Y3), distance(X3 - X1, Y3 - Y1));
						Area2 = triangleArea(distance(X1 - X4, Y1 - Y4), distance(X4 - tx, Y4 - ty), distance(tx - X1, ty - Y1));
						Area3 = triangleArea(distance(X1 - tx, Y1 - ty), distance(tx - X3, ty - Y3), distance(X3 - X1, Y3 - Y1));
						Area4 = triangleArea(distance(tx - X4, ty - Y4), distance(X4 - X3, Y4 - Y3), distance(X3 - tx, Y3 - ty));
						if(Math.abs(Area1 - Area2 - Area3 - Area4) < 1) {
							selectionMode = 1;
							selectedIndex = ij;
							GameActivity.selectionMode = selectionMode;
							GameActivity.selectionIndex = selectedIndex;
							hitType = 1;
						}
					}
					for(int ij=0;ij<GameActivity.carCount;ij++){
						X1 = GameActivity.activeObjects.get(ij).centerX + Math.cos(Math.toRadians(-GameActivity.activeObjects.get(ij).angle + 26.565051177)) * 111.803399;
						Y1 = GameActivity.activeObjects.get(ij).centerY + Math.sin(Math.toRadians(-GameActivity.activeObjects.get(ij).angle + 26.565051177)) * 111.803399;

						X2 = GameActivity.activeObjects.get(ij).centerX + Math.cos(Math.toRadians(-GameActivity.activeObjects.get(ij).angle + 153.434948823)) * 111.803399;
						Y2 = GameActivity.activeObjects.get(ij).centerY + Math.sin(Math.toRadians(-GameActivity.activeObjects.get(ij).angle + 153.434948823)) * 111.803399;

						X3 = GameActivity.activeObjects.get(ij).centerX + Math.cos(Math.toRadians(-GameActivity.activeObjects.get(ij).angle + 206.565051177)) * 111.803399;
						Y3 = GameActivity.activeObjects.get(ij).centerY + Math.sin(Math.toRadians(-GameActivity.activeObjects.get(ij).angle + 206.565051177)) * 111.803399;

						X4 = GameActivity.activeObjects.get(ij).centerX + Math.cos(Math.toRadians(-GameActivity.activeObjects.get(ij).angle + 333.434948823)) * 111.803399;
						Y4 = GameActivity.activeObjects.get(ij).centerY + Math.sin(Math.toRadians(-GameActivity.activeObjects.get(ij).angle + 333.434948823)) * 111.803399;

						Area1 = triangleArea(distance(X1 - X2, Y1 - Y2), distance(X2 - X3, Y2 - Y3), distance(X3 - X1, Y3 - Y1));
						Area2 = triangleArea(distance(X1 - X2, Y1 - Y2), distance(X2 - tx, Y2 - ty), distance(tx - X1, ty - Y1));
						Area3 = triangleArea(distance(X1 - tx, Y1 - ty), distance(tx - X3, ty - Y3), distance(X3 - X1, Y3 - Y1));
						Area4 = triangleArea(distance(tx - X2, ty - Y2), distance(X2 - X3, Y2 - Y3), distance(X3 - tx, Y3 - ty));
						if(Math.abs(Area1 - Area2 - Area3 - Area4) < 1) {
							selectionMode = 2;
							selectedIndex = ij;
							GameActivity.selectionMode = selectionMode;
							GameActivity.selectionIndex = selectedIndex;
							hitType = 2;
						}

						Area1 = triangleArea(distance(X1 - X4, Y1 - Y4), distance(X4 - X3, Y4 - Y3), distance(X3 - X1, Y3 - Y1));
						Area2 = triangleArea(distance(X1 - X4, Y1 - Y4), distance(X4 - tx, Y4 - ty), distance(tx - X1, ty - Y1));
						Area3 = triangleArea(distance(X1 - tx, Y1 - ty), distance(tx - X3, ty - Y3), distance(X3 - X1, Y3 - Y1));
						Area4 = triangleArea(distance(tx - X4, ty - Y4), distance(X4 - X3, Y4 - Y3), distance(X3 - tx, Y3 - ty));
						if(Math.abs(Area1 - Area2 - Area3 - Area4) < 1) {
							selectionMode = 2;
							selectedIndex = ij;
							GameActivity.selectionMode = selectionMode;
							GameActivity.selectionIndex = selectedIndex;
							hitType = 2;
						}
					}
					if(hitType == 0 && dragMoved == 0 && handleType == 0) {
						selectionMode = 0;
						selectedIndex = 0;
						GameActivity.selectionMode = 0;
						GameActivity.selectionIndex = 0;
					}
				}

				// End of gesture: the next touch starts a new one with fresh start points, no
				// drag, no object handle and no button code.
				dragStartX = -1;
				dragMoved = 0;
				handleType = 0;
				touchAction = 0;
			}

			// On cancel, a pending top-level slot still opens its sub-menu, and the gesture ends.
			if(evtCode == MotionEvent.ACTION_CANCEL) {
				if(GameActivity.toolbarMenu == 0 && touchAction > 0) {GameActivity.toolbarMenu = touchAction;}
				dragStartX = -1;
				dragMoved = 0;
				touchAction = 0;
			}
		}
		else {
			// Test drive: a release or cancel zeroes all controls; otherwise every pointer is read
			// again on each event.
			boolean released = false;
			if(evtCode == MotionEvent.ACTION_UP) {
				// touchAction 1 was set by an earlier event on the top-left corner, so lifting the
				// finger there ends the test drive.
				if(touchAction == 1) {
					GameActivity.testDriving = false;
				}
				// Lifting the last finger zeroes throttle and steering and clears the wheel state,
				// so the next wheel touch starts fresh with wheelTouchAngle 0.
				GameActivity.playerCar.throttle = 0;
				GameActivity.wheelTouchAngle = 0;
				GameActivity.wheelRotation = 0;
				GameActivity.playerCar.steering = 0;
				released = true;
			}
			// Cancel is handled the same way as a release.
			if(evtCode == MotionEvent.ACTION_CANCEL) {
				if(touchAction == 1) {
					GameActivity.testDriving = false;
				}
				GameActivity.playerCar.throttle = 0;
				GameActivity.wheelTouchAngle = 0;
				GameActivity.wheelRotation = 0;
				GameActivity.playerCar.steering = 0;
				released = true;
			}
			if(released == false) {
				// touchAction is reset on each event and set again only if some pointer is on the
				// top-left corner now.
				touchAction = 0;
				int steerFound = 0;
				int throttleFound = 0;

				for(int ii = 0; ii < touchCount; ii++){
					int xPos = (int) event.getX(ii);
					int yPos = (int) event.getY(ii);

					// Throttle strip: the right edge, screenHeight / 5 pixels wide. Zero is at 5/8
					// of the height; above it the value rises to +100 at 2/8, below it falls to
					// -100 at the bottom, then it is clamped. Example: screenHeight 800 puts zero
					// at y 500, and y 350 gives (500 - 350) / 300 * 100 = +50.
					if(xPos > screenWidth-(screenHeight/5)){
						float tempS = 0.0f;

						if(yPos >= screenHeight / 8.0f * 5.0f)
							tempS = -(yPos - screenHeight / 8.0f * 5.0f) / (screenHeight / 8.0f * 3.0f) * 100.0f;
						if(yPos < screenHeight / 8.0f * 5.0f)
							tempS = (screenHeight / 8.0f * 5.0f - yPos) / (screenHeight / 8.0f * 3.0f) * 100.0f;

						if(tempS > 100)
							tempS = 100;
						if(tempS < -100)
							tempS = -100;

						GameActivity.playerCar.throttle = (int) tempS;
						// With a single finger on the throttle, steering is zeroed, except in
						// steering-wheel mode (controlMode 2).
						if(touchCount == 1 && GameActivity.controlMode == 0)
							GameActivity.playerCar.steering = 0;
						throttleFound = 1;
					}

					// Slider steering, used with controlMode 0 or 1: the bottom fifth of the screen,
					// left three quarters. The centre is at a quarter of the width, mapping to
					// -100..+100. Example: width 1280 gives a centre at x 320, and x 480 gives
					// +50.
					if(xPos <= (screenWidth/4)*3 && yPos > (screenHeight/10)*8 && (GameActivity.controlMode == 0 || GameActivity.controlMode == 1)){
						float tempS = 0.0f;

						if(xPos < (screenWidth/4))
							tempS = (float) -(screenWidth/4 - xPos) / ((float) (screenWidth/4)) * 100;
						if(xPos > (screenWidth/4))
							tempS = (float) (xPos - screenWidth/4) / ((float) (screenWidth/4)) * 100;

						if(tempS > 100)
							tempS = 100;
						if(tempS < -100)
							tempS = -100;

						GameActivity.playerCar.steering = (int) tempS;
						// A single finger on the slider also zeroes throttle.
						if(touchCount == 1)
							GameActivity.playerCar.throttle = 0;
						steerFound = 1;
					}

					// Wheel steering, used with controlMode 2: the bottom-left square of half the
					// screen height, with its centre at a quarter of the height from the left and
					// from the bottom. y is flipped so that it points up.
					if(xPos <= screenHeight/2f && yPos > screenHeight/2f && GameActivity.controlMode == 2){
						float x0 = screenHeight/4f;
						float y0 = screenHeight/4f;
						float x = xPos;
						float y = screenHeight - yPos;
						float angle;

						x = x - x0;
						y = y - y0;

						// A zero x is replaced by a tiny value so that y / x is defined.
						if(x == 0)
							x = 0.00000001f;

						// Adding 180, and another 180 when x is negative, maps the finger angle
						// around the wheel centre to 90 to 450 degrees, increasing
						// counter-clockwise with y pointing up: right of centre gives 90 to 270
						// (180 straight right) and left of centre gives 270 to 450 (360 straight
						// left).
						angle = (float) Math.toDegrees(Math.atan(y/x));
						angle+=180.0f;

						if(x < 0)
							angle+=180.0f;

						if(y == 0 && x > 0)
							angle = 180.0f;
						if(y == 0 && x < 0)
							angle = 360.0f;

						if(x == 0 && y > 0)
							angle = 270.0f;
						if(x == 0 && y < 0 && GameActivity.wheelTouchAngle < 180)
							angle = 450.0f;
						if(x == 0 && y < 0 && GameActivity.wheelTouchAngle > 180)
							angle = 90.0f;

						// wheelTouchAngle holds the previous finger angle. A jump of more than 100
						// degrees is treated as crossing the 0/360 seam, and the previous angle is
						// shifted by 360 so that the difference stays small.
						if(angle - GameActivity.wheelTouchAngle > 100 && GameActivity.wheelTouchAngle != 0)
							GameActivity.wheelTouchAngle+=360;
						if(angle - GameActivity.wheelTouchAngle < -100 && GameActivity.wheelTouchAngle != 0)
							GameActivity.wheelTouchAngle-=360;

						// Example of the seam: a previous angle of 445 and a new one of 95 differ
						// by -350, so the previous becomes 85 and the turn counts as 10 degrees. A
						// previous angle of 0 means no earlier touch, so the first touch only
						// records its angle and adds no rotation.
						if(GameActivity.wheelTouchAngle == 0)
							GameActivity.wheelTouchAngle = angle;

						// wheelRotation accumulates the change in angle and is limited to ±150.
						// Dividing by 1.5 scales it to the -100..+100 steering range.
						if(GameActivity.wheelTouchAngle!=0)
							GameActivity.wheelRotation = GameActivity.wheelRotation - angle + GameActivity.wheelTouchAngle;

						if(GameActivity.wheelRotation > 150)
							GameActivity.wheelRotation = 150;
						if(GameActivity.wheelRotation < -150)
							GameActivity.wheelRotation = -150;

						GameActivity.wheelTouchAngle = angle;

						// Turning the finger counter-clockwise raises angle and lowers
						// wheelRotation. Example: going from 180 to 200 takes 20 off, giving
						// steering (int) (-20 / 1.5) = -13.
						GameActivity.playerCar.steering = (int) (GameActivity.wheelRotation/1.5f);

						if(touchCount == 1)
							GameActivity.playerCar.throttle = 0;
						steerFound = 1;
					}

					// Top-left square of screenHeight / 8 pixels; a release after touching it ends
					// the test drive.
					if(xPos < screenHeight/8 && yPos < screenHeight/8){
						touchAction = 1;
					}
				}

				// Any control that no pointer touched in this event returns to 0.
				if(throttleFound == 0)
					GameActivity.playerCar.throttle=0;
				if(steerFound == 0)
					GameActivity.playerCar.steering = 0;

				// ACTION_POINTER_UP still lists the lifting finger among the pointers, so the loop
				// above has just set its control; this clears the throttle or steering of the zone
				// that finger was in.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && evtCode == MotionEvent.ACTION_POINTER_UP) {
					int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT; // getX and getY take the lifted finger's index, not its id

					if(pointerIndex < touchCount)
					{
						if(event.getX(pointerIndex) > screenWidth-(screenHeight/5)){
							GameActivity.playerCar.throttle=0;
						}

						if(event.getX(pointerIndex) <= screenHeight/2f && event.getY(pointerIndex) > screenHeight/2f && GameActivity.controlMode == 2){
							GameActivity.playerCar.steering = 0;
						}

						if(event.getX(pointerIndex) <= (screenWidth/4)*3 && event.getY(pointerIndex) > (screenHeight/10)*8 && (GameActivity.controlMode < 2)){
							GameActivity.playerCar.steering = 0;
						}
					}
				}
			}
		}
		// Returns whatever the default Activity handler returns for the event.
		return super.onTouchEvent(event);
	}

}
