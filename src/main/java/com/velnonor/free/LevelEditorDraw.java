/*
 * Renders a top-down driving level editor with OpenGL ES 1.x, reading and writing the static
 * GameState on every frame. In editor mode, onDrawFrame draws the tile grid around the player car,
 * the placed tiles and objects, the selection frames, and the toolbar and palette buttons. In
 * driving mode it first steps the car's heading, speed and position. It then draws the scene and
 * HUD with the camera kept inside the level bounds. Last, it tests the car outline against solid
 * grid cells, the level edges, the target spot and nearby object outlines. onSurfaceChanged loads
 * textures into the fixed sprite slots that the draw code indexes.
 */
package com.velnonor.free;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer with two modes picked each frame by GameState.testDriving: when false it draws the
 * editor view and menus; when true it runs the driving simulation, collision checks and the
 * driving HUD.
 */
public class LevelEditorDraw implements GLSurfaceView.Renderer {

	/**
	 * context is passed to every loadTexture call; resourceId is scratch space that holds each
	 * drawable id just before it is loaded into its slot.
	 */
	Context context; int resourceId;
	/**
	 * Chooses the clear colour in onSurfaceCreated: black when true, white otherwise.
	 */
	private boolean darkBackground;
	/**
	 * Sprite table indexed by sprite number. Grid tile values, tileList types and object models
	 * are all used directly as indices here, so they must lie in 0..499.
	 */
	public Square[] squares;

	/**
	 * Copies of toolbarMenu and paintButton taken at the start of each editor frame; stage picks
	 * which bottom row of buttons is drawn.
	 */
	int stage, progress;
	int counter=0;
	long lastFrameTime=System.currentTimeMillis();
	long startTime=System.currentTimeMillis();
	/**
	 * tileX and tileY hold the tile under the car in editor mode; spriteIndex is the loop variable
	 * for the palette rows.
	 */
	int tileX, tileY; int spriteIndex;

	/**
	 * Creates all 500 slots up front so every in-range index refers to a real Square; textures are
	 * attached later in onSurfaceChanged.
	 */
	public LevelEditorDraw(boolean darkBackground, Context context) { this.darkBackground = darkBackground; this.context = context;
		squares = new Square[500]; for (int i = 0; i < squares.length; i++) squares[i] = new Square(); }

	/**
	 * Euclidean length, used for triangle side lengths and for the car-to-object distance.
	 */
	double hypot(double a, double b) { return Math.sqrt(a*a + b*b); }

	// Area of a triangle from its side lengths (Heron's formula)
	double triangleArea(double a, double b, double c) { double s = (a + b + c) / 2; if (s < a) s = a; if (s < b) s = b; if (s < c) s = c;
		// Raising s to at least the longest side turns a slightly impossible triangle from
		// rounding into area 0 instead of NaN. Example: sides 3, 4, 5 give s = 6 and sqrt(1 * 3 *
		// 6 * 2) = 6.
		return Math.sqrt((s - c) * ((s - a) * s * (s - b))); }

