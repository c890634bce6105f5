/*
 * Runs one online race screen. onCreate loads a level text file from external storage into the
 * shared GameState: player start, four spots, tile grid, tile objects and cars with waypoint
 * paths. It then fills car outlines from raw resources and shows a GLSurfaceView drawn by
 * OnlinePlayRenderer. Accelerometer and touch callbacks write throttle and steering into
 * GameState.playerCar while a PlayLoopRunnable thread, started once per instance, runs alongside.
 * Each way of leaving goes through OnlinePause and finishes this activity. playPhase 1 tells the
 * next onCreate to keep the loaded level instead of reading it again.
 */
package com.velnonor.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OnlinePlay extends Activity implements SensorEventListener {
	/**
	 * Static flag, true during any touch event and cleared on ACTION_UP or ACTION_CANCEL.
	 */
	public static boolean touched;
	/**
	 * Display size cached in onCreate; every touch zone in onTouchEvent is measured from these.
	 */
	int screenWidth, screenHeight;
	SensorManager sensorManager;
	double tiltX, tiltY, tiltZ;
	/**
	 * Set true in onCreate and onResume, false in onPause.
	 */
	boolean visible;
	/**
	 * Guards startPolling so both onCreate and onResume can call it but only one thread starts per
	 * instance.
	 */
	boolean pollStarted;
	/**
	 * Latch for the pause buttons: set when a press starts a pause and cleared only once both
	 * buttons are released, so a held button pauses once.
	 */
	boolean pauseRequested;
	Handler handler = new Handler();

	void startPolling() {
		if (!this.pollStarted) {
			this.pollStarted = true;
			new Thread(new PlayLoopRunnable(this)).start();
		}
	}

	/**
	 * The controller-lost alert appears once per disconnect because controllerWasConnected is
	 * cleared first. Setting switchingActivity to 1 and playPhase to 1 before finish() makes
	 * onPause keep music and controller running and skip starting OnlinePause a second time.
	 */
	void handlePauseState() {
		if (GameState.controllerWasConnected && !GameState.controllerConnected) {
			GameState.controllerWasConnected = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Connection to MOGA controller was lost");
			builder.setCancelable(false);
			builder.setPositiveButton("Dismiss", null);
			builder.create().show();
		}
		if (!GameState.buttonStart && !GameState.mogaButtonSelect) {
			this.pauseRequested = false;
		}
		if ((GameState.buttonStart || GameState.mogaButtonSelect) && !this.pauseRequested) {
			this.pauseRequested = true;
			GameState.switchingActivity = 1;
			// Replaces startTime with now minus its old value, so a start timestamp becomes
			// elapsed milliseconds.
			GameState.startTime = System.currentTimeMillis() - GameState.startTime;
			GameState.playPhase = 1;
			finish();
			startActivity(new Intent(this, OnlinePause.class));
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		// Touch zones only act while both sticks read 0, so they are reset here.
		GameState.leftStickX = 0;
		GameState.rightStickY = 0;
		this.visible = true;
		this.pollStarted = false;
		startPolling();
		// permitAll lets the main thread do the disk reads that follow without StrictMode
		// complaints.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		GameState.frameCount = 0;
		GameState.showClock = true;
		this.sensorManager = ((SensorManager) getSystemService("sensor"));
		this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		GameState.levelGrid.maxX = 100000;
		GameState.levelGrid.maxY = 100000;
		GameState.levelGrid.minX = 0;
		GameState.levelGrid.minY = 0;
		// playPhase 0 means a fresh start and loads the level. Any other value means a return from
		// pause, which keeps the state already in GameState.
		if (GameState.playPhase == 0) {
			File sd = Environment.getExternalStorageDirectory();
			try {
				FileInputStream levelFile = new FileInputStream(sd + "/data/com.velnonor.free/online/level" + Integer.toString(GameState.currentLevel) + ".lvl");
				DataInputStream in = new DataInputStream(levelFile);
				BufferedReader br = new BufferedReader(new InputStreamReader(in));

				// The first two lines of the level file are skipped.
				br.readLine();
				br.readLine();
				String line = br.readLine();
				// Fixed-width fields: chars 0-2 become the negated start angle, 3-7 the start x,
				// 8-12 the start y. A line shorter than 13 chars throws and ends in the load-error
				// toast.
				GameState.playerCar.startAngle = -Integer.parseInt(line.substring(0, 3));
				GameState.playerCar.startPosX = Integer.parseInt(line.substring(3, 8));
				GameState.playerCar.startPosY = Integer.parseInt(line.substring(8, 13));
				GameState.playerCar.angle = GameState.playerCar.startAngle;
				GameState.playerCar.centerX = GameState.playerCar.startPosX;
				GameState.playerCar.centerY = GameState.playerCar.startPosY;

				// One line is skipped, then four lines each give a 5-digit x and a 5-digit y.
				br.readLine();
				line = br.readLine();
				GameState.playerCar.spotX1 = Integer.parseInt(line.substring(0, 5));
				GameState.playerCar.spotY1 = Integer.parseInt(line.substring(5, 10));
				line = br.readLine();
				GameState.playerCar.spotX2 = Integer.parseInt(line.substring(0, 5));
				GameState.playerCar.spotY2 = Integer.parseInt(line.substring(5, 10));
				line = br.readLine();
				GameState.playerCar.spotX3 = Integer.parseInt(line.substring(0, 5));
				GameState.playerCar.spotY3 = Integer.parseInt(line.substring(5, 10));
				line = br.readLine();
				GameState.playerCar.spotX4 = Integer.parseInt(line.substring(0, 5));
				GameState.playerCar.spotY4 = Integer.parseInt(line.substring(5, 10));

				// Grid dimensions followed by one line of digits per row
				line = br.readLine();
				// The header gives rows in chars 0-2 and columns in chars 4-6. For example, "012
				// 020" means 12 rows of 20 single-digit tiles. Rows past tiles.length are still
				// read and dropped, which keeps later sections aligned, and columns are clipped to
				// the row's length.
				int rowCount = Integer.parseInt(line.substring(0, 3));
				int columnCount = Integer.parseInt(line.substring(4, 7));
				for (int h = 0; h < rowCount; h++) {
					line = br.readLine();
					if (h >= GameState.levelGrid.tiles.length)
						continue;
					int columns = Math.min(columnCount, GameState.levelGrid.tiles[h].length);
					for (int q = 0; q < columns; q++) {
						GameState.levelGrid.tiles[h][q] = Integer.parseInt(line.substring(q, q + 1));
					}
				}

				line = br.readLine();
				// The count is capped at 499. Each entry line holds x, y, angle, two scale
				// percentages divided by 100 ("150" gives 1.5f) and a type.
				GameState.tileCount = Integer.parseInt(line);
				if (GameState.tileCount > 499)
					GameState.tileCount = 499;
				for (int j = 0; j < GameState.tileCount; j++) {
					GameState.tilePool[j] = new Vehicle();
					line = br.readLine();
					GameState.tilePool[j].centerX = Integer.parseInt(line.substring(0, 5));
					GameState.tilePool[j].centerY = Integer.parseInt(line.substring(5, 10));
					GameState.tilePool[j].angle = Integer.parseInt(line.substring(10, 13));
					GameState.tilePool[j].scaleX = Integer.parseInt(line.substring(13, 16)) / 100.0f;
					GameState.tilePool[j].scaleY = Integer.parseInt(line.substring(16, 19)) / 100.0f;
					GameState.tilePool[j].type = Integer.parseInt(line.substring(19, 22));
				}

				line = br.readLine();
				// The count is capped at 499. Each car has a waypoint-count line, that many
				// waypoint lines, then speed, angle and model as 3-digit fields. Waypoints beyond
				// the path arrays' capacity are read but not stored, and pathLength is the smaller
				// of the two. The car starts on its first waypoint.
				GameState.carCount = Integer.parseInt(line);
				if (GameState.carCount > 499)
					GameState.carCount = 499;
				for (int j = 0; j < GameState.carCount; j++) {
					GameState.objectPool[j] = new Car();
					line = br.readLine();
					int waypoints = Integer.parseInt(line);
					GameState.objectPool[j].pathLength = Math.min(waypoints,
							Math.min(GameState.objectPool[j].pathXs.length, GameState.objectPool[j].pathYs.length));
					for (int w = 0; w < waypoints; w++) {
						line = br.readLine();
						if (w >= GameState.objectPool[j].pathLength)
							continue;
						GameState.objectPool[j].pathXs[w] = Integer.parseInt(line.substring(0, 5));
						GameState.objectPool[j].pathYs[w] = Integer.parseInt(line.substring(5, 10));
					}
					GameState.objectPool[j].centerX = GameState.objectPool[j].pathXs[0];
					GameState.objectPool[j].centerY = GameState.objectPool[j].pathYs[0];
					line = br.readLine();
					GameState.objectPool[j].speed = Integer.parseInt(line.substring(0, 3));
					GameState.objectPool[j].angle = Integer.parseInt(line.substring(3, 6));
					GameState.objectPool[j].model = Integer.parseInt(line.substring(6, 9));
				}

				br.close();
				in.close();
				levelFile.close();
			} catch (Exception e) {
				GameState.carCount = 0; // a file cut short leaves counted cars unbuilt
				Toast.makeText(this, "An error occured while trying to load the level. If the error persists, delete the temporary files by clicking the button in the options menu of the game", Toast.LENGTH_LONG).show();
				// finish() does not end this method, so the outline loading and view setup below
				// still run after a failed load.
				finish();
			}
			// Load the outline of each car model; index 99 holds the point count
			for (int model = 1; model < 10; model++) {
				// Resources car1 to car9 match model values 201 to 209. The first line of each
				// gives the point count, and each following line gives x in chars 0-2 and y in
				// chars 4-6.
				int resourceId = getResources().getIdentifier("car" + Integer.toString(model), "raw", getPackageName());
				InputStream carData = getResources().openRawResource(resourceId);
				BufferedReader carReader = new BufferedReader(new InputStreamReader(carData));
				try {
					int rows = Integer.parseInt(carReader.readLine());
					for (int r = 0; r < rows; r++) {
						String nextLine = carReader.readLine();
						// Both the player's model and every car of the matching model take the same
						// outline points, each parsed from chars 0-2 and 4-6.
						if (GameState.playerCar.model == model + 200) {
							GameState.playerCar.shapeXs[r] = Integer.parseInt(nextLine.substring(0, 3));
							GameState.playerCar.shapeYs[r] = Integer.parseInt(nextLine.substring(4, 7));
						}
						for (int o = 0; o < GameState.carCount; o++) {
							if (GameState.objectPool[o].model == model + 200) {
								GameState.objectPool[o].shapeXs[r] = Integer.parseInt(nextLine.substring(0, 3));
								GameState.objectPool[o].shapeYs[r] = Integer.parseInt(nextLine.substring(4, 7));
							}
						}
					}
					if (GameState.playerCar.model == model + 200) {
						GameState.playerCar.shapeXs[99] = rows;
						GameState.playerCar.shapeYs[99] = rows;
					}
					for (int o = 0; o < GameState.carCount; o++) {
						if (GameState.objectPool[o].model == model + 200) {
							GameState.objectPool[o].shapeXs[99] = rows;
							GameState.objectPool[o].shapeYs[99] = rows;
						}
					}

					carData.close();
					carReader.close();
				} catch (IOException e) {
				}
			}
		} else {
			// Returning from pause resets the phase, so a later onPause from outside again starts
			// OnlinePause.
			GameState.playPhase = 0;
		}
		Display display = getWindowManager().getDefaultDisplay();
		GameState.screenWidth = display.getWidth();
		GameState.screenHeight = display.getHeight();
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();
		// requestWindowFeature must come before setContentView, which is why the view is built
		// after it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		GLSurfaceView mGLView = new GLSurfaceView(this);
		mGLView.setEGLConfigChooser(true);
		// This call replaces the chooser set on the line above with RGBA 8-8-8-8, a 16-bit depth
		// buffer and no stencil.
		mGLView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		mGLView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		mGLView.setZOrderOnTop(false);
		mGLView.setRenderer(new OnlinePlayRenderer(true, getApplicationContext()));
		setContentView(mGLView);
		// The clock is hidden while the level message is shown. Clearing showLevelMessage
		// afterwards means a later onCreate shows no message unless the flag is set again.
		if ((GameState.levelGrid.message != null) && GameState.showLevelMessage) {
			GameState.showClock = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(GameState.levelGrid.message);
			builder.setCancelable(false);
			builder.setPositiveButton("Dismiss", new PlayRetryDialogListener(this));
			builder.create().show();
		}
		GameState.showLevelMessage = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();

		this.visible = false;

		// switchingActivity 1 means the pause was started by this activity itself, through the pause
		// button or the corner tap. In that case the game stays active and the controller and
		// music are left running.
		if (GameState.switchingActivity == 0)
			GameState.appInForeground = false;

		if ((GameState.switchingActivity == 0) && (GameState.gameController != null)) {
			GameState.gameController.onPause();
		}
		if ((GameState.musicOn) && (GameState.switchingActivity == 0)) {
			try {
				GameState.musicPlayer.pause();
			} catch (Exception e) {
			}
		}
		// The activity finishes on every pause, so the next race screen is always a new instance.
		finish();

		// Phase 0 here means the pause came from outside this activity. Elapsed time is then
		// computed and OnlinePause started here, which the in-game pause paths already did
		// themselves.
		if (GameState.playPhase == 0) {
			GameState.startTime = System.currentTimeMillis() - GameState.startTime;
			startActivity(new Intent(this, OnlinePause.class));
		}
		this.sensorManager.unregisterListener(this);
		// Reset so the next outside pause is again treated as one.
		GameState.switchingActivity = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		startPolling();
		this.visible = true;
		if (GameState.gameController != null) {
			GameState.gameController.onResume();
		}
		MainMenu.startSyncThread();
		if (GameState.musicOn) {
			try {
				GameState.musicPlayer.start();
			} catch (Exception e) {
			}
		}
		// The listener is registered again because onPause unregistered it.
		this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Tilt only steers in control mode 1. The Y value is scaled by 20, negated in ROTATION_270
		// and clamped to ±100. For example, 3.0 gives 60 and 6.0 gives 120, which is clamped to
		// 100.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			this.tiltX = event.values[0];
			this.tiltY = event.values[1];
			this.tiltZ = event.values[2];
			if (GameState.controlMode == 1) {
				this.tiltY = (this.tiltY * 20.0D);
				if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270)
					this.tiltY = (-this.tiltY);
				GameState.playerCar.steering = ((int) this.tiltY);
				if (GameState.playerCar.steering < -100)
					GameState.playerCar.steering = -100;
				if (GameState.playerCar.steering > 100)
					GameState.playerCar.steering = 100;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int touchCount = event.getPointerCount();

		// ACTION_MASK strips the pointer-index bits, so ACTION_UP and ACTION_POINTER_UP compare
		// correctly.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		boolean released = false;
		touched = true;

		// Lifting the last finger releases every control. In tilt mode steering is left alone
		// because the accelerometer owns it.
		if (action == MotionEvent.ACTION_UP) {
			touched = false;
			GameState.playerCar.throttle = 0;
			GameState.wheelTouchAngle = 0;
			GameState.wheelRotation = 0;
			if (GameState.controlMode != 1)
				GameState.playerCar.steering = 0;
			released = true;
		}
		if (action == MotionEvent.ACTION_CANCEL) {
			touched = false;
			GameState.playerCar.throttle = 0;
			GameState.wheelTouchAngle = 0;
			GameState.wheelRotation = 0;
			if (GameState.controlMode != 1)
				GameState.playerCar.steering = 0;
			released = true;
		}

		if (!released) {
			boolean throttleUsed = false;
			boolean steeringUsed = false;
			for (int j = 0; j < touchCount; j++) {
				int x = (int) event.getX(j);
				int y = (int) event.getY(j);
				if ((GameState.leftStickX == 0.0F) && (GameState.rightStickY == 0.0F)) {
					// The pedal strip is the rightmost screenHeight/5 pixels, pivoting at 5/8 of
					// the height over a span of 3/8. With height 800 the pivot is 500 and the span
					// 300: y=200 gives 100, y=650 gives -50, and y=0 gives 166, which is clamped
					// to 100.
					if (x > this.screenWidth - this.screenHeight / 5) {
						float pedalValue = 0;
						if (y >= this.screenHeight / 8.0f * 5) {
							pedalValue = -(y - this.screenHeight / 8.0f * 5) / (this.screenHeight / 8.0f * 3.0f) * 100.0f;
						}
						if (y < this.screenHeight / 8.0f * 5) {
							pedalValue = (this.screenHeight / 8.0f * 5 - y) / (this.screenHeight / 8.0f * 3.0f) * 100.0f;
						}
						if (pedalValue > 100) {
							pedalValue = 100;
						}
						if (pedalValue < -100) {
							pedalValue = -100;
						}
						GameState.playerCar.throttle = ((int) pedalValue);
						// One finger on the pedal in slider mode also zeroes steering.
						if ((touchCount == 1) && (GameState.controlMode == 0)) {
							GameState.playerCar.steering = 0;
						}
						throttleUsed = true;
					}
					// The slider covers the left three quarters of the bottom fifth and is centred
					// at width/4. With width 1200 the centre is 300: x=150 gives -50, and x=900
					// gives 200, which is clamped to 100.
					if ((x <= this.screenWidth / 4 * 3) && (y > this.screenHeight / 10 * 8) && (GameState.controlMode == 0)) {
						float sliderSteering = 0;
						if (x < this.screenWidth / 4)
							sliderSteering = -(float) (this.screenWidth / 4 - x) / (this.screenWidth / 4) * 100.0F;
						if (x > this.screenWidth / 4)
							sliderSteering = (float) (x - this.screenWidth / 4) / (this.screenWidth / 4) * 100.0F;
						if (sliderSteering > 100.0F)
							sliderSteering = 100.0F;
						if (sliderSteering < -100.0F)
							sliderSteering = -100.0F;
						GameState.playerCar.steering = ((int) sliderSteering);
						if (touchCount == 1)
							GameState.playerCar.throttle = 0;
						steeringUsed = true;
					}
					// Steering wheel: accumulate the rotation of the touch around the wheel centre
					if (x <= this.screenHeight / 2.0F && y > this.screenHeight / 2.0F && GameState.controlMode == 2) {
						// The wheel centre sits screenHeight/4 from the left and bottom edges, and
						// offsetY flips y so up is positive.
						float circleX = this.screenHeight / 4.0F;
						float circleY = this.screenHeight / 4.0F;
						float offsetX = x - circleX;
						float offsetY = this.screenHeight - y - circleY;
						// A tiny offset avoids division by zero in atan. As a result, the offsetX
						// == 0 branches below never match.
						if (offsetX == 0)
							offsetX += 0.00000001f;
						// atan yields -90 to 90. Adding 180, and another 180 for the left half,
						// places the angle on a 90 to 450 degree scale.
						float relativeAngle = (float) Math.toDegrees(Math.atan(offsetY / offsetX)) + 180;
						if (offsetX < 0)
							relativeAngle += 180;
						if ((offsetY == 0) && (offsetX > 0))
							relativeAngle = 180;
						if ((offsetY == 0) && (offsetX < 0))
							relativeAngle = 360;
						if ((offsetX == 0) && (offsetY > 0))
							relativeAngle = 270;
						if ((offsetX == 0) && (offsetY < 0) && (GameState.wheelTouchAngle < 180))
							relativeAngle = 450;
						if ((offsetX == 0) && (offsetY < 0) && (GameState.wheelTouchAngle > 180))
							relativeAngle = 90;

						// A jump of more than 100 degrees is treated as crossing the wrap point,
						// so the previous angle shifts by 360 to keep the step small.
						if ((relativeAngle - GameState.wheelTouchAngle > 100) && (GameState.wheelTouchAngle != 0))
							GameState.wheelTouchAngle = (GameState.wheelTouchAngle + 360);
						if ((relativeAngle - GameState.wheelTouchAngle < -100) && (GameState.wheelTouchAngle != 0))
							GameState.wheelTouchAngle = (GameState.wheelTouchAngle - 360);

						// wheelTouchAngle 0 means no earlier sample, since up and cancel reset it.
						// The first sample becomes the baseline and adds zero rotation.
						if (GameState.wheelTouchAngle == 0)
							GameState.wheelTouchAngle = relativeAngle;
						if (GameState.wheelTouchAngle != 0)
							GameState.wheelRotation = GameState.wheelRotation - relativeAngle + GameState.wheelTouchAngle;

						if (GameState.wheelRotation > 150)
							GameState.wheelRotation = 150;
						if (GameState.wheelRotation < -150)
							GameState.wheelRotation = -150;
						GameState.wheelTouchAngle = relativeAngle;
						// Rotation is clamped to ±150 and divided by 1.5 to give steering within
						// ±100. For example, a previous angle of 200 and a current one of 190 add
						// 10 to the rotation, giving steering 6.
						GameState.playerCar.steering = ((int) (GameState.wheelRotation / 1.5f));
						if (touchCount == 1) {
							GameState.playerCar.throttle = 0;
						}
						steeringUsed = true;
					}
				}
				// The top-left screenHeight/8 square pauses the game. lastActionTime is refreshed
				// on every event there, so a pause fires only after at least 1000 ms without
				// touching the corner, and a held finger never pauses again.
				if ((x < this.screenHeight / 8) && (y < this.screenHeight / 8)) {
					if (System.currentTimeMillis() > GameState.lastActionTime + 1000L) {
						GameState.switchingActivity = 1;
						GameState.startTime = System.currentTimeMillis() - GameState.startTime;
						GameState.playPhase = 1;
						finish();
						startActivity(new Intent(this, OnlinePause.class));
					}
					GameState.lastActionTime = System.currentTimeMillis();
				}
			}
			// Controls that no finger reached in this event are released. Steering is only reset
			// in slider and wheel modes.
			if ((GameState.leftStickX == 0.0F) && (GameState.rightStickY == 0.0F)) {
				if (!throttleUsed) {
					GameState.playerCar.throttle = 0;
				}
				if (!steeringUsed && ((GameState.controlMode == 0) || (GameState.controlMode == 2))) {
					GameState.playerCar.steering = 0;
				}
				if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) && (action == MotionEvent.ACTION_POINTER_UP)) {
					// On a pointer-up event, controls under the lifted finger are released. The
					// lifted finger's index is compared against the count and then used.
					int pointerIndex = event.getActionIndex();
					if (pointerIndex < touchCount) {
						if (event.getX(pointerIndex) > this.screenWidth - this.screenHeight / 5) {
							GameState.playerCar.throttle = 0;
						}
						if ((event.getX(pointerIndex) <= this.screenHeight / 2.0F) && (event.getY(pointerIndex) > this.screenHeight / 2.0F) && (GameState.controlMode == 2)) {
							GameState.playerCar.steering = 0;
						}
						if ((event.getX(pointerIndex) <= this.screenWidth / 4 * 3) && (event.getY(pointerIndex) > this.screenHeight / 10 * 8) && (GameState.controlMode == 0))
							GameState.playerCar.steering = 0;
					}
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
