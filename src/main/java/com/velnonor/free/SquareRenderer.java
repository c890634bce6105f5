package com.velnonor.free;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static com.velnonor.free.GameData.*;

/*
 * Renderer that moves and draws the parking game scene.
 */
public class SquareRenderer implements GLSurfaceView.Renderer {
	/** An array of the square objects to draw */
	public Square[] squares;

	/** The drawableID of the textures to draw */
	int drawableId;

	/** The dark theme flag */
	private boolean darkTheme;

	int pendingCount=0;

	int tickCount = 0;
	/** TIME OF THE PREVIOUS FRAME */
	long lastFrameTime = System.currentTimeMillis();

	long creationTime = System.currentTimeMillis();

	long timerSeconds, displaySeconds;
	/** Constructor for SquareRenderer class */
	public SquareRenderer(boolean darkTheme, Context context) {
		this.darkTheme = darkTheme;
		this.context = context;
		/** Initialize our squares */
		squares = new Square[500];
		for (int i = 0; i < 500; i++) {
			squares[i] = new Square();
		}
	}

	/** LENGTH OF THE VECTOR */
	double distance (double x,double y)
	{
		return Math.sqrt(x*x+y*y);
	}

	/** TRIANGLE AREA OF THREE SIDES */
	double triangleArea (double a,double b, double c)
	{
		// Heron's formula. For sides 3, 4, 5, s = 6 and k = 6*3*2*1 = 36, giving area 6.
		double k,s;
		s=(a+b+c)/2;
		// Raising s to at least each side makes that factor zero rather than negative, so rounding
		// on a flat triangle cannot pass a negative value to sqrt and return NaN.
		if (s<a) s=a;
		if (s<b) s=b;
		if (s<c) s=c;
		k=s*(s-a)*(s-b)*(s-c);
		return Math.sqrt(k);
	}
	Context context;
	/** THIS IS THE MAIN FUNCTION THAT IS CALLED FOR ANIMATING THE APPLICATION */
	@Override
	public void onDrawFrame(GL10 gl) {
		/** ACTIVATE PAUSE ONLY ONCE */
		if (isPaused) {
			// The pause flag is consumed here so this swap runs once per pause. While paused
			// startTime holds elapsed time, and applying the same subtraction again turns it back
			// into a start time shifted by the pause.
			isPaused=false;
			/** RECALIBRATE TIMER SO IT APPEARS TO BE PAUSED */
			startTime = System.currentTimeMillis() - startTime;
		}
		/** AT THE START OF THE PROGRAM STORE TIME */
		if (startTime==0) startTime = System.currentTimeMillis();
		
		/* STORE CAR STATUS */
		float lastX=0;
		float lastY=0;
		float lastA=0;
		if (!gameOver)
		{
			lastA=playerCar.angle;
			lastX=playerCar.centerX;
			lastY=playerCar.centerY;

			/** SAVE OLD POSITION */
			double newXPosition=playerCar.centerX;
			double newYPosition=playerCar.centerY;

			/** MOVE TO THE ROTATION CENTER BEHIND THE CAR */
			newXPosition+=-50.0*Math.cos(Math.toRadians(playerCar.angle));
			newYPosition+=-50.0*Math.sin(Math.toRadians(playerCar.angle));

			/** CALCULATE ELAPSED TIME FROM PREVIOUS FRAME (TICKS) */
			long now = System.currentTimeMillis();
			// ticks is the real time since the last frame in milliseconds; all motion below is
			// scaled by it so speed does not depend on frame rate.
			long ticks = now - lastFrameTime;
			lastFrameTime = System.currentTimeMillis();

			/** LIMIT THE FRAME RATE */
	            if(ticks < 16) {
	                try {
	                    Thread.sleep(16 - ticks);
	                } catch(InterruptedException e){}
	            }
	        /** LIMIT THE TICKS TO 50 MS */
			if (ticks>50) ticks = 50;

			/** SET THE STEERING FROM THE TILT INPUT */
			if (controllerConnected) {
				float sign=1;
				if (leftStickX < 0) sign=-1;
				// Squaring gives finer control near the centre: leftStickX 0.5 gives 25, leftStickX 1 gives
				// 100, with the sign restored below.
				float stickSteering = leftStickX * leftStickX * 100;
				stickSteering = stickSteering * sign;
				// While the screen is being touched and the tilt reads exactly zero, the steering
				// set by touch is kept.
				if (!(BouncySquareActivity.touching && leftStickX == 0))
					playerCar.steering = (int) stickSteering;
			}

			/** CALCULATE NEW ROTATION ANGLE /SINE/ **/
			float turn=0.0f;
			// Below speed 30 the turn rate grows with the square root of speed, so a car standing
			// still does not turn; at 30 or above it is constant, or on levels 301 to 399 falls
			// off as 30 divided by speed.
			if (playerCar.speed<30 && playerCar.speed>=0)
			  turn=(float)(ticks/1000.0f*playerCar.turnRate*playerCar.steering/100.0f*Math.sqrt(playerCar.speed));
			if (playerCar.speed>-30 && playerCar.speed<=0)
			  turn=(float)(-ticks/1000.0f*playerCar.turnRate*playerCar.steering/100.0f*Math.sqrt(-playerCar.speed));
			if (currentLevel>300 && currentLevel<400) {
				if (playerCar.speed>=30)
					turn = ticks / 100.0f * playerCar.turnRate / 2.0f * playerCar.steering / 100.0f * (30.0f / playerCar.speed);
				if (playerCar.speed <= -30)
					turn = ticks / 100.0f * playerCar.turnRate / 2.0f * playerCar.steering / 100.0f * (30.0f / playerCar.speed);
			}
			else {
				if (playerCar.speed>=30)
					turn = ticks / 100.0f * playerCar.turnRate / 2.0f * playerCar.steering / 100.0f;
				if (playerCar.speed <= -30)
					turn = -ticks / 100.0f * playerCar.turnRate / 2.0f * playerCar.steering / 100.0f;
			}

			playerCar.angle+=turn;
			// Keeps the angle in the range 0 up to 360.
			if (playerCar.angle>=360) playerCar.angle=playerCar.angle-360;
			if (playerCar.angle<0) playerCar.angle=playerCar.angle+360;

			/** CALCULATE NEW POSITION ATTER ROTATION (/COSINE/) **/
			newXPosition+=50.0*Math.cos(Math.toRadians(playerCar.angle));
			newYPosition+=50.0*Math.sin(Math.toRadians(playerCar.angle));

			/** UPDATE THE MOVEMENT BASED ON THE ROTATION  **/
			playerCar.centerX=(float)newXPosition;
			playerCar.centerY=(float)newYPosition;

			/** UPDATE THE MOVEMENT OF CAR DUE TO ACCELEROMETER OR USER INPUT */
			if (controllerConnected) {
				// rightStickY 0.5 gives 0.5*0.5*100+9 = 34; the result is capped at 100, and a
				// positive tilt drives in reverse.
				float stickDrive=rightStickY *rightStickY * 100+9;
				if (stickDrive > 100)
					stickDrive = 100;
				if (rightStickY > 0)
					stickDrive = -stickDrive;
				if (!(BouncySquareActivity.touching && rightStickY == 0))
					playerCar.throttle = (int) stickDrive;
			}

			/** THE DRIVE SPEED BECOMES ZERO AT LOW VALUES */
			if (Math.abs(playerCar.throttle)<10)
				playerCar.throttle=0;

			/** ACCELERATION CALCULATION */
			if (playerCar.throttle>playerCar.speed)
			{
				// Speeding up from standstill or reverse uses twice the rate of speeding up
				// forward; slowing follows the mirror rule below.
				if (playerCar.speed>0) playerCar.speed+=(playerCar.acceleration/10.0f*ticks/30.0f);
				if (playerCar.speed<=0) playerCar.speed+=(playerCar.acceleration/5.0f*ticks/30.0f);
				if (playerCar.speed>playerCar.throttle) playerCar.speed=playerCar.throttle;
			}

			/** DECCELERATION CALCULATION **/
			if (playerCar.throttle<=playerCar.speed)
			{
				if (playerCar.speed>0) playerCar.speed-=(playerCar.acceleration/5.0f*ticks/30.0f);
				if (playerCar.speed<=0) playerCar.speed-=(playerCar.acceleration/10.0f*ticks/30.0f);
				if (playerCar.speed<playerCar.throttle) playerCar.speed=playerCar.throttle;
			}
			/** STOP CAR IF NEUTRAL GEAR */
			if (Math.abs(playerCar.throttle)==0) {
				if ( Math.abs(playerCar.speed)<5) {
					playerCar.speed = 0;
				}
			}

			/** IF THE DRIVE SPEED IS BELOW 10 SET SPEED TO 10 */
	  		if (playerCar.throttle<10)
	  		if (playerCar.throttle>0)
	  		  playerCar.speed=10;
	   		if (playerCar.throttle>-10)
			if (playerCar.throttle<0)
				playerCar.speed=-10;

			/** CALCULATE MOVEMENT OF THE CAR (/COSINE AND SINE/) **/
			float xPosition=(playerCar.centerX);
			float yPosition=(playerCar.centerY);
			xPosition+=(playerCar.speed)*Math.cos(Math.toRadians(playerCar.angle))*ticks/100.0;
			yPosition+=(playerCar.speed)*Math.sin(Math.toRadians(playerCar.angle))*ticks/100.0;

			/** MOVE TO THE NEW POSITION AFTER MOVEMENT */
			playerCar.centerX=xPosition;
			playerCar.centerY=yPosition;

			/** MOVE ALL THE MOVING CARS ALONG THEIR PATHS */
			int i=0;
			while (i<gameObjectCount) {
				if (gameObjects[i].speed>0) {
					// Heading is derived from the vector to the current waypoint. The y axis of
					// the paths points the other way, which is why y below is found by
					// subtracting.
					float xDistance=gameObjects[i].pathXs[gameObjects[i].pathIndex]-gameObjects[i].centerX;
					float yDistance=gameObjects[i].pathYs[gameObjects[i].pathIndex]-gameObjects[i].centerY;
					double rotation = 0;

					double sineValue=yDistance/Math.sqrt(xDistance*xDistance+yDistance*yDistance);
					// A sine of exactly zero is nudged off zero, and values are clamped to 1 in
					// size so rounding cannot make asin return NaN.
					if (sineValue==0) sineValue=0.00001;
					if (sineValue>1) sineValue=1;
					if (sineValue<-1) sineValue=-1;

					if (xDistance>=0)
					{
						rotation=360-Math.toDegrees(Math.asin(sineValue));
						if (rotation>=360) rotation-=360;
					}
					if (xDistance<0)
					{
						rotation=180+Math.toDegrees(Math.asin(sineValue));
					}
					gameObjects[i].angle=(float)rotation;

					float x = (float)((gameObjects[i].speed) * Math.cos(Math.toRadians(rotation)) * ticks / 100.0 + gameObjects[i].centerX);
					float y = (float)(gameObjects[i].centerY - Math.sin(Math.toRadians(rotation)) * gameObjects[i].speed * ticks / 100.0);

					 int savePathX=gameObjects[i].pathXs[gameObjects[i].pathIndex];
					 int savePathY=gameObjects[i].pathYs[gameObjects[i].pathIndex];
					 // pathIndex must be at least 1 here because the previous waypoint is read.
					 prevPathX=gameObjects[i].pathXs[gameObjects[i].pathIndex-1];
					 prevPathY=gameObjects[i].pathYs[gameObjects[i].pathIndex-1];
					 gameObjects[i].centerX=x;
					 gameObjects[i].centerY=y;
					 int pathIndex0=gameObjects[i].pathIndex;
					 int pathIndex=gameObjects[i].pathIndex;
					 /** ADVANCE TO THE NEXT PATH POINT ONCE THE CURRENT ONE IS PASSED */
					 if ((gameObjects[i].centerX-savePathX)>-0.0001)
					 if ((prevPathX-savePathX)<0.0001)
					 if ((gameObjects[i].centerY-savePathY)>-0.0001)
					 if ((prevPathY-savePathY)<0.0001)
					 if (pathIndex==gameObjects[i].pathIndex)
					    {
						  gameObjects[i].pathIndex++;
						}

					if ((gameObjects[i].centerX-savePathX)>-0.0001)
					if ((prevPathX-savePathX)<0.0001)
					if ((gameObjects[i].centerY-savePathY)<0.0001)
					if ((prevPathY-savePathY)>-0.0001)
					if (pathIndex==gameObjects[i].pathIndex)
					   {
					   	   gameObjects[i].pathIndex++;
					   }

					if ((gameObjects[i].centerX-savePathX)<0.0001)
					if ((prevPathX-savePathX)>-0.0001)
					if ((gameObjects[i].centerY-savePathY)>-0.0001)
					if ((prevPathY-savePathY)<0.0001)
					if (pathIndex==gameObjects[i].pathIndex)
					   {
					   	   gameObjects[i].pathIndex++;
					   }

					if ((gameObjects[i].centerX-savePathX)<0.0001)
					if ((prevPathX-savePathX)>-0.0001)
					if ((gameObjects[i].centerY-savePathY)<0.0001)
					if ((prevPathY-savePathY)>-0.0001)
					if (pathIndex==gameObjects[i].pathIndex)
					   gameObjects[i].pathIndex++;

					// After the last waypoint the car restarts at waypoint 0, heading for waypoint
					// 1.
					if (gameObjects[i].pathIndex>=gameObjects[i].pathLength)
					{
						gameObjects[i].pathIndex=1;
						gameObjects[i].centerX=gameObjects[i].pathXs[0];
						gameObjects[i].centerY=gameObjects[i].pathYs[0];
					}
					// On reaching a waypoint the car snaps onto it so overshoot does not build up
					// along the path.
					if (gameObjects[i].pathIndex>pathIndex0)
					{
						gameObjects[i].centerX=gameObjects[i].pathXs[pathIndex0];
						gameObjects[i].centerY=gameObjects[i].pathYs[pathIndex0];
					}
				}
				i++;
			}
		}

		/** SAVE THE CAR COORDINATES */
		float positionX=playerCar.centerX;
		float positionY=playerCar.centerY;

		// The car is kept at least a margin inside the level bounds so that the view never shows
		// cells outside the grid; the horizontal margin grows with the screenWidth to screenHeight
		// ratio.
		if (playerCar.centerX-(screenWidth/(screenHeight/4.0f))*100<levelGrid.minX) playerCar.centerX=levelGrid.minX+(screenWidth/(screenHeight/4.0f))*100;
		if (playerCar.centerX+(screenWidth/(screenHeight/4.0f))*100>levelGrid.maxX) playerCar.centerX=levelGrid.maxX-(screenWidth/(screenHeight/4.0f))*100;
		if (playerCar.centerY-4*100<levelGrid.minY) playerCar.centerY=levelGrid.minY+4*100;
		if (playerCar.centerY+4*100>levelGrid.maxY) playerCar.centerY=levelGrid.maxY-4*100;
		// World units are 100 per cell. Clamping to 901 and 701 keeps the lowest cell index at 0:
		// with cellX 9 and x = -8 the column is 9 - 8 - 1 = 0, and with cellY 7 and y = 0 the row is
		// 7 - 6 - 1 = 0.
		int cellX=(int)playerCar.centerX; if (cellX<=9*100) cellX=9*100+1;
		int cellY=(int)playerCar.centerY;  if (cellY<=7*100) cellY=7*100+1;
		cellX/=100; 				   cellY/=100;

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);     	// Clear screen and depth buffer
		gl.glMatrixMode(GL10.GL_MODELVIEW);  									// Select modelview matrix
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST); // Disables the depth-buffer

	 	/** MOVE THE CAMERA FORWARD **/
		gl.glTranslatef(0.0f, 0.0f, -8.0f);
		// 100 world units make one cell and 2 GL units, so the remainder divided by 50 shifts the
		// view smoothly inside a cell.
		int subPositionX=(int)playerCar.centerX%100;
		int subPositionY=(int)playerCar.centerY%100;

		/** SHIFT THE VIEW - START PIXEL SHIFTING FUNCTION **/
		gl.glTranslatef((-1-((float)subPositionX)/50), (1+((float)subPositionY)/50), 0.0f);

		/** DRAW THE FLOOR TILES ONE BY ONE, TWO ROWS PER STEP */
		{
			// Draws 17 columns by 12 rows, going right on one row and back left on the next so
			// each tile needs only one translation.
			int y=0;
			gl.glTranslatef(-8.0f*2, 6.0f*2, 0.0f);
			while (y<6) {
				int x=-8;
				while (x<=8) {
					squares[levelGrid.tiles[cellY-6+y*2-1][cellX+x-1]].draw(gl); // draw
					gl.glTranslatef(2.0f, 0, 0.0f); // move to left position of next tile
					x++;
				}
				/** MOVE DOWN TO THE NEXT ROW */
				gl.glTranslatef(-2.0f, -2.0f, 0.0f);
				x=8;
				while (x>=-8) {
					squares[levelGrid.tiles[cellY-6+y*2][cellX+x-1]].draw(gl); // draw
					gl.glTranslatef(-2.0f, 0, 0.0f); // move to right position of next tile
					x--;
				}
				/** MOVE DOWN TO THE NEXT ROW */
				gl.glTranslatef(2.0f, -2.0f, 0.0f);
				y++;
			}

			/** SHIFT THE VIEW - END PIXEL SHIFTING FUNCTION **/
			gl.glTranslatef((1+((float)subPositionX)/50), (-1-((float)subPositionY)/50), 0.0f);

			/** RETURN TO THE CENTER OF THE SCREEN */
			gl.glTranslatef(8.0f*2, 6.0f*2, 0.0f);
		}

		// --- BEGIN DRAWING OF STANDING AND TUMBLING OBJECTS ---
		int i=0;
		while (i<levelGrid.itemCount) {
			// Only objects within 900 units across and 600 down are drawn; others are off screen.
			if (Math.abs(playerCar.centerX-levelGrid.posXs[i])<900)
			if (Math.abs(playerCar.centerY-levelGrid.posYs[i])<600) {
				gl.glTranslatef((levelGrid.posXs[i]- playerCar.centerX)/50.0f, (playerCar.centerY-levelGrid.posYs[i])/50.0f, 0.0f);
				gl.glRotatef(levelGrid.angles[i], 0.0f, 0.0f, 1.0f); // Rotate about z-axis
				gl.glScalef(levelGrid.scaleXs[i], levelGrid.scaleYs[i], 1.0f);
				squares[levelGrid.types[i]].draw(gl); // draw
				// Scale and rotation are undone in reverse order instead of saving the matrix, so
				// every undo must match its step exactly.
				gl.glScalef(1.0f/levelGrid.scaleXs[i], 1.0f/levelGrid.scaleYs[i], 1.0f);
				gl.glRotatef(-levelGrid.angles[i], 0.0f, 0.0f, 1.0f); // Rotate about z-axis

				gl.glTranslatef(-((levelGrid.posXs[i]- playerCar.centerX)/50.0f), -((playerCar.centerY-levelGrid.posYs[i])/50.0f), 0.0f);
			}
			i++;
		}
		// --- END DRAWING OF STANDING AND TUMBLING OBJECTS ---

		// --- BEGIN DRAWING OF ALL CARS MOVING ON THE FLOOR ---
		i=0;
		while (i<gameObjectCount) {
			if (Math.abs(playerCar.centerX-gameObjects[i].centerX)<900)
			if (Math.abs(playerCar.centerY-gameObjects[i].centerY)<600) {
				gl.glTranslatef((gameObjects[i].centerX- playerCar.centerX)/50.0f, -(gameObjects[i].centerY-playerCar.centerY)/50.0f, 0.0f);
				gl.glRotatef(gameObjects[i].angle, 0.0f, 0.0f, 1.0f); // Rotate about z-axis
				gl.glScalef(2.0f, 1.0f, 1.0f);
				squares[gameObjects[i].model].draw(gl); // draw
				gl.glScalef(0.5f, 1.0f, 1.0f);
				gl.glRotatef(-gameObjects[i].angle, 0.0f, 0.0f, 1.0f); // Rotate about z-axis

				gl.glTranslatef(-(gameObjects[i].centerX- playerCar.centerX)/50.0f, (gameObjects[i].centerY-playerCar.centerY)/50.0f, 0.0f);
			}
			i++;
		}
		// --- END DRAWING OF ALL CARS MOVING ON THE FLOOR ---

		/** DRAW THE CAR AT ITS POSITION RELATIVE TO THE VIEW, ROTATED BY ITS ANGLE **/
		gl.glTranslatef((positionX- playerCar.centerX)/50.0f, (playerCar.centerY-positionY)/50.0f, 0.0f);

		gl.glRotatef(-playerCar.angle, 0.0f, 0.0f, 1.0f); // Rotate about z-axis
		gl.glScalef(2.0f, 1.0f, 1.0f);
		squares[playerCar.model].draw(gl); // draw
		gl.glScalef(0.5f, 1.0f, 1.0f);
		gl.glRotatef(playerCar.angle, 0.0f, 0.0f, 1.0f); // Rotate about z-axis

		gl.glTranslatef(-(positionX- playerCar.centerX)/50.0f, -(playerCar.centerY-positionY)/50.0f, 0.0f);

		/** DRAW THE NUMBER OF LIVES LEFT AT TOP OF THE SCREEN */

		gl.glTranslatef(8.0f*screenWidth/screenHeight-1.0f, 7.0f, 0.0f);

		gl.glRotatef(45, 0.0f, 0.0f, 1.0f); // Rotate about z-axis
		gl.glScalef(1,0.5f, 1.0f);
		if (livesRemaining>0) squares[playerCar.model].draw(gl); // draw
		gl.glScalef(1,2.0f, 1.0f);
		gl.glRotatef(-45, 0.0f, 0.0f, 1.0f); // Rotate about z-axis

		/** MOVE THE NEXT CAR NEARER */
		gl.glTranslatef((-1.5f), 0.0f, 0.0f);

		gl.glRotatef(45, 0.0f, 0.0f, 1.0f); // Rotate about z-axis
		gl.glScalef(1,0.5f, 1.0f);
		if (livesRemaining>1) squares[playerCar.model].draw(gl); // draw
		gl.glScalef(1,2.0f, 1.0f);
		gl.glRotatef(-45, 0.0f, 0.0f, 1.0f); // Rotate about z-axis

		/** MOVE THE NEXT CAR NEARER */
		gl.glTranslatef((-1.5f), 0.0f, 0.0f);

		gl.glRotatef(45, 0.0f, 0.0f, 1.0f); // Rotate about z-axis
		gl.glScalef(1,0.5f, 1.0f);
		if (livesRemaining>2) squares[playerCar.model].draw(gl); // draw
		gl.glScalef(1,2.0f, 1.0f);
		gl.glRotatef(-45, 0.0f, 0.0f, 1.0f); // Rotate about z-axis

		/** RESET THE TOP CORNER POSITION OF THE CAR */
		gl.glTranslatef(-8.0f*screenWidth/screenHeight+4.0f, -7.0f, 0.0f);


		/** DRAW THE STEERING CONTROL TO SHOW CAR ROTATION DUE TO ACCELEROMETER OR USER INPUT */

		int steering=playerCar.steering;
		/** DRAW THE SLIDER */
		if (controlMode==0)
		{
			// Slider steering control, shown when controlMode is 0.
			gl.glTranslatef((-(screenWidth/4.0f/(screenHeight/16.0f))), -6.8f, 0.0f);

			gl.glScalef((screenWidth/(screenHeight/8.0f)/2.0f),1.8f, 1.0f);
			squares[101].draw(gl); // draw
			gl.glScalef(1.0f/(screenWidth/(screenHeight/8.0f)/2.0f),0.55f, 1.0f);

			// Steering of 110 moves the knob one half-width of the slider.
			gl.glTranslatef(((float)(steering))/110*(screenWidth/(screenHeight/8.0f)/2.0f), 0.0f, 0.0f);
			squares[100].draw(gl); // draw
			gl.glTranslatef(-((float)(steering))/110*(screenWidth/(screenHeight/8.0f)/2.0f), 0.0f, 0.0f);
			gl.glTranslatef(screenWidth/4.0f/(screenHeight/16.0f), 7.0f, 0.0f);
		}

		/** DRAW THE STEERING WHEEL */
		if (controlMode==2)
		{
			gl.glTranslatef((-(8.0f*screenWidth/screenHeight)+4.0f), -4.0f, 0.0f);

			gl.glRotatef(-steering*1.5f, 0.0f, 0.0f, 1.0f); // Rotate about z-axis

			gl.glScalef(3, 3.0f, 1.0f);
			squares[104].draw(gl); // draw
			gl.glScalef(1.0f/3,1.0f/3, 1.0f);
			gl.glRotatef(steering*1.5f, 0.0f, 0.0f, 1.0f); // Rotate about z-axis

			gl.glTranslatef((8.0f*screenWidth/screenHeight-4.0f), 4.0f, 0.0f);
		}


		/** DRAW THE PAUSE BUTTON */
		gl.glTranslatef((-8.0f*screenWidth/screenHeight+1.0f), 7.0f, 0.0f);
		squares[498].draw(gl); // draw
		gl.glTranslatef((8.0f*screenWidth/screenHeight-1.0f), -7.0f, 0.0f);

		if (showClock)
		{
			// Digits are textures 110 to 119 and the colon is 120. For 125 seconds elapsed,
			// timerSeconds is 126, shown as 02:06; minutes above 99 show only the last two digits.
			timerSeconds=(System.currentTimeMillis()-startTime)/1000+1;
			displaySeconds=timerSeconds % 60;
			timerSeconds=timerSeconds/60;
			/** DRAW THE SECONDS AND MINUTES EXPIRING ON THE SCREEN */
			gl.glTranslatef(8.0f*screenWidth/screenHeight-1.0f, 5.0f, 0.0f);
			gl.glScalef(0.80f,0.80f, 1.0f);
			squares[(int)(110L +(displaySeconds % 10))].draw(gl); // draw
			gl.glScalef(1.25f, 1.25f, 1.0f);
			gl.glTranslatef(-1.0f, 0.0f, 0.0f);
			gl.glScalef(0.80f,0.80f, 1.0f);
			squares[(int)(110L +(displaySeconds /10))].draw(gl); // draw
			gl.glScalef(1.25f, 1.25f, 1.0f);

			gl.glTranslatef(-1.0f, 0.0f, 0.0f);
			gl.glScalef(0.80f,0.80f, 1.0f);
			squares[120].draw(gl); // draw
			gl.glScalef(1.25f, 1.25f, 1.0f);
			gl.glTranslatef(-1.0f, 0.0f, 0.0f);
			gl.glScalef(0.80f,0.80f, 1.0f);
			squares[(int)(110L +(timerSeconds % 10))].draw(gl); // draw
			gl.glScalef(1.25f, 1.25f, 1.0f);
			timerSeconds=timerSeconds/10;
			gl.glTranslatef(-1.0f, 0.0f, 0.0f);
			gl.glScalef(0.80f,0.80f, 1.0f);
			squares[(int)(110L +(timerSeconds % 10))].draw(gl); // draw
			gl.glScalef(1.25f, 1.25f, 1.0f);
			gl.glTranslatef((-8.0f*screenWidth/screenHeight+5.0f), -5.0f, 0.0f);

		}

		gl.glTranslatef((screenWidth/(screenHeight/8.0f)-1.2f), -2.0f, 0.0f);


		/** DRAW GAS PEDAL ***/
		gl.glRotatef(90, 0.0f, 0.0f, 1.0f); // Rotate about z-axis
		gl.glScalef(6, 1.7f, 1.0f);
		squares[102].draw(gl); // draw
		gl.glScalef(0.16666667f, 0.59f, 1.0f);
		gl.glTranslatef(((float)playerCar.throttle)/20, 0, 0.0f);
		gl.glRotatef(-90, 0.0f, 0.0f, 1.0f); // Rotate about z-axis
		squares[103].draw(gl); // draw

		/** RESTORE THE POSITIONS TO WHAT THEY WERE BEFORE **/
		playerCar.centerX=positionX;
		playerCar.centerY=positionY;

	// BUMP ETC
	if (!gameOver)	{

		/** OUTSIDE GRID */
		if (positionX<levelGrid.minX) {playerCar.centerX=1500;playerCar.centerY=1500;}
		if (positionX>levelGrid.maxX) {playerCar.centerX=1500;playerCar.centerY=1500;}
		if (positionY<levelGrid.minY) {playerCar.centerX=1500;playerCar.centerY=1500;}
		if (positionY>levelGrid.maxY) {playerCar.centerX=1500;playerCar.centerY=1500;}
	/** CAR POSITION TEST */
	int parked=0;
	double rotation=0;
	int c=0;
	// shapeXs[99] holds the number of corner points; the rest hold corners relative to a car
	// centre at 100, 50.
	while (c<playerCar.shapeXs[99]) {
		int x=playerCar.shapeXs[c]-100;
		int y=playerCar.shapeYs[c]-50;
		double distance=Math.sqrt(x*x+y*y);
		double sine=y/distance;
		if (x>=0)
		{
			// 0.017450 is used as the radians per degree factor, close to pi divided by 180.
			rotation=360-Math.asin(sine)/0.017450f;
			if (rotation>=360) rotation-=360;
		}
		if (x<0)
		{
			rotation=180+Math.asin(sine)/0.017450f;
		}
		rotation+=playerCar.angle;
		if (rotation>360) rotation-=360;
		int cx=(int)(playerCar.centerX+Math.cos(rotation*0.017450f)*distance);
		int cy=(int)(playerCar.centerY+Math.sin(rotation*0.017450f)*distance);
		playerCar.worldXs[c]=cx;
		playerCar.worldYs[c]=cy;

		// A nonzero cell or a corner outside the level counts as a crash: the car goes back to its
		// position before this frame.
		if (levelGrid.tiles[cy/100][cx/100]!=0 || cx<levelGrid.minX || cx>levelGrid.maxX || cy<levelGrid.minY || cy>levelGrid.maxY)
		{
			// lastHitTime limits the loss to one life per second while the car stays in contact.
			if (System.currentTimeMillis()-1000>lastHitTime) lastHitTime=0;
			if (lastHitTime==0) livesRemaining--;
			if (lastHitTime==0) lastHitTime=System.currentTimeMillis();
			playerCar.centerX=lastX;
			playerCar.centerY=lastY;
			playerCar.speed=0;
			playerCar.angle=lastA;
			if (livesRemaining<=0) gameOver=true;
		}
		/** IF NOT MOVING */
		if (playerCar.speed==0) {

		   	double CAB=triangleArea(distance(playerCar.spotX4-playerCar.spotX1,playerCar.spotY4-playerCar.spotY1),
		   			 distance(playerCar.spotX1-playerCar.spotX2,playerCar.spotY1-playerCar.spotY2),
		   			 distance(playerCar.spotX2-playerCar.spotX4,playerCar.spotY2-playerCar.spotY4));

		   	double CAdB=triangleArea(distance(playerCar.spotX4-playerCar.spotX1,playerCar.spotY4-playerCar.spotY1),
		   			 distance(playerCar.spotX1-cx,playerCar.spotY1-cy),
		   			 distance(cx-playerCar.spotX4,cy-playerCar.spotY4));
		   	double dCAB=triangleArea(distance(playerCar.spotX4-cx,playerCar.spotY4-cy),
		   			 distance(cx-playerCar.spotX2,cy-playerCar.spotY2),
		   			 distance(playerCar.spotX2-playerCar.spotX4,playerCar.spotY2-playerCar.spotY4));
		   	double CdAB=triangleArea(distance(cx-playerCar.spotX1,cy-playerCar.spotY1),
		   			 distance(playerCar.spotX1-playerCar.spotX2,playerCar.spotY1-playerCar.spotY2),
		   			 distance(playerCar.spotX2-cx,playerCar.spotY2-cy));
			/** IF THE CORNER IS INSIDE THE FIRST TRIANGLE OF THE PARKING AREA */
			if (Math.abs(CAB-CAdB-dCAB-CdAB)<1) {
				parked++;
			}
			else {
			   	CAB=triangleArea(distance(playerCar.spotX4-playerCar.spotX3,playerCar.spotY4-playerCar.spotY3),
			   			 distance(playerCar.spotX3-playerCar.spotX2,playerCar.spotY3-playerCar.spotY2),
			   			 distance(playerCar.spotX2-playerCar.spotX4,playerCar.spotY2-playerCar.spotY4));

			   	CAdB=triangleArea(distance(playerCar.spotX4-playerCar.spotX3,playerCar.spotY4-playerCar.spotY3),
			   			 distance(playerCar.spotX3-cx,playerCar.spotY3-cy),
			   			 distance(cx-playerCar.spotX4,cy-playerCar.spotY4));
			   	dCAB=triangleArea(distance(playerCar.spotX4-cx,playerCar.spotY4-cy),
			   			 distance(cx-playerCar.spotX2,cy-playerCar.spotY2),
			   			 distance(playerCar.spotX2-playerCar.spotX4,playerCar.spotY2-playerCar.spotY4));
			   	CdAB=triangleArea(distance(cx-playerCar.spotX3,cy-playerCar.spotY3),
			   			 distance(playerCar.spotX3-playerCar.spotX2,playerCar.spotY3-playerCar.spotY2),
			   			 distance(playerCar.spotX2-cx,playerCar.spotY2-cy));
				/** OR INSIDE THE SECOND TRIANGLE OF THE PARKING AREA */
				if (Math.abs(CAB-CAdB-dCAB-CdAB)<1) {
		  		   parked++;
				}
			}
		}
		c++;
	}
	/** CONGRATULATE DRIVER FOR SUCCESSFULL PARK */
	if (parked==playerCar.shapeXs[99]) {
		// playPhase and the one-second gap keep the finish screen from opening more than once
		// while the car stays parked.
		if (playPhase!=2) if (System.currentTimeMillis()>lastActionTime+1000) {
			// Turns the absolute start into elapsed time, the same swap the pause uses, so the
			// time stops counting.
			startTime = System.currentTimeMillis() - startTime;
			lastActionTime=System.currentTimeMillis();
			playPhase=2;
			switchingActivity = 1;
			context.startActivity(new Intent(context, Finish.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		lastActionTime=System.currentTimeMillis();
		playPhase=2;
	}
	/** END OF CONGRATULATIONS */
	i=0;
	// Moves each moving car's outline points into world space for the edge test below.
	while (i<gameObjectCount) {
		c=0;
		while (c<gameObjects[i].shapeXs[99]) {
			int x=gameObjects[i].shapeXs[c]-100;
			int y=gameObjects[i].shapeYs[c]-50;
			double distance=Math.sqrt(x*x+y*y);
			double sine=y/distance;
			if (x>=0)
			{
				rotation=360-Math.asin(sine)/0.017450f;
				if (rotation>=360) rotation-=360;
			}
			if (x<0)
			{
				rotation=180+Math.asin(sine)/0.017450f;
			}
			rotation+=gameObjects[i].angle;
			if (rotation>360) rotation-=360;
			double cx=gameObjects[i].centerX+Math.cos(rotation*0.017450f)*distance;
			double cy=gameObjects[i].centerY-Math.sin(rotation*0.017450f)*distance;
			gameObjects[i].worldXs[c]=(int)cx;
			gameObjects[i].worldYs[c]=(int)cy;
			c++;
		}
		i++;
	}
	/** MOVING CAR POSITION TEST */
	i=0;
	while (i<gameObjectCount) {
		int line=0;
		while (line<gameObjects[i].shapeXs[99]-1) {
		c=0;
		while (c<playerCar.shapeXs[99]-1) {
		float aax=gameObjects[i].worldXs[line];
		float aay=gameObjects[i].worldYs[line];
		float abx=gameObjects[i].worldXs[line+1];
		float aby=gameObjects[i].worldYs[line+1];
		float cax=playerCar.worldXs[c];
		float cay=playerCar.worldYs[c];
		float cbx=playerCar.worldXs[c+1];
		float cby=playerCar.worldYs[c+1];

		float tmp;
		// Orders each edge by x and clips both to their common x range; the edges cross when their
		// y order differs at the two ends.
		if (aax>abx) {tmp=aax; aax=abx; abx=tmp;}
		else         {tmp=aby; aby=aay; aay=tmp;}

		if (cax>cbx) {tmp=cax; cax=cbx; cbx=tmp;}
		else         {tmp=cby; cby=cay; cay=tmp;}

		/** CLIP BOTH EDGES TO THEIR COMMON X RANGE AND CHECK IF THEY CROSS */
		if (abx>cax)
		if (aax<cbx)
		{
			if (aax<cax)
			{
				if (abx-aax>0) {aby+=(cax-aax)/(abx-aax)*(aay-aby);}
				aax=cax;
			}
			else
			{
				if (cbx-cax>0) {cby+=(aax-cax)/(cbx-cax)*(cay-cby);}
				cax=aax;
			}

			if (abx>cbx) {
				if (abx-aax>0) {aay-=(aay-aby)*((abx-cbx)/(abx-aax));}
			}
			else
			{
				if (cbx-cax>0) {cay-=(cbx-abx)/(cbx-cax)*(cay-cby);}
			}
			if ((aby<cby && aay>cay) || (aby>cby && aay<cay))
			{
				// Hitting a moving car ends the game at once; touching a standing one costs a life
				// like a wall.
				if (gameObjects[i].speed>0) gameOver=true;
				if (gameObjects[i].speed==0) {
			if (System.currentTimeMillis()-1000>lastHitTime) lastHitTime=0;
			if (lastHitTime==0) livesRemaining--;
			if (lastHitTime==0) lastHitTime=System.currentTimeMillis();
			playerCar.centerX=lastX;
			playerCar.centerY=lastY;
			playerCar.speed=0;
			playerCar.angle=lastA;
			if (livesRemaining<=0) gameOver=true;
				}
			}
		}
		c++; }
		line++; }
		i++;
	}
	}
	else
	{
		// After the game ends, the level restarts from its start position with 3 lives once 21
		// frames have passed.
		gameOverFrames++;
		if (gameOverFrames>20) { startTime=0;livesRemaining=3;gameOverFrames=0;gameOver=false;playerCar.centerX=playerCar.startPosX;playerCar.centerY=playerCar.startPosY;playerCar.speed=0;playerCar.angle=playerCar.startAngle;}
	}
	}

	/** This method is called when the surface is changed, e.g. screen rotation */
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		/** Load the various objects once */
// 0-9 TILES, 100-199 FOR INTERFACE, 201-209 CARS, 300-399 TREES, 400-499 LANDSCAPE
	if ((currentLevel>300) && (currentLevel<400)) {
	drawableId=R.drawable.a0b;
	squares[0].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.a1b;
	squares[1].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.a2b;
	squares[2].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.a3b;
	squares[3].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.a4b;
	squares[4].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.a5b;
	squares[5].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.a6b;
	squares[6].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.a7b;
	squares[7].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.a8b;
	squares[8].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.a9b;
	squares[9].loadTexture(gl, this.context, drawableId);
	}
	else {
	drawableId=R.drawable.a0;
	squares[0].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.a1;
	squares[1].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.a2;
	squares[2].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.a3;
	squares[3].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.a4;
	squares[4].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.a5;
	squares[5].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.a6;
	squares[6].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.a7;
	squares[7].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.a8;
	squares[8].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.a9;
	squares[9].loadTexture(gl, this.context, drawableId);
	}

	/** UI TEXTURES */
	drawableId=R.drawable.slider;
	squares[100].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.turn;
	squares[101].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.drive;
	squares[102].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.pedal;
	squares[103].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.wheel;
	squares[104].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.c0;
	squares[110].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.c1;
	squares[111].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.c2;
	squares[112].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.c3;
	squares[113].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.c4;
	squares[114].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.c5;
	squares[115].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.c6;
	squares[116].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.c7;
	squares[117].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.c8;
	squares[118].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.c9;
	squares[119].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.dp;
	squares[120].loadTexture(gl, this.context, drawableId);

	/** CAR IMAGES */
	drawableId=R.drawable.car1;
	squares[201].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.car2;
	squares[202].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.car3;
	squares[203].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.car4;
	squares[204].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.car5;
	squares[205].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.car6;
	squares[206].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.car7;
	squares[207].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.car8;
	squares[208].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.car9;
	squares[209].loadTexture(gl, this.context, drawableId);

	/** TREE IMAGES **/
	drawableId=R.drawable.tree1;
	squares[301].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.tree2;
	squares[302].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.tree3;
	squares[303].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.tree4;
	squares[304].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.tree5;
	squares[305].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.tree6;
	squares[306].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.tree7;
	squares[307].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.tree8;
	squares[308].loadTexture(gl, this.context, drawableId);

	/** LANDSCAPE **/
	drawableId=R.drawable.l0;
	squares[400].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.l1;
	squares[401].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.l2;
	squares[402].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.l3;
	squares[403].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.l4;
	squares[404].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.l5;
	squares[405].loadTexture(gl, this.context, drawableId);

	/** PAUSE AND PARK IMAGES */
	drawableId=R.drawable.pause;
	squares[498].loadTexture(gl, this.context, drawableId);
	drawableId=R.drawable.park;
	squares[499].loadTexture(gl, this.context, drawableId);

		gl.glViewport(0, 0, w, h);  // Set the view-port to fill the entire window
	    // The frustum keeps height fixed at 2 units at the near plane, so wider screens show more
	    // to the sides.
	    float aspect = (float)w / h;		// Compute aspect ratio of the window

	    /** Setup Projection. */
	    gl.glMatrixMode(GL10.GL_PROJECTION); 			// Select projection matrix
	    gl.glLoadIdentity(); 							// Reset projection matrix
	    gl.glFrustumf(-aspect, +aspect, -1.0f, 1.0f, 1.0f, 10.0f); // Create perspective projection
	}

	/**  This method is called when the rendering surface is first created. */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glDisable(GL10.GL_DITHER); // Disable dithering for better performance
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		// Setup background color to BLACK for the dark theme
		if (darkTheme)
	    gl.glClearColor(0,0,0,0);
		// Setup background color to WHITE otherwise
		else
	    gl.glClearColor(1,1,1,1);
		gl.glEnable(GL10.GL_CULL_FACE);  	// Enable cull face
	    gl.glShadeModel(GL10.GL_SMOOTH);  // Enable smooth shading of color
	    gl.glEnable(GL10.GL_DEPTH_TEST);  // Enable depth buffer
	}
}