	/**
	 * Each frame starts from an identity modelview matrix. Most sprites are placed by applying a
	 * transform, drawing, and then applying the inverse in reverse order, so the next draw starts
	 * again from the camera origin.
	 */
	@Override
	public void onDrawFrame(GL10 gl) { if (!GameState.testDriving) {

		// dt is the time in ms since the previous frame. Sleeping for 16 - dt holds frames to
		// roughly 16 ms; for example, dt 10 sleeps 6 ms. lastFrameTime is stamped before the
		// sleep, so the sleep counts toward the next frame's dt.
		long dt = System.currentTimeMillis() - lastFrameTime; lastFrameTime = System.currentTimeMillis();
		if (dt < 16) try { Thread.sleep(16 - dt); } catch (InterruptedException e) { }

		stage = GameState.toolbarMenu; progress = GameState.paintButton;
		// Depth testing is off, so later draws cover earlier ones. At z = -8, with the frustum
		// near plane 1 from onSurfaceChanged, the visible half-height is 8 GL units. This is why
		// the HUD uses 7 and -7 near the top and bottom edges and 8 * width / height as the right
		// edge.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT); gl.glMatrixMode(GL10.GL_MODELVIEW); gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST); gl.glTranslatef(0, 0, -8);

		// World units are 100 per tile, and 50 world units make one GL unit, so one tile is 2 GL
		// units. Example: centerX 1234 gives tileX 12 and ox 34, which shifts the grid by -(0.68 +
		// 1).
		tileX = (int)(GameState.playerCar.centerX / 100); tileY = (int)(GameState.playerCar.centerY / 100);
		int ox = (int)GameState.playerCar.centerX % 100; int oy = (int)GameState.playerCar.centerY % 100;
		// After the sub-tile shift, the pen moves to the top-left cell of the grid: 16 units is 8
		// tiles to the left and 12 units is 6 tiles up.
		gl.glTranslatef(-ox / 50f - 1, oy / 50f + 1, 0); gl.glTranslatef(-16, 12, 0);

		// Each pass draws two grid rows in serpentine order, left to right and then right to left,
		// so the pen never has to jump back. Six passes give 12 rows of 17 columns. With tileY 12
		// and tileX 20, rows 5..16 and columns 11..27 are read. Indices stay non-negative only
		// when tileY >= 7 and tileX >= 9.
		for (int y = tileY - 6; y < tileY; y++) {
			for (int x = tileX - 8; x <= tileX + 8; x++)
				{ squares[GameState.levelGrid.tiles[tileY - 6 + (y - tileY + 6) * 2 - 1][x - 1]].draw(gl); gl.glTranslatef(2, 0, 0); }
			gl.glTranslatef(-2, -2, 0);
			for (int x = tileX + 8; x >= tileX - 8; x--)
				{ squares[GameState.levelGrid.tiles[tileY - 6 + (y - tileY + 6) * 2 + 0][x - 1]].draw(gl); gl.glTranslatef(-2, 0, 0); }
			gl.glTranslatef(2, -2, 0);
		}

		// Returns the pen to the camera origin. The six passes moved it down 24 units, which
		// cancels the initial 12 up plus this 12; the x shift of -16 is undone the same way.
		gl.glTranslatef(ox / 50f + 1, -oy / 50f - 1, 0); gl.glTranslatef(16, 12, 0);

		for (int counter = 0; counter < GameState.tileCount; counter++) {
			// Only entries within 900 world units horizontally and 600 vertically of the car are
			// drawn. Positions are divided by 50 to give GL units, and y is negated because world
			// y grows down the screen.
			if (Math.abs(GameState.playerCar.centerX - GameState.tileList.get(counter).centerX) < 900 && Math.abs(GameState.playerCar.centerY - GameState.tileList.get(counter).centerY) < 600) {
				float sx = (GameState.tileList.get(counter).centerX - GameState.playerCar.centerX) / 50f; float sy = (GameState.playerCar.centerY - GameState.tileList.get(counter).centerY) / 50f;
				float rz = GameState.tileList.get(counter).angle; float zx = GameState.tileList.get(counter).scaleX; float zy = GameState.tileList.get(counter).scaleY;
				gl.glTranslatef(sx, sy, 0); gl.glRotatef(rz, 0f, 0f, 1f); gl.glScalef(zx, zy, 1);
				squares[GameState.tileList.get(counter).type].draw(gl);
				// selectionMode 1 selects an entry of tileList and selectionMode 2 an entry of
				// activeObjects. selectionIndex is the selected index, and the frame sprite 189 is
				// drawn over it.
				if (GameState.selectionMode == 1 && GameState.selectionIndex == counter) {
					// On a thin tile, the frame is stretched by 10 and then shrunk back. For
					// example, scaleY 0.1 times 10 gives the frame an effective height of 1.
					if (GameState.tileList.get(counter).scaleY < 0.9f) gl.glScalef(1, 10, 1);
					squares[189].draw(gl);
					if (GameState.tileList.get(counter).scaleY < 0.9f) gl.glScalef(1, 0.1f, 1);
				}
				// Undoes scale, rotation and translation in reverse order. This needs nonzero
				// scaleX and scaleY.
				gl.glScalef(1 / zx, 1 / zy, 1); gl.glRotatef(-rz, 0f, 0f, 1f); gl.glTranslatef(-sx, -sy, 0);
			}
		}

		// Objects are drawn twice as wide as tall. Unlike the driving pass, this loop starts at
		// index 0, so entry 0 is drawn here too.
		for (int counter = 0; counter < GameState.carCount; counter++) {
			if (Math.abs(GameState.playerCar.centerX - GameState.activeObjects.get(counter).centerX) < 900 && Math.abs(GameState.playerCar.centerY - GameState.activeObjects.get(counter).centerY) < 600) {
				float sx = (GameState.activeObjects.get(counter).centerX - GameState.playerCar.centerX) / 50f; float sy = -(GameState.activeObjects.get(counter).centerY - GameState.playerCar.centerY) / 50f;
				float rz = GameState.activeObjects.get(counter).angle;
				gl.glTranslatef(sx, sy, 0); gl.glRotatef(rz, 0f, 0f, 1f); gl.glScalef(2, 1, 1);
				squares[GameState.activeObjects.get(counter).model].draw(gl);
				if (GameState.selectionMode == 2 && GameState.selectionIndex == counter)
					squares[189].draw(gl);
				gl.glScalef(0.5f, 1, 1); gl.glRotatef(-rz, 0f, 0f, 1f); gl.glTranslatef(-sx, -sy, 0);
			}
		}

		// The side column shows sprites 181 to 184 stacked 2 units apart. Sprite 185 appears only
		// when selectionIndex > 0, so entry 0 never gets it.
		if (GameState.selectionMode == 1) {

			// Column of edit buttons placed relative to 8*screenWidth/screenHeight. screenHeight must be
			// nonzero. Each 0.75 scale is undone by 1.3333334, and each button sits 2 units below
			// the last.
			gl.glTranslatef(8f * GameState.screenWidth / GameState.screenHeight - 1, 7, 0); gl.glScalef(0.75f, 0.75f, 1);
			squares[181].draw(gl); gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(0, -2, 0); gl.glScalef(0.75f, 0.75f, 1);
			squares[182].draw(gl); gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(0, -2, 0); gl.glScalef(0.75f, 0.75f, 1);
			squares[183].draw(gl); gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(0, -2, 0); gl.glScalef(0.75f, 0.75f, 1);
			squares[184].draw(gl); gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(0, -2, 0); gl.glScalef(0.75f, 0.75f, 1);
			if (GameState.selectionIndex > 0) squares[185].draw(gl);
			// The pen went up 7 and then down 4 steps of 2, a net of -1; the +1 here and the x
			// term bring it back to the origin.
			gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(-8f * GameState.screenWidth / GameState.screenHeight + 1, 1, 0);

		}

		// This column has three slots. Two steps of 2 below the starting height of 7 leave a net
		// of +3, which the -3 on the closing translate removes.
		if (GameState.selectionMode == 2) {

			gl.glTranslatef(8f * GameState.screenWidth / GameState.screenHeight - 1, 7, 0); gl.glScalef(0.75f, 0.75f, 1);
			squares[183].draw(gl); gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(0, -2, 0); gl.glScalef(0.75f, 0.75f, 1);
			squares[184].draw(gl); gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(0, -2, 0); gl.glScalef(0.75f, 0.75f, 1);
			if (GameState.selectionIndex > 0) squares[185].draw(gl);
			gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(-8f * GameState.screenWidth / GameState.screenHeight + 1, -3, 0);

		}

		// The left column holds sprites 495 to 497. Two steps down from 7 leave the pen at 3,
		// which the closing translate cancels with -3.
		gl.glTranslatef(-8f * GameState.screenWidth / GameState.screenHeight + 1, 7, 0); gl.glScalef(0.75f, 0.75f, 1);
		squares[495].draw(gl); gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(0, -2, 0); gl.glScalef(0.75f, 0.75f, 1);
		squares[496].draw(gl); gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(0, -2, 0); gl.glScalef(0.75f, 0.75f, 1);
		squares[497].draw(gl); gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(8f * GameState.screenWidth / GameState.screenHeight - 1, -3, 0);

		// bannerFrames counts down once per frame. It is set to 60 when a park is completed, so the
		// banner shows for 60 frames.
		if (GameState.bannerFrames > 0) { GameState.bannerFrames--; gl.glTranslatef(0, -3, 0);
			// The banner is drawn 3 units below the center and stretched 4 times wide. Both
			// changes are undone before the stage rows.
			gl.glScalef(4, 1, 1); squares[493].draw(gl); gl.glScalef(0.25f, 1, 1); gl.glTranslatef(0, 3, 0); }

		// The stage 0 row places sprites 191 to 194 at 1.9-unit spacing along the bottom-left
		// edge. The translation is left in place because nothing else is drawn after this row in
		// the frame.
		if (stage == 0) {
			gl.glTranslatef(-8f * GameState.screenWidth / GameState.screenHeight + 1, -7, 0); gl.glScalef(0.75f, 0.75f, 1);
			squares[191].draw(gl); gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(1.9f, 0, 0); gl.glScalef(0.75f, 0.75f, 1);
			squares[192].draw(gl); gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(1.9f, 0, 0); gl.glScalef(0.75f, 0.75f, 1);
			squares[193].draw(gl); gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(1.9f, 0, 0); gl.glScalef(0.75f, 0.75f, 1);
			squares[194].draw(gl);
		}

		if (stage > 0) {

			// Stages 1 to 4 draw sprite 180 first, followed by a palette from slots loaded in
			// onSurfaceChanged. Stage 1 shows 10 sprites from 100, stage 2 shows 8 from 111, stage
			// 3 shows 6 from 120, and stage 4 shows 9 from 131.
			if (stage == 1) {
				gl.glTranslatef(-8f * GameState.screenWidth / GameState.screenHeight + 1, -7, 0); gl.glScalef(0.75f, 0.75f, 1);
				squares[180].draw(gl); gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(1.9f, 0, 0);
				// Each palette entry is drawn at 0.75 scale, 1.9 units after the previous one. For
				// example, paintButton 4 puts the tick on entry 2, which is sprite 102.
				for (spriteIndex = 0; spriteIndex < 10; spriteIndex++) { gl.glScalef(0.75f, 0.75f, 1);
				// A tick is drawn on the palette entry whose index equals paintButton - 2.
				squares[spriteIndex+100].draw(gl); if (GameState.paintButton - 2 == spriteIndex) squares[199].draw(gl); gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(1.9f, 0, 0); }
			}

			if (stage == 2) {
				gl.glTranslatef(-8f * GameState.screenWidth / GameState.screenHeight + 1, -7, 0); gl.glScalef(0.75f, 0.75f, 1);
				squares[180].draw(gl); gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(1.9f, 0, 0);
				for (spriteIndex = 0; spriteIndex < 8; spriteIndex++) { gl.glScalef(0.75f, 0.75f, 1);
				squares[spriteIndex+111].draw(gl); gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(1.9f, 0, 0); }
			}

			if (stage == 3) {
				gl.glTranslatef(-8f * GameState.screenWidth / GameState.screenHeight + 1, -7, 0); gl.glScalef(0.75f, 0.75f, 1);
				squares[180].draw(gl); gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(1.9f, 0, 0);
				for (spriteIndex = 0; spriteIndex < 6; spriteIndex++) { gl.glScalef(0.75f, 0.75f, 1);
				squares[spriteIndex+120].draw(gl); gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(1.9f, 0, 0); }
			}

			if (stage == 4) {
				gl.glTranslatef(-8f * GameState.screenWidth / GameState.screenHeight + 1, -7, 0); gl.glScalef(0.75f, 0.75f, 1);
				squares[180].draw(gl); gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(1.9f, 0, 0);
				for (spriteIndex = 0; spriteIndex < 9; spriteIndex++) { gl.glScalef(0.75f, 0.75f, 1);
				squares[spriteIndex+131].draw(gl); gl.glScalef(1.3333334f, 1.3333334f, 1); gl.glTranslatef(1.9f, 0, 0); }
			}

		}

	} else {

		// turn stays 0 while the game is over; otherwise one of the speed ranges below sets it.
		float turn = 0;

		// If startTime holds the elapsed ms when a pause began, this turns it back into a start
		// stamp so that the elapsed time continues. For example, 5000 ms elapsed at time T gives
		// startTime T - 5000.
		if (GameState.isPaused) { GameState.isPaused = false; GameState.startTime = System.currentTimeMillis() - GameState.startTime; }
		// A startTime of 0 means the run has not started yet; the restart code sets it back to 0
		// so that this line stamps the new run.
		if (GameState.startTime == 0) GameState.startTime = System.currentTimeMillis();

		// lastA, lastX and lastY save the pose from before this frame's move, so a collision can
		// roll the car back. The zeros used while the game is over are never applied, because the
		// collision code runs only when gameOver is false.
		float lastA, lastX, lastY;
		// gameOver true here means the run has ended and a restart is pending, not that driving
		// is active.
		if (!GameState.gameOver) {

		lastA = GameState.playerCar.angle;
		lastX = GameState.playerCar.centerX;
		lastY = GameState.playerCar.centerY;

		// Pivot point 50 units behind the car

		double carX = GameState.playerCar.centerX;
		double carY = GameState.playerCar.centerY;

		// The car turns about a pivot 50 units behind its position. The pivot is found here and
		// the position is rebuilt from it after the heading changes. Example: angle 0 at
		// (1000,1000) puts the pivot at (950,1000), and a 2 degree turn moves centerX to 950 +
		// 50*cos(2).
		double pivotX = carX + -50 * Math.cos(Math.toRadians(GameState.playerCar.angle));
		double pivotY = carY + -50 * Math.sin(Math.toRadians(GameState.playerCar.angle));

		// Rotation

		long dt = System.currentTimeMillis() - lastFrameTime;
		// Frame pacing works as in the editor branch. dt is then capped at 50 ms, so a long stall
		// advances the car no further than a 50 ms frame would.
		lastFrameTime = System.currentTimeMillis();
		if (dt < 16) try { Thread.sleep(16 - dt); } catch (InterruptedException ignored) { }
		if (dt > 50) dt = 50;
		float dv = GameState.playerCar.speed;
		// Below speed 30, turning scales with the square root of speed and fades to 0 at
		// standstill. Example: dt 20, turnRate 100, steering 50, speed 25 gives 0.02 * 100 * 50 /
		// 100 * 5 = 5 degrees. In reverse the sign flips, so the car steers the opposite way.
		if (GameState.playerCar.speed < 30 && GameState.playerCar.speed >= 0)
			turn = (float)((dt / 1000f) * GameState.playerCar.turnRate * GameState.playerCar.steering / 100 * Math.sqrt(dv));
		if (GameState.playerCar.speed > -30 && GameState.playerCar.speed <= 0)
			turn = (float)(-(dt / 1000f) * GameState.playerCar.turnRate * GameState.playerCar.steering / 100 * Math.sqrt(-dv));

		// For levels 301 to 399, turning above speed 30 shrinks by 30 / speed. Example: dt 20,
		// turnRate 100, steering 50, speed 60 gives 0.2 * 100 / 2 * 50 / 100 * 0.5 = 2.5 degrees.
		// At negative speeds, 30 / speed is negative and flips the turn.
		if (GameState.currentLevel > 300 && GameState.currentLevel < 400) {
			if (GameState.playerCar.speed >= 30) turn = (dt / 100f) * GameState.playerCar.turnRate / 2f * GameState.playerCar.steering / 100 * (30f/GameState.playerCar.speed);
			if (GameState.playerCar.speed <= -30) turn = (dt / 100f) * GameState.playerCar.turnRate / 2f * GameState.playerCar.steering / 100 * (30f/GameState.playerCar.speed); }

		else {
			// On other levels, turning above speed 30 does not depend on speed, and the rate is
			// negated when reversing.
			if (GameState.playerCar.speed >= 30) turn = (dt / 100f) * GameState.playerCar.turnRate / 2f * GameState.playerCar.steering / 100;
			if (GameState.playerCar.speed <= -30) turn = (-dt / 100f) * GameState.playerCar.turnRate / 2f * GameState.playerCar.steering / 100; }

		GameState.playerCar.angle = GameState.playerCar.angle + turn;
		// A single wrap keeps angle in [0, 360) as long as the turn is under 360 degrees.
		if (GameState.playerCar.angle >= 360) GameState.playerCar.angle = GameState.playerCar.angle - 360;
		if (GameState.playerCar.angle < 0) GameState.playerCar.angle = GameState.playerCar.angle + 360;

		// Rebuilds the position 50 units ahead of the fixed pivot along the new heading, so the
		// car swings about its rear point.
		pivotX = pivotX + 50 * Math.cos(Math.toRadians(GameState.playerCar.angle));
		pivotY = pivotY + 50 * Math.sin(Math.toRadians(GameState.playerCar.angle));

		GameState.playerCar.centerX = (float)pivotX;
		GameState.playerCar.centerY = (float)pivotY;

		// Acceleration

		if (Math.abs(GameState.playerCar.throttle) < 10) GameState.playerCar.throttle = 0;

		// Speed moves toward throttle. Going forward it gains acceleration / 10 per 30 ms, and
		// from 0 or reverse it gains acceleration / 5. Example: acceleration 30, dt 30, speed 20,
		// throttle 50 gives speed 23. The clamp keeps it from overshooting throttle.
		if (GameState.playerCar.throttle > GameState.playerCar.speed) {
			if (GameState.playerCar.speed > 0) GameState.playerCar.speed =
				GameState.playerCar.speed + (GameState.playerCar.acceleration / 10f) * dt / 30f;
			if (GameState.playerCar.speed <= 0) GameState.playerCar.speed =
				GameState.playerCar.speed + (GameState.playerCar.acceleration / 5f) * dt / 30f;
			if (GameState.playerCar.speed > GameState.playerCar.throttle)
				GameState.playerCar.speed = GameState.playerCar.throttle; }

		// Slowing takes acceleration / 5 per 30 ms while speed is positive, twice the forward
		// gain. When speed equals throttle it lands here and the clamp restores it. A step that
		// takes speed from positive to 0 or below also applies the second, reverse step in the
		// same frame.
		if (GameState.playerCar.throttle <= GameState.playerCar.speed) {
			if (GameState.playerCar.speed > 0) GameState.playerCar.speed =
				GameState.playerCar.speed - (GameState.playerCar.acceleration / 5f) * dt / 30f;
			if (GameState.playerCar.speed <= 0) GameState.playerCar.speed =
				GameState.playerCar.speed - (GameState.playerCar.acceleration / 10f) * dt / 30f;
			if (GameState.playerCar.speed < GameState.playerCar.throttle)
				GameState.playerCar.speed = GameState.playerCar.throttle; }

		// The deadzone above turns any throttle under 10 in magnitude into 0. With throttle 0, a
		// leftover speed under 5 snaps to rest, which lets the spot check below run.
		if (Math.abs(GameState.playerCar.throttle) == 0 && Math.abs(GameState.playerCar.speed) < 5)
			GameState.playerCar.speed = 0;

		if (GameState.playerCar.throttle < 10 && GameState.playerCar.throttle > 0)
			GameState.playerCar.speed = 10;

		if (GameState.playerCar.throttle > -10 && GameState.playerCar.throttle < 0)
			GameState.playerCar.speed = -10;

		// Movement

		double newX = GameState.playerCar.centerX;
		double newY = GameState.playerCar.centerY;
		double speed = GameState.playerCar.speed;
		double heading = GameState.playerCar.angle;

		// Distance per frame is speed * dt / 100 world units along the heading. For example, speed
		// 50 and dt 20 move the car 10 units.
		newX = newX + speed * Math.cos(Math.toRadians(heading)) * dt / 100.;
		newY = newY + speed * Math.sin(Math.toRadians(heading)) * dt / 100.;

		GameState.playerCar.centerX = (float)newX;
		GameState.playerCar.centerY = (float)newY;

		} else {
		lastA = 0; lastX = 0; lastY = 0; }

		// Apply World Borders

		float positionX = GameState.playerCar.centerX; float positionY = GameState.playerCar.centerY;

		// The position is clamped only for the camera, by a horizontal margin of
		// screenWidth/(screenHeight/4)*100 and a vertical margin of 400. positionX and positionY keep the real
		// position, are restored further down, and the car is drawn offset by the difference.
		if (GameState.playerCar.centerX - (GameState.screenWidth / (GameState.screenHeight / 4f)) * 100 < GameState.levelGrid.minX)
			{ GameState.playerCar.centerX = GameState.levelGrid.minX + (GameState.screenWidth / (GameState.screenHeight / 4f)) * 100; }
		// Example: a 1600 by 800 screen gives 1600 / 200 * 100 = 800 world units. This matches the
		// visible half-width of 8 * 2 GL units times 50, just as 400 matches the half-height of 8
		// GL units.
		if (GameState.playerCar.centerX + (GameState.screenWidth / (GameState.screenHeight / 4f)) * 100 > GameState.levelGrid.maxX)
			{ GameState.playerCar.centerX = GameState.levelGrid.maxX - (GameState.screenWidth / (GameState.screenHeight / 4f)) * 100; }

		if (GameState.playerCar.centerY - 400 < GameState.levelGrid.minY)
			{ GameState.playerCar.centerY = GameState.levelGrid.minY + 400; }
		if (GameState.playerCar.centerY + 400 > GameState.levelGrid.maxY)
			{ GameState.playerCar.centerY = GameState.levelGrid.maxY - 400; }

		// Raising the tile indices to at least 9 and 7 keeps the grid loop's row and column
		// indices non-negative. For example, centerX 850 becomes 901, which is tile 9.
		int tileX1 = (int)GameState.playerCar.centerX;
		if (tileX1 <= 900) tileX1 = 901;
		tileX1 = tileX1 / 100;

		int tileY1 = (int)GameState.playerCar.centerY;
		if (tileY1 <= 700) tileY1 = 701;
		tileY1 = tileY1 / 100;

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT); gl.glMatrixMode(GL10.GL_MODELVIEW); gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST); gl.glTranslatef(0, 0, -8);

