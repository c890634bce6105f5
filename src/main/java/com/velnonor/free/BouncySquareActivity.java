/*
 * Runs the driving screen: onCreate parses a fixed-width level resource and the car shape
 * resources into the shared GameState, then shows a GL view drawn by SquareRenderer and an
 * optional level-message dialog. Touch zones, the accelerometer and controller buttons write
 * throttle and steering onto GameState.playerCar, and any nonzero stick value makes touch and tilt
 * input stand aside. A BouncySquareTickLoop thread is started once per instance. Every pause
 * finishes the activity, and GameState.switchingActivity, set before the activity's own exits,
 * decides whether pausing also stops music and marks the app as backgrounded.
 */
package com.velnonor.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BouncySquareActivity extends Activity implements SensorEventListener {


	double sensorX;
	double sensorY;
	double sensorZ;
	SensorManager sensorManager;
	int screenWidth;
	int screenHeight;
	/**
	 * Set true on create and resume, false on pause.
	 */
	boolean resumed;
	/**
	 * Keeps startPolling from launching a second tick thread for this instance.
	 */
	boolean pollStarted;
	/**
	 * Latch so a held select button acts once; released only when select reads as up.
	 */
	boolean selectLocked;
	/**
	 * Latch for start and controller-select; released only when both read as up.
	 */
	boolean startLocked;
	/**
	 * True while the level-message dialog is open; dialog is only assigned when that dialog is
	 * built.
	 */
	boolean dialogShowing;
	AlertDialog dialog;
	Handler handler = new Handler();

	/**
	 * True from any touch event until an up or cancel arrives.
	 */
	public static boolean touching;

	/**
	 * onCreate clears the flag and calls this, and onResume calls it again, so the resume that
	 * follows creation starts no second thread.
	 */
	void startPolling() {
		if (!pollStarted) {
			pollStarted = true;
			new Thread(new BouncySquareTickLoop(this)).start();
		}
	}

	/**
	 * Reads button and connection state from GameState; the lock flags turn held buttons into
	 * single presses.
	 */
	void checkControllerStatus() {
		if (GameState.controllerWasConnected) {
			if (!GameState.controllerConnected) {
				// Clearing wasConnected shows the lost-connection alert once per disconnect rather
				// than on every call.
				GameState.controllerWasConnected = false;

				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setMessage("Connection to MOGA controller was lost");
				builder.setCancelable(false);
				builder.setPositiveButton("Dismiss", null);

				builder.create().show();

			}
		}

		if (!GameState.selectPressed) {
			selectLocked = false;
		}
		if (!GameState.buttonStart) {
			if (!GameState.mogaButtonSelect) {
				startLocked = false;
			}
		}

		if (GameState.selectPressed) {
			if (!selectLocked) {

				// Select only closes an open dialog; with no dialog a press does nothing and
				// selectLocked stays false.
				if (dialogShowing) {
					dialogShowing = false;
					selectLocked = true;

					dialog.dismiss();
				}
			}
		}
		if (GameState.buttonStart || GameState.mogaButtonSelect) {
			if (!startLocked) {
				startLocked = true;

				if (this.dialogShowing) {
					dialog.dismiss();

					dialogShowing = false;
				} else {
					// Debounce: at lastActionTime 5000 and a press at 5800 nothing finishes, yet
					// the stamp moves to 5800, so presses under a second apart keep deferring the
					// exit.
					if (System.currentTimeMillis() > GameState.lastActionTime + 1000) {
						// Marks this exit as chosen here, so onPause keeps music playing and
						// leaves appInForeground and the controller untouched.
						GameState.switchingActivity = 1;
						this.finish();
					}

					GameState.lastActionTime = System.currentTimeMillis();
				}
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		System.gc();

		this.resumed = true;

		pollStarted = false;
		startPolling();

		this.dialogShowing = false;

		// Zeroing both sticks re-enables touch and tilt input until stick values are written
		// again.
		GameState.leftStickX = 0.0f;
		GameState.rightStickY = 0.0f;
		GameState.showClock = true;

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);

		// Only phase 0 loads a level; any other phase skips loading and is reset to 0.
		if (GameState.playPhase == 0) {
			// All 100 car slots are rebuilt before parsing, so cars beyond gameObjectCount never keep a
			// shape or path from an earlier level.
			for (int i = 0; i < 100; i = i + 1) {
				GameState.gameObjects[i] = new Car();
			}
			try {
				InputStream inputStream;
				inputStream = getResources().openRawResource(GameState.levelResId);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				// First line is fixed-width with single separator columns: "090 00120 00340 45"
				// gives angle 90, center (120, 340) and par 45.
				String this_line = reader.readLine();
				GameState.playerCar.angle = Integer.parseInt(this_line.substring(0, 3));
				GameState.playerCar.centerX = Integer.parseInt(this_line.substring(4, 9));
				GameState.playerCar.centerY = Integer.parseInt(this_line.substring(10, 15));
				// The start fields keep the parsed pose apart from the live angle and center.
				GameState.playerCar.startAngle = (int) GameState.playerCar.angle;
				GameState.playerCar.startPosX = (int) GameState.playerCar.centerX;
				GameState.playerCar.startPosY = (int) GameState.playerCar.centerY;
				GameState.levelGrid.parSeconds = Integer.parseInt(this_line.substring(16, 18));

				this_line = reader.readLine();
				GameState.levelGrid.minX = Integer.parseInt(this_line.substring(0, 5));
				GameState.levelGrid.minY = Integer.parseInt(this_line.substring(6, 11));
				GameState.levelGrid.maxX = Integer.parseInt(this_line.substring(12, 17));
				GameState.levelGrid.maxY = Integer.parseInt(this_line.substring(18, 23));

				this_line = reader.readLine();
				GameState.playerCar.spotX1 = Integer.parseInt(this_line.substring(0, 5));
				GameState.playerCar.spotY1 = Integer.parseInt(this_line.substring(6, 11));

				this_line = reader.readLine();
				GameState.playerCar.spotX2 = Integer.parseInt(this_line.substring(0, 5));
				GameState.playerCar.spotY2 = Integer.parseInt(this_line.substring(6, 11));

				this_line = reader.readLine();
				GameState.playerCar.spotX3 = Integer.parseInt(this_line.substring(0, 5));
				GameState.playerCar.spotY3 = Integer.parseInt(this_line.substring(6, 11));

				this_line = reader.readLine();
				GameState.playerCar.spotX4 = Integer.parseInt(this_line.substring(0, 5));
				GameState.playerCar.spotY4 = Integer.parseInt(this_line.substring(6, 11));

				this_line = reader.readLine();
				// Header holds rows at 0-2 and cols at 4-6; each tile is two digits every three
				// characters, so tile j=2 reads characters 6-7.
				int tile_rows = Integer.parseInt(this_line.substring(0, 3));
				int tile_cols = Integer.parseInt(this_line.substring(4, 7));
				for (int i = 0; i < tile_rows; i = i + 1) {
					this_line = reader.readLine();
					for (int j = 0; j < tile_cols; j = j + 1) {
						GameState.levelGrid.tiles[i][j] = Integer.parseInt(this_line.substring(
								j * 3, j * 3 + 2));
					}
				}
				this_line = reader.readLine();
				// These count lines are parsed whole, so they must hold only the number.
				GameState.levelGrid.itemCount = Integer.parseInt(this_line);
				for (int i = 0; i < GameState.levelGrid.itemCount; i = i + 1) {
					this_line = reader.readLine();
					GameState.levelGrid.posXs[i] = Integer.parseInt(this_line.substring(0, 5));
					GameState.levelGrid.posYs[i] = Integer.parseInt(this_line.substring(6, 11));
					GameState.levelGrid.angles[i] = Integer.parseInt(this_line.substring(12, 15));
					// A negative scale n stands for 1/|n|: "-04" becomes 0.25 while "002" stays 2.
					GameState.levelGrid.scaleXs[i] = Float.parseFloat(this_line.substring(16, 19));
					if (GameState.levelGrid.scaleXs[i] < 0) {
						GameState.levelGrid.scaleXs[i] = -1 / GameState.levelGrid.scaleXs[i];
					}
					GameState.levelGrid.scaleYs[i] = Float.parseFloat(this_line.substring(20, 23));
					if (GameState.levelGrid.scaleYs[i] < 0) {
						GameState.levelGrid.scaleYs[i] = -1 / GameState.levelGrid.scaleYs[i];
					}
					GameState.levelGrid.types[i] = Integer.parseInt(this_line.substring(24, 27));
				}

				this_line = reader.readLine();
				// Each car block is a path-length line, that many "XXXXX YYYYY" points, then a
				// speed, angle, model line.
				GameState.gameObjectCount = Integer.parseInt(this_line);

				for (int i = 0; i < GameState.gameObjectCount; i = i + 1) {
					this_line = reader.readLine();
					GameState.gameObjects[i].pathLength = Integer.parseInt(this_line);
					for (int j = 0; j < GameState.gameObjects[i].pathLength; j = j + 1) {
						this_line = reader.readLine();
						GameState.gameObjects[i].pathXs[j] = Integer.parseInt(this_line.substring(0,
								5));
						GameState.gameObjects[i].pathYs[j] = Integer.parseInt(this_line.substring(6,
								11));
					}
					// Each car starts on the first point of its path.
					GameState.gameObjects[i].centerX = GameState.gameObjects[i].pathXs[0];
					GameState.gameObjects[i].centerY = GameState.gameObjects[i].pathYs[0];
					this_line = reader.readLine();
					GameState.gameObjects[i].speed = Integer.parseInt(this_line.substring(0, 3));
					GameState.gameObjects[i].angle = Integer.parseInt(this_line.substring(4, 7));
					GameState.gameObjects[i].model = Integer.parseInt(this_line.substring(8, 11));
				}
				// If the file ends before this line, message is null and no dialog is shown.
				GameState.levelGrid.message = reader.readLine();
				inputStream.close();
				reader.close();
			} catch (IOException e) {
			}
			// Shapes come from raw resources car1 to car9, and model 200+i selects file cari;
			// every point is copied into each car with that model.
			for (int i = 1; i < 10; i = i + 1) {
				int resid;
				String shapeName = "car" + Integer.toString(i);
				resid = getResources().getIdentifier(shapeName, "raw", getPackageName());
				InputStream inputStream = getResources().openRawResource(resid);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				try {
					String this_line = reader.readLine();
					int length = Integer.parseInt(this_line);

					for (int j = 0; j < length; j = j + 1) {
						this_line = reader.readLine();
						if (GameState.playerCar.model == i + 200) {
							GameState.playerCar.shapeXs[j] = Integer.parseInt(this_line.substring(0,
									3));
							GameState.playerCar.shapeYs[j] = Integer.parseInt(this_line.substring(4,
									7));
						}
						for (int k = 0; k < GameState.gameObjectCount; k = k + 1) {
							if (GameState.gameObjects[k].model == i + 200) {
								GameState.gameObjects[k].shapeXs[j] = Integer.parseInt(this_line
										.substring(0, 3));
								GameState.gameObjects[k].shapeYs[j] = Integer.parseInt(this_line
										.substring(4, 7));
							}
						}
					}
					// the last slot holds the number of shape points
					if (GameState.playerCar.model == i + 200) {
						// A shape must stay under 99 points, or its last point would share slot 99
						// with this count.
						GameState.playerCar.shapeXs[99] = length;
						GameState.playerCar.shapeYs[99] = length;
					}
					for (int k = 0; k < GameState.gameObjectCount; k = k + 1) {
						if (GameState.gameObjects[k].model == i + 200) {
							GameState.gameObjects[k].shapeXs[99] = length;
							GameState.gameObjects[k].shapeYs[99] = length;
						}
					}

					inputStream.close();
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		else {
			GameState.playPhase = 0;
		}

		// The local copies are what onTouchEvent uses to lay out its zones.
		Display display = getWindowManager().getDefaultDisplay();
		GameState.screenWidth = display.getWidth();
		GameState.screenHeight = display.getHeight();

		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// requestWindowFeature must come before setContentView or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		GLSurfaceView view = new GLSurfaceView(this);

		// The second call replaces the first, asking for 8-bit RGBA with a 16-bit depth buffer and
		// no stencil.
		view.setEGLConfigChooser(true);
		view.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

		view.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		view.setZOrderOnTop(false);

		view.setRenderer(new SquareRenderer(true, getApplicationContext()));
		setContentView(view);

		if (GameState.levelGrid.message != null) {
			if (GameState.showLevelMessage) {
				this.dialogShowing = true;
				// The clock is hidden while the message is up.
				GameState.showClock = false;

				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setMessage(GameState.levelGrid.message);
				builder.setCancelable(false);
				builder.setPositiveButton("Dismiss",
						new BouncySquareDialogClick(this));

				this.dialog = builder.create();
				dialog.show();
			}
		}
		// Cleared whether or not a dialog appeared, so a message is shown once until the flag is
		// set again.
		GameState.showLevelMessage = false;
	}

	@Override
	protected void onPause() {
		super.onPause();

		System.gc();

		this.resumed = false;

		// switchingActivity 0 means the pause did not come from one of this activity's own exits.
		if (GameState.switchingActivity == 0) {
			GameState.appInForeground = false;
		}
		if(GameState.switchingActivity == 0) {
			if(GameState.gameController != null) {
				GameState.gameController.onPause();
			}
		}

		if (GameState.musicOn) {
			if (GameState.switchingActivity == 0) {
				// Player errors are swallowed so a pause never fails on music.
				try {
					GameState.musicPlayer.pause();
				} catch (Exception e) {
				}
			}
		}
		// Every pause finishes this activity, so returning goes through onCreate again.
		this.finish();
		if (GameState.playPhase == 0) {
			// startTime becomes elapsed milliseconds: started at 10000 and paused at 25000, it
			// stores 15000.
			GameState.startTime = System.currentTimeMillis() - GameState.startTime;
			startActivity(new Intent(this, Pause.class));
		}
		sensorManager.unregisterListener(this);

		// Reset so the next pause counts as an outside one unless an exit sets it again.
		GameState.switchingActivity = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A no-op right after onCreate, since polling has already started.
		startPolling();

		this.resumed = true;
		if(GameState.gameController != null) {
			GameState.gameController.onResume();
		}
		MainMenu.startSyncThread();
		if (GameState.musicOn) {
			try {
				GameState.musicPlayer.start();
			} catch (Exception e) {
			}
		}
		// Re-registers because onPause unregistered the listener.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * Maps each pointer to a gas, steering-bar or wheel zone by control mode while both sticks are
	 * zero, then releases controls no pointer touched; a top-left tap exits.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean touchSteering = false;
		boolean touchGas = false;
		int i, pointCount, action, px, py, pointerID = 0;
		pointCount = event.getPointerCount();
		// Masking strips the pointer index so multi-touch down and up compare as plain actions.
		action = (event.getAction() & MotionEvent.ACTION_MASK);
		boolean ignoreAction = false;

		touching = true;

		if (action == MotionEvent.ACTION_UP) {

			touching = false;

			GameState.playerCar.throttle = 0;
			GameState.wheelTouchAngle = 0.0f;
			GameState.wheelRotation = 0.0f;

			// Tilt mode keeps its steering because the accelerometer owns it.
			if (GameState.controlMode != 1)
				GameState.playerCar.steering = 0;

			ignoreAction = true;
		}

		if (action == MotionEvent.ACTION_CANCEL) {

			touching = false;

			GameState.playerCar.throttle = 0;
			GameState.wheelTouchAngle = 0.0f;
			GameState.wheelRotation = 0.0f;

			if (GameState.controlMode != 1)
				GameState.playerCar.steering = 0;

			ignoreAction = true;
		}

		if (!ignoreAction) {
			float tempDegrees = 0;
			float throttle = 0;

			for (i = 0; i < pointCount; i = i + 1) {
				px = (int) event.getX(i);
				py = (int) event.getY(i);

				if (GameState.leftStickX == 0.0f && GameState.rightStickY == 0.0f) {
					// Gas strip is the right edge, screenHeight/5 wide. With height 800 the pivot
					// is 500 and the span 300: py 350 gives 50, py 800 gives -100, py 0 gives 166
					// clamped to 100.
					if (px > screenWidth - screenHeight / 5) {
						throttle = 0;
						if (py >= screenHeight / 8.0f * 5.0f) {
							throttle = -(py - screenHeight / 8.0f * 5.0f)
									/ (screenHeight / 8.0f * 3.0f) * 100;
						}
						if (py < screenHeight / 8.0f * 5.0f) {
							throttle = (screenHeight / 8.0f * 5.0f - py)
									/ (screenHeight / 8.0f * 3.0f) * 100;
						}
						if (throttle > 100) {
							throttle = 100;
						}
						if (throttle < -100) {
							throttle = -100;
						}

						GameState.playerCar.throttle = (int) throttle;

						// In mode 0 a lone gas touch centers the steering.
						if (pointCount == 1 && GameState.controlMode == 0) {
							GameState.playerCar.steering = 0;
						}
						touchGas = true;
					}
					// Steering bar covers the bottom fifth and left three quarters, centered at
					// screenWidth/4; with width 1280, px 160 gives -50 and px 800 gives 150,
					// clamped to 100.
					if (px <= screenWidth / 4 * 3
							&& py > screenHeight / 10 * 8 && GameState.controlMode == 0) {
						tempDegrees = 0;
						if (px < screenWidth / 4) {
							tempDegrees = (float) -(screenWidth / 4 - px)
									/ (screenWidth / 4) * 100;
						}
						if (px > screenWidth / 4) {
							tempDegrees = (float) (px - screenWidth / 4)
									/ (screenWidth / 4) * 100;
						}
						if (tempDegrees > 100) {
							tempDegrees = 100;
						}
						if (tempDegrees < -100) {
							tempDegrees = -100;
						}

						GameState.playerCar.steering = (int) tempDegrees;

						if (pointCount == 1) {
							GameState.playerCar.throttle = 0;
						}
						touchSteering = true;
					}

					// Wheel mode uses a square of side screenHeight/2 at the bottom left, with its
					// hub at (h/4, h/4) measured up from the bottom edge.
					if (px <= screenHeight / 2.0f && py > screenHeight / 2.0f
							&& GameState.controlMode == 2) {

						tempDegrees = 0;
						touchSteering = true;

						float originx = 0.0f;
						float originy = 0.0f;
						originx = screenHeight / 4.0f;
						originy = screenHeight / 4.0f;
						float relx;
						float rely;
						relx = px - originx;
						rely = screenHeight - py - originy;
						if (relx == 0) {
							relx = 0.00000001f;
						}

						// atan plus 180 puts right-side touches in 90-270; left-side touches get
						// another 180, giving 270-450.
						tempDegrees = (float) Math.toDegrees(Math.atan(rely
								/ relx)) + 180.0f;

						if (relx < 0) {
							tempDegrees = tempDegrees + 180.0f;
						}

						if (rely == 0 && relx > 0) {
							tempDegrees = 180.0f;
						}
						if (rely == 0 && relx < 0) {
							tempDegrees = 360.0f;
						}
						if (relx == 0 && rely > 0) {
							tempDegrees = 270.0f;
						}
						if (relx == 0 && rely < 0 && GameState.wheelTouchAngle < 180.0f) {
							tempDegrees = 450.0f;
						}
						if (relx == 0 && rely < 0 && GameState.wheelTouchAngle > 180.0f) {
							tempDegrees = 90.0f;
						}

						// keep the previous angle on the same turn as the new one
						if (tempDegrees - GameState.wheelTouchAngle > 100 && GameState.wheelTouchAngle != 0) {
							// Example: previous 440, new 95 differ by -345, so previous becomes 80
							// and the step is 15 degrees.
							GameState.wheelTouchAngle = GameState.wheelTouchAngle + 360;
						}
						if (tempDegrees - GameState.wheelTouchAngle < -100 && GameState.wheelTouchAngle != 0) {
							GameState.wheelTouchAngle = GameState.wheelTouchAngle - 360;
						}

						// Zero means no earlier wheel touch (up and cancel reset it), so the first
						// contact only sets the reference.
						if (GameState.wheelTouchAngle == 0) {
							GameState.wheelTouchAngle = tempDegrees;
						}

						if (GameState.wheelTouchAngle != 0) {
							// Counterclockwise finger motion, which raises the angle, lowers
							// rotation; it is clamped to ±150 and divided by 1.5, giving steering
							// in ±100.
							GameState.wheelRotation = GameState.wheelRotation - tempDegrees + GameState.wheelTouchAngle;
						}
						if (GameState.wheelRotation > 150) {
							GameState.wheelRotation = 150;
						}
						if (GameState.wheelRotation < -150) {
							GameState.wheelRotation = -150;
						}
						GameState.wheelTouchAngle = tempDegrees;

						GameState.playerCar.steering = (int) (GameState.wheelRotation / 1.5f);

						if (pointCount == 1) {
							GameState.playerCar.throttle = 0;
						}
					}
				}

				// The top-left square of side screenHeight/8 exits with the same one-second
				// debounce as the start button, for any pointer and stick state.
				if (px < screenHeight / 8 && py < screenHeight / 8) {
					if (System.currentTimeMillis() > GameState.lastActionTime + 1000) {
						GameState.switchingActivity = 1;
						this.finish();
					}

					GameState.lastActionTime = System.currentTimeMillis();
				}
			}

			if (GameState.leftStickX == 0.0f && GameState.rightStickY == 0.0f) {
				// Controls no pointer touched in this event drop back to zero.
				if (!touchGas) {
					GameState.playerCar.throttle = 0;
				}
				if (!touchSteering && (GameState.controlMode == 0 || GameState.controlMode == 2)) {
					GameState.playerCar.steering = 0;
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					// On a pointer-up the lifting pointer is still in the event, so the zones
					// under it are released; the guard keeps its index within range.
					if (action == MotionEvent.ACTION_POINTER_UP) {
						pointerID = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
						if (pointerID < pointCount) {
							if (event.getX(pointerID) > screenWidth
									- screenHeight / 5) {
								GameState.playerCar.throttle = 0;
							}
							if (event.getX(pointerID) <= screenHeight / 2.0f
									&& event.getY(pointerID) > screenHeight / 2.0f
									&& GameState.controlMode == 2) {
								GameState.playerCar.steering = 0;
							}
							if (event.getX(pointerID) <= screenWidth / 4 * 3
									&& event.getY(pointerID) > screenHeight
											/ 10 * 8 && GameState.controlMode == 0) {
								GameState.playerCar.steering = 0;
							}
						}
					}
				}
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Tilt steering applies only in mode 1 while both sticks are zero.
		if (GameState.leftStickX == 0.0f && GameState.rightStickY == 0.0f) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				sensorX = event.values[0];
				sensorY = event.values[1];
				sensorZ = event.values[2];

				if (GameState.controlMode == 1) {
					// Scaling by 20 makes 3.0 give steering 60, and anything past 5.0 clamps to
					// 100; the sign flips in ROTATION_270 so both landscape orientations steer the
					// same way.
					sensorY = sensorY * 20;
					int orientation = getWindowManager().getDefaultDisplay()
							.getRotation();
					if (orientation == Surface.ROTATION_270) {
						sensorY = -sensorY;
					}
					GameState.playerCar.steering = (int) sensorY;
					if (GameState.playerCar.steering < -100) {
						GameState.playerCar.steering = -100;
					}
					if (GameState.playerCar.steering > 100) {
						GameState.playerCar.steering = 100;
					}
				}
			}
		}
	}
}