		// The sub-tile offset comes from the camera-clamped position, so the grid and the scenery
		// below line up with each other rather than with the car's real position.
		int ox = (int)GameState.playerCar.centerX % 100; int oy = (int)GameState.playerCar.centerY % 100;
		gl.glTranslatef(-ox / 50f - 1, oy / 50f + 1, 0); gl.glTranslatef(-16, 12, 0);

		for (int y = tileY1 - 6; y < tileY1; y++) {
			for (int x = tileX1 - 8; x <= tileX1 + 8; x++)
				{ squares[GameState.levelGrid.tiles[tileY1 - 6 + (y - tileY1 + 6) * 2 - 1][x - 1]].draw(gl); gl.glTranslatef(2, 0, 0); }
			gl.glTranslatef(-2, -2, 0);
			for (int x = tileX1 + 8; x >= tileX1 - 8; x--)
				{ squares[GameState.levelGrid.tiles[tileY1 - 6 + (y - tileY1 + 6) * 2 + 0][x - 1]].draw(gl); gl.glTranslatef(-2, 0, 0); }
			gl.glTranslatef(2, -2, 0);
		}

		gl.glTranslatef(ox / 50f + 1, -oy / 50f - 1, 0); gl.glTranslatef(16, 12, 0);

		// This is the same scenery pass as in the editor, still using the clamped camera position.
		for (int counter = 0; counter < GameState.tileCount; counter++) {
			if (Math.abs(GameState.playerCar.centerX - GameState.tileList.get(counter).centerX) < 900 && Math.abs(GameState.playerCar.centerY - GameState.tileList.get(counter).centerY) < 600) {
				float sx = (GameState.tileList.get(counter).centerX - GameState.playerCar.centerX) / 50f; float sy = (GameState.playerCar.centerY - GameState.tileList.get(counter).centerY) / 50f;
				float rz = GameState.tileList.get(counter).angle; float zx = GameState.tileList.get(counter).scaleX; float zy = GameState.tileList.get(counter).scaleY;
				gl.glTranslatef(sx, sy, 0); gl.glRotatef(rz, 0f, 0f, 1f); gl.glScalef(zx, zy, 1);
				squares[GameState.tileList.get(counter).type].draw(gl);
				if (GameState.selectionMode == 1 && GameState.selectionIndex == counter) {
					if (GameState.tileList.get(counter).scaleY < 0.9f) gl.glScalef(1, 10, 1);
					squares[189].draw(gl);
					if (GameState.tileList.get(counter).scaleY < 0.9f) gl.glScalef(1, 0.1f, 1);
				}
				gl.glScalef(1 / zx, 1 / zy, 1); gl.glRotatef(-rz, 0f, 0f, 1f); gl.glTranslatef(-sx, -sy, 0);
			}
		}

		// Starts at 1, so entry 0 is not drawn or tested in driving mode; the player car is drawn
		// separately below.
		for (int counter = 1; counter < GameState.carCount; counter++) {
			if (Math.abs(GameState.playerCar.centerX - GameState.activeObjects.get(counter).centerX) < 900 && Math.abs(GameState.playerCar.centerY - GameState.activeObjects.get(counter).centerY) < 600) {
				float sx = (GameState.activeObjects.get(counter).centerX - GameState.playerCar.centerX) / 50f; float sy = -(GameState.activeObjects.get(counter).centerY - GameState.playerCar.centerY) / 50f;
				float rz = GameState.activeObjects.get(counter).angle;
				gl.glTranslatef(sx, sy, 0); gl.glRotatef(rz, 0f, 0f, 1f); gl.glScalef(2, 1, 1);
				squares[GameState.activeObjects.get(counter).model].draw(gl);
				if (GameState.selectionMode == 2 && GameState.selectionIndex == counter)
					squares[189].draw(gl);
				gl.glScalef(0.5f, 1, 1); gl.glRotatef(-rz, 0f, 0f, 1f); gl.glTranslatef(-sx, -sy, 0);
			}
		}

		// Draws the player car at its real offset from the clamped camera. For example, a real x
		// of 500 with the camera held at 800 puts the car 6 GL units left of center.
		gl.glTranslatef((positionX - GameState.playerCar.centerX) / 50f, (GameState.playerCar.centerY - positionY) / 50f, 0);

		// The player is rotated by the negated angle because world y runs down the screen. The x
		// scale of 2 gives the car the same 2:1 shape as the other objects.
		gl.glRotatef(-GameState.playerCar.angle, 0f, 0f, 1f);
		gl.glScalef(2, 1, 1);
		squares[GameState.playerCar.model].draw(gl);
		gl.glScalef(0.5f, 1, 1);
		gl.glRotatef(GameState.playerCar.angle, 0f, 0f, 1f);

		gl.glTranslatef(-(positionX - GameState.playerCar.centerX) / 50f, -(GameState.playerCar.centerY - positionY) / 50f, 0);

		// Remaining lives
		gl.glTranslatef(8f * GameState.screenWidth / GameState.screenHeight - 1, 7, 0);
		// Each life icon is the car sprite tilted 45 degrees at half height. The three slots sit
		// 1.5 units apart leftward from the top-right corner, and each is drawn only while
		// livesRemaining exceeds 0, 1 or 2.
		gl.glRotatef(45, 0f, 0f, 1f);

		gl.glScalef(1f, 0.5f, 1);
		if (GameState.livesRemaining > 0) squares[GameState.playerCar.model].draw(gl);
		gl.glScalef(1f, 2f, 1);
		gl.glRotatef(-45, 0f, 0f, 1f);

		gl.glTranslatef(-1.5f, 0, 0);
		gl.glRotatef(45, 0f, 0f, 1f);

		gl.glScalef(1f, 0.5f, 1);
		if (GameState.livesRemaining > 1) squares[GameState.playerCar.model].draw(gl);
		gl.glScalef(1f, 2f, 1);
		gl.glRotatef(-45, 0f, 0f, 1f);

		gl.glTranslatef(-1.5f, 0, 0);
		gl.glRotatef(45, 0f, 0f, 1f);

		gl.glScalef(1f, 0.5f, 1);
		if (GameState.livesRemaining > 2) squares[GameState.playerCar.model].draw(gl);
		gl.glScalef(1f, 2f, 1);
		gl.glRotatef(-45, 0f, 0f, 1f);

		// The icons started at 8 * ratio - 1 and moved left twice by 1.5. Adding -8 * ratio + 4
		// and -7 returns the pen to the origin.
		gl.glTranslatef(-8f * GameState.screenWidth / GameState.screenHeight + 4, -7, 0);

		int steering = GameState.playerCar.steering;

		// controlMode 0 or 1 shows the slider control, whose knob moves steering/110 of the track's half
		// width. controlMode 2 shows the wheel, rotated 1.5 degrees per unit of steering.
		if (GameState.controlMode == 0 || GameState.controlMode == 1) { gl.glTranslatef(-(GameState.screenWidth / 4f / (GameState.screenHeight / 16f)), -6.8f, 0); gl.glScalef((GameState.screenWidth / (GameState.screenHeight / 8f)) / 2f, 1.8f, 1); squares[211].draw(gl);
			// The knob is offset from the track center by steering / 110 of the track's
			// half-width. For example, steering 55 puts it halfway to the right end.
			gl.glScalef(1 / (GameState.screenWidth / (GameState.screenHeight / 8f) / 2f), 0.55f, 1); gl.glTranslatef(steering / 110f * (GameState.screenWidth / (GameState.screenHeight / 8f) / 2f), 0, 0);
			squares[210].draw(gl); gl.glTranslatef(-steering / 110f * (GameState.screenWidth / (GameState.screenHeight / 8f) / 2f), 0, 0); gl.glTranslatef(GameState.screenWidth / 4f / (GameState.screenHeight / 16f), 7, 0); }

		// The wheel sits 4 units in from the left edge and 4 below center. For example, steering
		// 60 rotates it by -90 degrees.
		if (GameState.controlMode == 2) { gl.glTranslatef(-(8f * GameState.screenWidth / GameState.screenHeight) + 4, -4, 0);
		gl.glRotatef(-steering * 1.5f, 0, 0, 1); gl.glScalef(3, 3, 1); squares[214].draw(gl);
		gl.glScalef(0.33333334f, 0.33333334f, 1); gl.glRotatef(steering * 1.5f, 0, 0, 1); gl.glTranslatef(8f * GameState.screenWidth / GameState.screenHeight - 4, 4, 0); }

		// Sprite 494 sits at the top-left; 1.4285715 undoes the 0.7 scale.
		gl.glTranslatef(-8f * GameState.screenWidth / GameState.screenHeight + 1, 7, 0); gl.glScalef(0.7f, 0.7f, 1);
		squares[494].draw(gl); gl.glScalef(1.4285715f, 1.4285715f, 1); gl.glTranslatef(8f * GameState.screenWidth / GameState.screenHeight - 1, -7, 0);

		// The throttle track sits near the right edge, 2 below center. It is turned 90 degrees so
		// its 6-unit length runs vertically, and the pedal then slides along that axis by throttle
		// / 20, so throttle 100 lifts it 5 units. Nothing is undone afterward, because the matrix
		// is reset next frame.
		gl.glTranslatef(GameState.screenWidth / (GameState.screenHeight / 8f) - 1.2f, -2, 0);
		gl.glRotatef(90, 0f, 0f, 1f);
		gl.glScalef(6, 1.7f, 1);
		squares[212].draw(gl);
		gl.glScalef(1f / 6f, 0.59f, 1);
		gl.glTranslatef(GameState.playerCar.throttle / 20f, 0, 0);
		gl.glRotatef(-90, 0f, 0f, 1f);
		squares[213].draw(gl);

		// Restores the real position after drawing, so the physics and collision code below use
		// the real position, not the camera clamp.
		GameState.playerCar.centerX = positionX;
		GameState.playerCar.centerY = positionY;

		if (!GameState.gameOver) {

			// A real position outside the level bounds moves the car to (1500, 1500) rather than
			// rolling it back to lastX and lastY.
			if (positionX < GameState.levelGrid.minX) { GameState.playerCar.centerX = 1500;
				GameState.playerCar.centerY = 1500; }
			if (positionX > GameState.levelGrid.maxX) { GameState.playerCar.centerX = 1500;
				GameState.playerCar.centerY = 1500; }
			if (positionY < GameState.levelGrid.minY) { GameState.playerCar.centerX = 1500;
				GameState.playerCar.centerY = 1500; }
			if (positionY > GameState.levelGrid.maxY) { GameState.playerCar.centerX = 1500;
				GameState.playerCar.centerY = 1500; }

		// pointsInSpot counts outline points found inside the target quad while the car is
		// stopped.
		int pointsInSpot = 0;
		double pointAngle = 0;

		// Car outline points in world coordinates, checked against walls and the target area
		for (int counter = 0; counter < GameState.playerCar.shapeXs[99]; counter++) {
			int dx1 = GameState.playerCar.shapeXs[counter] - 100;
			int dy1 = GameState.playerCar.shapeYs[counter] - 50;
			double radius = Math.sqrt(dx1 * dx1 + dy1 * dy1);

			if (dx1 >= 0) {
				pointAngle = 360 - Math.asin(dy1 / radius) / 0.01744999922811985;
				if (pointAngle >= 360) pointAngle = pointAngle - 360;
			}

			if (dx1 < 0) { pointAngle = 180 + Math.asin(dy1 / radius) / 0.01744999922811985; }
			pointAngle += GameState.playerCar.angle;
			// Both terms are below 360, so one subtraction is enough to bring the sum under 360.
			if (pointAngle > 360) pointAngle = pointAngle - 360;

			int pointX = (int)(GameState.playerCar.centerX + radius * Math.cos(pointAngle * 0.01744999922811985));
			int pointY = (int)(GameState.playerCar.centerY + radius * Math.sin(pointAngle * 0.01744999922811985));

			// The world outline is saved for the segment test against other objects further down.
			GameState.playerCar.worldXs[counter] = pointX;
			GameState.playerCar.worldYs[counter] = pointY;

			// For non-negative coordinates this equals pointX / 100; for example, 1234 gives cell
			// 12.
			int cellX = (pointX - (pointX % 100)) / 100;
			int cellY = (pointY - (pointY % 100)) / 100;

			// Any nonzero grid value counts as solid, and so does any point outside the level
			// bounds.
			if (GameState.levelGrid.tiles[cellY][cellX] != 0 || pointX < GameState.levelGrid.minX || pointX > GameState.levelGrid.maxX ||
				pointY < GameState.levelGrid.minY || pointY > GameState.levelGrid.maxY) {

				// Lose at most one life per second
				if (System.currentTimeMillis() - 1000 > GameState.lastHitTime) GameState.lastHitTime = 0;
				// livesRemaining drops only when lastHitTime is 0, and lastHitTime is cleared only after 1
				// s, so at most one life is lost per second.
				if (GameState.lastHitTime == 0) GameState.livesRemaining--;
				if (GameState.lastHitTime == 0) GameState.lastHitTime = System.currentTimeMillis();

				// Rolls the car back to its pose from before the move and stops it. The speed of 0
				// also lets the spot check run for the remaining points in this loop.
				GameState.playerCar.centerX = lastX;
				GameState.playerCar.centerY = lastY;
				GameState.playerCar.speed = 0;
				GameState.playerCar.angle = lastA;

				if (GameState.livesRemaining <= 0) GameState.gameOver = true;
			}

			// While stopped, count points inside the target quad (split into two triangles)
			if (GameState.playerCar.speed == 0) {
				// A point is inside triangle (1, 2, 4) when the three sub-triangles it forms add
				// up to that triangle's area within 1. Example: triangle (0,0), (100,0), (0,100)
				// has area 5000. The point (10,10) gives 500 + 4000 + 500 = 5000, so it is inside,
				// while (100,100) gives a sum of 15000, so it is not.
				double spotArea = triangleArea(hypot(GameState.playerCar.spotX4 - GameState.playerCar.spotX1, GameState.playerCar.spotY4 - GameState.playerCar.spotY1),
					hypot(GameState.playerCar.spotX1 - GameState.playerCar.spotX2, GameState.playerCar.spotY1 - GameState.playerCar.spotY2),
					hypot(GameState.playerCar.spotX2 - GameState.playerCar.spotX4, GameState.playerCar.spotY2 - GameState.playerCar.spotY4));

				double subArea1 = triangleArea(hypot(GameState.playerCar.spotX4 - GameState.playerCar.spotX1, GameState.playerCar.spotY4 - GameState.playerCar.spotY1),
					hypot(GameState.playerCar.spotX1 - pointX, GameState.playerCar.spotY1 - pointY), hypot(pointX - GameState.playerCar.spotX4, pointY - GameState.playerCar.spotY4));

				double subArea2 = triangleArea(hypot(GameState.playerCar.spotX4 - pointX, GameState.playerCar.spotY4 - pointY),
					hypot(pointX - GameState.playerCar.spotX2, pointY - GameState.playerCar.spotY2), hypot(GameState.playerCar.spotX2 - GameState.playerCar.spotX4, GameState.playerCar.spotY2 - GameState.playerCar.spotY4));

				double subArea3 = triangleArea(hypot(pointX - GameState.playerCar.spotX1, pointY - GameState.playerCar.spotY1),
					hypot(GameState.playerCar.spotX1 - GameState.playerCar.spotX2, GameState.playerCar.spotY1 - GameState.playerCar.spotY2), hypot(GameState.playerCar.spotX2 - pointX, GameState.playerCar.spotY2 - pointY));

				if (Math.abs(spotArea - subArea1 - subArea2 - subArea3) < 1) {

					pointsInSpot++;

				} else {

					// If the point is not in the first triangle, the second half of the quad,
					// triangle (2, 3, 4), is tested; the two halves share the diagonal between
					// corners 2 and 4.
					spotArea = triangleArea(hypot(GameState.playerCar.spotX4 - GameState.playerCar.spotX3, GameState.playerCar.spotY4 - GameState.playerCar.spotY3),
						hypot(GameState.playerCar.spotX3 - GameState.playerCar.spotX2, GameState.playerCar.spotY3 - GameState.playerCar.spotY2),
						hypot(GameState.playerCar.spotX2 - GameState.playerCar.spotX4, GameState.playerCar.spotY2 - GameState.playerCar.spotY4));

					subArea1 = triangleArea(hypot(GameState.playerCar.spotX4 - GameState.playerCar.spotX3, GameState.playerCar.spotY4 - GameState.playerCar.spotY3),
						hypot(GameState.playerCar.spotX3 - pointX, GameState.playerCar.spotY3 - pointY), hypot(pointX - GameState.playerCar.spotX4, pointY - GameState.playerCar.spotY4));

					subArea2 = triangleArea(hypot(GameState.playerCar.spotX4 - pointX, GameState.playerCar.spotY4 - pointY),
						hypot(pointX - GameState.playerCar.spotX2, pointY - GameState.playerCar.spotY2), hypot(GameState.playerCar.spotX2 - GameState.playerCar.spotX4, GameState.playerCar.spotY2 - GameState.playerCar.spotY4));

					subArea3 = triangleArea(hypot(pointX - GameState.playerCar.spotX3, pointY - GameState.playerCar.spotY3),
						hypot(GameState.playerCar.spotX3 - GameState.playerCar.spotX2, GameState.playerCar.spotY3 - GameState.playerCar.spotY2), hypot(GameState.playerCar.spotX2 - pointX, GameState.playerCar.spotY2 - pointY));

					if (Math.abs(spotArea - subArea1 - subArea2 - subArea3) < 1) { pointsInSpot++; }
				}

			}
		}
		// The park succeeds only when every outline point lies in the spot on a frame where the
		// car is stopped. An outline count of 0 also satisfies the equality.
		if (pointsInSpot == GameState.playerCar.shapeXs[99]) { GameState.testDriving = false; GameState.bannerFrames = 60; GameState.completedSinceEdit = true; }

		// Object outlines are turned the same way, but y subtracts the sine term, which matches
		// the positive rotation used when objects are drawn.
		for (int counter = 1; counter < GameState.carCount; counter++) {
			for (int counter2 = 0; counter2 < GameState.activeObjects.get(counter).shapeXs[99]; counter2++) {
				int dx1 = GameState.activeObjects.get(counter).shapeXs[counter2] - 100;
				int dy1 = GameState.activeObjects.get(counter).shapeYs[counter2] - 50;
				double radius = Math.sqrt(dx1 * dx1 + dy1 * dy1);

				if (dx1 >= 0) {
					pointAngle = 360 - Math.asin(dy1 / radius) / 0.01744999922811985;
					if (pointAngle >= 360) pointAngle = pointAngle - 360;
				}

				if (dx1 < 0) { pointAngle = 180 + Math.asin(dy1 / radius) / 0.01744999922811985; }
				pointAngle += GameState.activeObjects.get(counter).angle;
				if (pointAngle > 360) pointAngle = pointAngle - 360;

				int pointX = (int)(GameState.activeObjects.get(counter).centerX + radius * Math.cos(pointAngle * 0.01744999922811985));
				int pointY = (int)(GameState.activeObjects.get(counter).centerY - radius * Math.sin(pointAngle * 0.01744999922811985));

				GameState.activeObjects.get(counter).worldXs[counter2] = pointX;
				GameState.activeObjects.get(counter).worldYs[counter2] = pointY;
			}
		}

		// Segment intersection between nearby object outlines and the car outline
		for (int counter = 1; counter < GameState.carCount; counter++) {
			// Only objects within 300 world units of the car's center are tested segment by
			// segment.
			double objectDistance = hypot(Math.abs(GameState.activeObjects.get(counter).centerX - GameState.playerCar.centerX), Math.abs(GameState.activeObjects.get(counter).centerY - GameState.playerCar.centerY));
			if (objectDistance < 300) {

				// Segments join consecutive outline points counter2 and counter2 + 1; the last
				// point is not joined back to the first.
				for (int counter2 = 0; counter2 < GameState.activeObjects.get(counter).shapeXs[99]-1; counter2++) {

					for (int counter3 = 0; counter3 < GameState.playerCar.shapeXs[99]-1; counter3++) {

						float x1 = GameState.activeObjects.get(counter).worldXs[counter2];
						float y1 = GameState.activeObjects.get(counter).worldYs[counter2];

						float x2 = GameState.activeObjects.get(counter).worldXs[counter2+1];
						float y2 = GameState.activeObjects.get(counter).worldYs[counter2+1];

						float x3 = GameState.playerCar.worldXs[counter3];
						float y3 = GameState.playerCar.worldYs[counter3];

						float x4 = GameState.playerCar.worldXs[counter3+1];
						float y4 = GameState.playerCar.worldYs[counter3+1];

						float d1;
						boolean xRangesOverlap = false;

						// After these swaps, x1 <= x2 and x3 <= x4. y2 and y4 hold the heights at
						// the left ends, and y1 and y3 hold the heights at the right ends.
						if (x1 > x2) { d1 = x1; x1 = x2; x2 = d1; } else { d1 = y2; y2 = y1; y1 = d1; }
						if (x3 > x4) { d1 = x3; x3 = x4; x4 = d1; } else { d1 = y4; y4 = y3; y3 = d1; }

						// Both segments are cut by interpolation to their shared x range, and the
						// range must have positive width. They cross when their order at the left
						// end differs from their order at the right end. Example: (0,0)-(10,10)
						// against (0,10)-(10,0) gives a left-end pair of 0 and 10 and a right-end
						// pair of 10 and 0, so they cross.
						if (x2 > x3 && x1 < x4) {
							xRangesOverlap = true;
							if (x1 < x3) {
								if (x2 - x1 > 0) y2 += ((x3 - x1)/(x2 - x1)) * (y1 - y2);
								x1 = x3; }
							else { if (x4 - x3 > 0) y4 += ((x1 - x3)/(x4 - x3)) * (y3 - y4);
								x3 = x1; }
							if (x2 > x4) { if (x2 - x1 > 0)
								y1 -= (y1 - y2) * (((x2 - x4)/(x2 - x1))); }
							else { if (x4 - x3 > 0) y3 -= ((x4 - x2)/(x4 - x3)) * (y3 - y4); }
						}

						if (xRangesOverlap && (y2 < y4 && y1 > y3 || y2 > y4 && y1 < y3)) {
						// An object with speed above 0 ends the run at once. Speed 0 costs a life,
						// throttled to one per second, and rolls the car back like a wall.
						if (GameState.activeObjects.get(counter).speed > 0) GameState.gameOver = true;
							if (GameState.activeObjects.get(counter).speed == 0) {
							if (System.currentTimeMillis() - 1000 > GameState.lastHitTime) GameState.lastHitTime = 0;
							if (GameState.lastHitTime == 0) GameState.livesRemaining--;
							if (GameState.lastHitTime == 0) GameState.lastHitTime = System.currentTimeMillis();

							GameState.playerCar.centerX = lastX;
							GameState.playerCar.centerY = lastY;
							GameState.playerCar.speed = 0;
							GameState.playerCar.angle = lastA;

							if (GameState.livesRemaining <= 0) GameState.gameOver = true;

						}}

						}}}}

		} else {
			// Restart the level after a short delay
			GameState.gameOverFrames++;
			// gameOverFrames counts frames spent in the game-over state. On the 21st frame the run
			// resets to 3 lives at the start pose, and startTime goes back to 0 so the next
			// driving frame stamps a new start.
			if (GameState.gameOverFrames > 20) {
				GameState.startTime = 0;
				GameState.livesRemaining = 3;
				GameState.gameOverFrames = 0;
				GameState.gameOver = false;
				GameState.playerCar.centerX = GameState.playerCar.startPosX;
				GameState.playerCar.centerY = GameState.playerCar.startPosY;
				GameState.playerCar.speed = 0;
				GameState.playerCar.angle = GameState.playerCar.startAngle;
			}
		}

		}

	}

	/**
	 * Textures are loaded into fixed slot groups: 0-9, 100-109, 111-118, 120-126, 131-139,
	 * 180-185, 189-194, 199, 201-214, 301-308, 400-405 and 493-499. The draw code relies on these
	 * indices. Every slot is reloaded each time the surface size changes.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		resourceId = R.drawable.a0; squares[0].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.a1; squares[1].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.a2; squares[2].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.a3; squares[3].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.a4; squares[4].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.a5; squares[5].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.a6; squares[6].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.a7; squares[7].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.a8; squares[8].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.a9; squares[9].loadTexture(gl, context, resourceId);

		resourceId = R.drawable.la0; squares[100].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.la1; squares[101].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.la2; squares[102].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.la3; squares[103].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.la4; squares[104].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.la5; squares[105].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.la6; squares[106].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.la7; squares[107].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.la8; squares[108].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.la9; squares[109].loadTexture(gl, context, resourceId);

		resourceId = R.drawable.ltree1; squares[111].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.ltree2; squares[112].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.ltree3; squares[113].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.ltree4; squares[114].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.ltree5; squares[115].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.ltree6; squares[116].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.ltree7; squares[117].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.ltree8; squares[118].loadTexture(gl, context, resourceId);

		resourceId = R.drawable.ll0; squares[120].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.ll1; squares[121].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.ll2; squares[122].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.ll3; squares[123].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.ll4; squares[124].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.ll5; squares[125].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.lpark; squares[126].loadTexture(gl, context, resourceId);

		resourceId = R.drawable.lcar1; squares[131].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.lcar2; squares[132].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.lcar3; squares[133].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.lcar4; squares[134].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.lcar5; squares[135].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.lcar6; squares[136].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.lcar7; squares[137].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.lcar8; squares[138].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.lcar9; squares[139].loadTexture(gl, context, resourceId);

		resourceId = R.drawable.arrow; squares[180].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.minus; squares[181].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.plus; squares[182].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.rot_lef; squares[183].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.rot_rig; squares[184].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.delete; squares[185].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.frame; squares[189].loadTexture(gl, context, resourceId);

		resourceId = R.drawable.lmen0; squares[190].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.lmen1; squares[191].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.lmen2; squares[192].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.lmen3; squares[193].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.lmen4; squares[194].loadTexture(gl, context, resourceId);

		resourceId = R.drawable.tick1; squares[199].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.car1; squares[201].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.car2; squares[202].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.car3; squares[203].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.car4; squares[204].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.car5; squares[205].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.car6; squares[206].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.car7; squares[207].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.car8; squares[208].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.car9; squares[209].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.slider; squares[210].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.turn; squares[211].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.drive; squares[212].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.pedal; squares[213].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.wheel; squares[214].loadTexture(gl, context, resourceId);

		resourceId = R.drawable.tree1; squares[301].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.tree2; squares[302].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.tree3; squares[303].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.tree4; squares[304].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.tree5; squares[305].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.tree6; squares[306].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.tree7; squares[307].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.tree8; squares[308].loadTexture(gl, context, resourceId);

		resourceId = R.drawable.l0; squares[400].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.l1; squares[401].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.l2; squares[402].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.l3; squares[403].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.l4; squares[404].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.l5; squares[405].loadTexture(gl, context, resourceId);

		resourceId = R.drawable.complete; squares[493].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.stop; squares[494].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.play; squares[495].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.save; squares[496].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.upload; squares[497].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.pause; squares[498].loadTexture(gl, context, resourceId);
		resourceId = R.drawable.park_onl; squares[499].loadTexture(gl, context, resourceId);

		// The frustum spans -ratio..ratio horizontally and -1..1 vertically at the near plane 1.
		// At the drawing depth of 8 that becomes ±8 * ratio by ±8; for example, a 1600 by 800 view
		// shows x from -16 to 16.
		gl.glViewport(0, 0, width, height);
		float ratio = (float) width / height;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glFrustumf(-ratio, ratio, -1, 1, 1, 10);

	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		// Depth testing is turned on here, but each frame turns it off again before drawing, so
		// draw order decides what covers what.
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		if (darkBackground) gl.glClearColor(0, 0, 0, 0);
		else gl.glClearColor(1, 1, 1, 1);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_DEPTH_TEST);

	}
}
