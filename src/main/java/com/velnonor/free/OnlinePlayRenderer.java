/*
 * Runs one step of a top-down driving game per GL frame: it moves the player car held in the
 * static GameState from steering and throttle, draws the tile grid, props, other cars, the player
 * car and an on-screen HUD around a camera that follows the car, then tests the car's outline
 * against solid tiles, other cars and a parking spot. All game data lives in GameState statics,
 * which onDrawFrame both reads and writes, while OnlinePlay.touched decides whether a controller
 * may override touch input. The squares array maps integer slots to textures, so onSurfaceChanged
 * must load a slot before onDrawFrame draws it, and every tile, type and model value used as an
 * index must fall in 0 to 499. Parking fully inside the spot opens the OnlineFinish activity, and
 * losing all lives starts a short countdown that resets the run.
 */
package com.velnonor.free;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OnlinePlayRenderer implements GLSurfaceView.Renderer{

	
    /**
     * Chooses the clear colour in onSurfaceCreated: black when true, white otherwise.
     */
    private boolean darkBackground;
    Context context;
    int swapX=0;int swapY=0;
    /**
     * Slots 0–9, 100–104, 110–120, 201–209, 301–308, 400–405, 498 and 499 get a texture in
     * onSurfaceChanged; the other slots exist but receive no loadTexture call.
     */
    public Square[] squares;  
    /**
     * Scratch holder for the resource id passed to each loadTexture call; it carries no state
     * between frames.
     */
    int drawableId;
    /**
     * Allocates all 500 Square objects up front so every slot index is non-null before textures
     * exist; no GL call is made here because a GL10 only arrives in the renderer callbacks.
     */
    public OnlinePlayRenderer(boolean darkBackground,Context context){
    this.darkBackground=	darkBackground;	
    this.context=context;
    squares =new Square[500];
 	for (int i=0; i<500 ; i++)
 		squares[i] = new Square();}
    
  
   
	/**
	 * Euclidean length of the vector (x, y), used on coordinate differences; (3, 4) gives 5.
	 */
	double distance(double x, double y){
		return Math.sqrt(x*x+y*y);
		}
	/**
	 * The clamps raise the half-perimeter to the longest side when rounding or an impossible
	 * triangle leaves it short, so one factor becomes 0 instead of negative and the square root
	 * returns 0 instead of NaN. Sides 1, 1, 3 give half-perimeter 2.5, raised to 3, area 0; sides
	 * 3, 4, 5 need no clamp and give sqrt(6*3*2*1) = 6.
	 */
	double triangleArea(double a, double b, double c){
		double halfperimeter=(a+b+c)/2;
		if(halfperimeter<a)halfperimeter=a;//HERON'S FORMULA
		if(halfperimeter<b)halfperimeter=b;//inputs are side lengths,output is area
		if(halfperimeter<c)halfperimeter=c;
		return  Math.sqrt((halfperimeter-c)*((halfperimeter-a)*halfperimeter*(halfperimeter-b)));}
   
	/**
	 * Each call advances the clock and, unless the game is over, the car physics; then it moves
	 * the camera, draws world and HUD back to front with depth testing off, puts the true car
	 * position back, and runs the crash and parking checks or the game-over countdown. The
	 * modelview matrix is reset at the top, so transforms still applied at the end do not carry
	 * into the next frame.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		
		// Counted on every frame, game-over frames included.
		GameState.frameCount++;
		// Resuming treats startTime as an elapsed duration and turns it back into an absolute
		// start: with 30,000 ms stored and current time T, startTime becomes T − 30,000 and the
		// clock continues from 30 s.
		if (GameState.isPaused) {GameState.isPaused =false;
		GameState.startTime=System.currentTimeMillis()-GameState.startTime;}
		
		// A zero startTime, or a new run (play phase 0) whose clock has not started, restarts the clock from now.
		if (GameState.startTime ==0 || (GameState.clockStarted==false && GameState.playPhase ==0)) {
		// Setting clockStarted keeps later phase-0 frames from restarting the clock again.
		GameState.clockStarted =true;
		GameState.startTime=System.currentTimeMillis();
		} 
	
		float lastA;
		float lastX,lastY;
		if (!GameState.gameOver) {
			// Save the pose before this frame's move. A crash restores lastA, lastX and lastY.
			lastA=GameState.playerCar.angle;
			lastX=GameState.playerCar.centerX;
			lastY=GameState.playerCar.centerY;
			// rear axle position, the car turns around it
			double rearX= -50*Math.cos(Math.toRadians(GameState.playerCar.angle))+GameState.playerCar.centerX;
			double rearY= GameState.playerCar.centerY+ -50*Math.sin(Math.toRadians(GameState.playerCar.angle));
			// lastFrameTime is stamped before the sleep below, so any sleep counts into the next
			// frame's dt, while this frame's physics uses the unslept dt.
			long dt=System.currentTimeMillis()-lastFrameTime;
			lastFrameTime=System.currentTimeMillis();
			if (dt<16)	// cap the frame rate at about 60 frames per second
				try {
					Thread.sleep(16-dt);
				} catch (InterruptedException e) {	}
			
			// A 200 ms stall thus moves the car as if 50 ms passed, keeping one late frame from
			// producing a single large jump.
			if (dt>50)// clamp the time step to 50 ms
				dt=50;
			//LEFT OR RIGHT
			if (GameState.controllerConnected) {
				// The stick is squared with its sign kept, so small movements steer gently. A leftStickX of 0.5
				// gives steering 25, and -0.5 gives -25.
				float stick=GameState.leftStickX;
			float stickSteering=stick*stick*100;
			if (stick<0)stickSteering=-stickSteering;
			// The stick overrides on-screen steering when the screen is untouched, or when it is
			// touched but the stick is off centre, so a centred stick never erases touch steering.
			if (OnlinePlay.touched==false||(OnlinePlay.touched &&GameState.leftStickX!=0))GameState.playerCar.steering=(int)stickSteering; 
			}
			float speed=GameState.playerCar.speed;
			float turn=0;
			// Below speed 30 the turn grows with the square root of speed and flips sign in
			// reverse; from 30 up it is fixed per millisecond. With turnRate 100 and steering 100,
			// dt 16 gives 16/1000*100*sqrt(25) = 8 degrees at speed 25 and 16/100*50 = 8 degrees
			// at 30 or more. Speed 0 matches both low-speed branches and gives no turn.
			if (GameState.playerCar.speed<30 && GameState.playerCar.speed>=0 )turn= (float) (dt/1000.0F* GameState.playerCar.turnRate*GameState.playerCar.steering/100.0F*Math.sqrt(speed));
			if (GameState.playerCar.speed>-30 && GameState.playerCar.speed<=0 )turn= (float) (-dt/1000.0F* GameState.playerCar.turnRate*GameState.playerCar.steering/100.0F*Math.sqrt(-speed));
			if (GameState.playerCar.speed>=30 )   turn= dt/100.0F* GameState.playerCar.turnRate/2.0F*GameState.playerCar.steering/100.0F;
			if (GameState.playerCar.speed<=-30 )  turn= -dt/100.0F* GameState.playerCar.turnRate/2.0F*GameState.playerCar.steering/100.0F;
			GameState.playerCar.angle=turn+GameState.playerCar.angle;
			
			// One correction each way keeps angle in [0, 360) as long as a frame turns by less
			// than 360 degrees.
			if (GameState.playerCar.angle>=360)   GameState.playerCar.angle=GameState.playerCar.angle-360;
			if (GameState.playerCar.angle<0 )    GameState.playerCar.angle=GameState.playerCar.angle+360;
			
			// The centre is rebuilt 50 units ahead of the saved rear point along the new heading,
			// so the car pivots about its rear: centre (1000,1000) at angle 0 has rear (950,1000),
			// and turning to 90 moves the centre to (950,1050).
			GameState.playerCar.centerX=(float) (50*Math.cos(Math.toRadians(GameState.playerCar.angle))+rearX);
			GameState.playerCar.centerY=(float) (rearY+50*Math.sin(Math.toRadians(GameState.playerCar.angle)));
			
			if (GameState.controllerConnected) {
			// Throttle follows the same signed-square curve as steering, but its sign is inverted
			// relative to rightStickY.
			float trigger=GameState.rightStickY;
			float stickDrive=trigger*trigger*100;
			if (GameState.rightStickY>0)stickDrive=-stickDrive;
			// Same override rule as steering, applied with rightStickY.
			if (OnlinePlay.touched==false||(OnlinePlay.touched &&GameState.rightStickY!=0))GameState.playerCar.throttle=(int)stickDrive; 
			}
			// Throttle with magnitude under 10 becomes zero, a dead zone.
			if (Math.abs(GameState.playerCar.throttle)<10)GameState.playerCar.throttle=0;
			// Speed moves toward throttle by a share of acceleration per 30 ms: gaining forward
			// speed uses acceleration/10, climbing from zero or reverse uses acceleration/5, and
			// the slowing branch mirrors this. With acceleration 50 and dt 30, speed 20 under
			// throttle 100 rises by 5 to 25. Each branch clamps at throttle, so a step never
			// overshoots.
			if (GameState.playerCar.throttle>GameState.playerCar.speed){
				if (GameState.playerCar.speed>0) GameState.playerCar.speed= GameState.playerCar.speed+ (float)GameState.playerCar.acceleration/10*dt/30;
				if (GameState.playerCar.speed<=0)GameState.playerCar.speed= GameState.playerCar.speed+ (float)GameState.playerCar.acceleration/5*dt/30;
				if (GameState.playerCar.speed>GameState.playerCar.throttle)GameState.playerCar.speed=GameState.playerCar.throttle;}
			// This test reads the updated speed, so after the first branch clamps speed to
			// throttle it runs as well; its own clamp then sets speed back to throttle.
			if (GameState.playerCar.throttle<=GameState.playerCar.speed){
				if (GameState.playerCar.speed>0)GameState.playerCar.speed= GameState.playerCar.speed- (float)GameState.playerCar.acceleration/5*dt/30;
				if (GameState.playerCar.speed<=0)GameState.playerCar.speed= GameState.playerCar.speed- (float)GameState.playerCar.acceleration/10*dt/30;
				if (GameState.playerCar.speed<GameState.playerCar.throttle)GameState.playerCar.speed=GameState.playerCar.throttle;}
			// A released throttle with speed under 5 either way snaps to rest, so coasting ends at
			// exactly 0, which the parking test requires.
			if (Math.abs(GameState.playerCar.throttle)==0 &&  (Math.abs (GameState.playerCar.speed)<5))GameState.playerCar.speed=0;
			if (GameState.playerCar.throttle<10 && GameState.playerCar.throttle>0)GameState.playerCar.speed=10;
			if (GameState.playerCar.throttle>-10 && GameState.playerCar.throttle<0)GameState.playerCar.speed=-10;
			float oldX=GameState.playerCar.centerX;
			float oldY=GameState.playerCar.centerY;
			// Position advances speed*dt/100 world units along the heading; speed 50 for 20 ms at
			// angle 0 moves x by 10. World y grows with sin(angle), and the drawing code flips y
			// for the screen.
			float newX= (float) (oldX+GameState.playerCar.speed*Math.cos(Math.toRadians(GameState.playerCar.angle))*dt/100.0);
			float newY= (float) (oldY+dt*(GameState.playerCar.speed*Math.sin(Math.toRadians(GameState.playerCar.angle)))/100.0);
			GameState.playerCar.centerX=newX;
			GameState.playerCar.centerY=newY;
		} else {
			lastA=0;
			lastY=0;
			lastX=0;
		}
		// positionX and positionY keep the true car position. playerCar.centerX and centerY are clamped below only
		// to place the camera, and are restored at line 280.
		float positionX=GameState.playerCar.centerX;
		float positionY=GameState.playerCar.centerY;
			
		// Keeps the camera one half-view inside the level. With the frustum from onSurfaceChanged,
		// the view at depth 8 spans 8 GL units up and 8*W/H across, and 50 world units make one GL
		// unit, so the half-view is 400 world units vertically and 400*W/H horizontally; a
		// 1920x1080 screen gives about 711.
		if (GameState.playerCar.centerX-GameState.screenWidth/(GameState.screenHeight/4.0F)*100<GameState.levelGrid.minX)GameState.playerCar.centerX=GameState.levelGrid.minX+GameState.screenWidth/(GameState.screenHeight/4.0F)*100;
		if (GameState.playerCar.centerX+GameState.screenWidth/(GameState.screenHeight/4.0F)*100>GameState.levelGrid.maxX)GameState.playerCar.centerX=GameState.levelGrid.maxX-GameState.screenWidth/(GameState.screenHeight/4.0F)*100;
		if (GameState.playerCar.centerY-400<GameState.levelGrid.minY)GameState.playerCar.centerY=GameState.levelGrid.minY+400;
		if (GameState.playerCar.centerY+400>GameState.levelGrid.maxY)GameState.playerCar.centerY=GameState.levelGrid.maxY-400;

		// Take the tile column and row of the camera. The floors 901 and 701 keep cellX >= 9
		// and cellY >= 7, so the tile indices j-1 and row-1 below stay >= 0.
		int cameraX=(int) GameState.playerCar.centerX;
		int cellX=((cameraX>900?cameraX:901)/100);
		int cameraY=(int) GameState.playerCar.centerY;
		int cellY=((cameraY>700?cameraY:701)/100);	
		//	SHOW SCREEN CONTENTS
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT |GL10.GL_DEPTH_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		// The scale is 100 world units per tile and 2 GL units per tile, so 50 world units make
		// one GL unit. The fractional offset subPositionX/50 scrolls the grid smoothly between tile
		// steps.
		gl.glTranslatef(0.0F, 0.0F, -8.0F);
		// Offset of the camera within its current 100-unit tile; the cast applies before %, so
		// 1234.7 gives 34.
		int subPositionX=(int) GameState.playerCar.centerX%100;
		int subPositionY=(int) GameState.playerCar.centerY%100;
		gl.glTranslatef(-(float)subPositionX/50-1, (float)subPositionY/50+1, 0.0F);
		// Moves to the top-left tile of the grid: 8 tiles of 2 GL units left and 6 up.
		gl.glTranslatef(-16.0F, +12.0F, 0.0F);
		// Each pass draws two rows as a snake: one left to right, a step down, the next right to
		// left, another step down, so no row ends with a jump back. Six passes cover 12 rows, tile
		// rows cellY−7 to cellY+4, and 17 columns, tile columns cellX−9 to cellX+7; cellY 10 gives
		// rows 3 to 14.
		for (int i = cellY-6 ; i < cellY ; i++) {
		for (int j = cellX-8 ; j <=cellX+8 ; j++) {
	squares[GameState.levelGrid.tiles[((cellY-6)+(((i-(cellY-6))*2)))-1][j-1]].draw(gl);
			gl.glTranslatef(2.0F, 0.0F, 0.0F);
			}
		// After 17 steps the position is one tile past the last column; this returns to that
		// column and drops a row, and the matching step after the reverse loop returns to the
		// first column.
		gl.glTranslatef(-2.0F, -2.0F, 0.0F);
		for (int j = cellX+8 ; j >=cellX-8 ; j--) {
	squares[GameState.levelGrid.tiles[((cellY-6)+(((i-(cellY-6))*2)))][j-1]].draw(gl);
			gl.glTranslatef(-2.0F, 0.0F, 0.0F);
			}
		gl.glTranslatef(2.0F, -2.0F, 0.0F);}
		// Undoes the grid offsets: the passes net 24 units down and no x, so these two steps
		// return exactly to the camera centre at depth 8.
		gl.glTranslatef((float)subPositionX/50+1, -(float)subPositionY/50-1, 0.0F);
		gl.glTranslatef(16.0F,  12.0F, 0.0F);
		//display animations
		float offsetX,offsetY,rotation,scaleX,scaleY;
		// Props within 900 units across and 600 down of the camera are drawn and the rest skipped.
		// Each is translated, rotated and scaled, drawn, then undone in reverse order so the
		// matrix is back at the camera centre for the next one. World y is flipped: a larger
		// centerY draws lower.
		for(int lk=0;lk < GameState.tileCount;lk++)
		if (Math.abs(GameState.playerCar.centerX-GameState.tilePool[lk].centerX)<900 && Math.abs(GameState.playerCar.centerY-GameState.tilePool[lk].centerY)<600 ) {
			offsetX=( GameState.tilePool[lk].centerX- GameState.playerCar.centerX)/50;
			offsetY=(GameState.playerCar.centerY-  GameState.tilePool[lk].centerY)/50;
			rotation= GameState.tilePool[lk].angle;
			scaleX= GameState.tilePool[lk].scaleX;
			scaleY= GameState.tilePool[lk].scaleY;
			gl.glTranslatef(offsetX, offsetY, 0.0F);
			gl.glRotatef(rotation, 0.0F,0.0F,1.0F);
			gl.glScalef(scaleX, scaleY, 1.0F);
			squares[GameState.tilePool[lk].type].draw(gl);
			gl.glScalef(1.0F/scaleX,1.0F/scaleY, 1.0F);
			gl.glRotatef(-rotation, 0.0F,0.0F,1.0F);
			gl.glTranslatef(-offsetX, -offsetY, 0.0F);
		}	
		//display objects
		for(int lk=0;lk < GameState.carCount;lk++)
		if (Math.abs(GameState.playerCar.centerX-GameState.objectPool[lk].centerX)<900 && Math.abs(GameState.playerCar.centerY-GameState.objectPool[lk].centerY)<600 ) {
			offsetX=( GameState.objectPool[lk].centerX- GameState.playerCar.centerX)/50;
			offsetY=-(GameState.objectPool[lk].centerY-  GameState.playerCar.centerY)/50;
			rotation= GameState.objectPool[lk].angle;
			gl.glTranslatef(offsetX, offsetY, 0.0F);
			gl.glRotatef(rotation, 0.0F,0.0F,1.0F);
			gl.glScalef(2, 1, 1.0F);
			squares[GameState.objectPool[lk].model].draw(gl);
			gl.glScalef(0.5F,1.0F, 1.0F);
			gl.glRotatef(-rotation, 0.0F,0.0F,1.0F);
			gl.glTranslatef(-offsetX, -offsetY, 0.0F);
		}	
		//display player car
		gl.glTranslatef((positionX-GameState.playerCar.centerX)/50, (GameState.playerCar.centerY-positionY)/50, 0.0F);
		gl.glRotatef(-GameState.playerCar.angle, 0.0F,0.0F,1.0F);
		gl.glScalef(2, 1, 1.0F);
		squares[GameState.playerCar.model].draw(gl);
		gl.glScalef(0.5F,1.0F, 1.0F);
		gl.glRotatef(GameState.playerCar.angle, 0.0F,0.0F,1.0F);
		gl.glTranslatef(-(positionX-GameState.playerCar.centerX)/50,  -(GameState.playerCar.centerY-positionY)/50, 0.0F);
		
		//display remaining lives
		gl.glTranslatef((float)8*GameState.screenWidth/GameState.screenHeight-1.0F, 7.0F, 0.0F);
		gl.glRotatef(45.0F, 0.0F, 0.0F, 1.0F);
		gl.glScalef(1.0F, 0.5F, 1.0F);
		if (GameState.livesRemaining>0)squares[GameState.playerCar.model].draw(gl);
		gl.glScalef(1.0F, 2.0F, 1.0F);
		gl.glRotatef(-45.0F, 0.0F, 0.0F, 1.0F);
		gl.glTranslatef(-1.5F , 0.0F, 0.0F);
		gl.glRotatef(45.0F, 0.0F, 0.0F, 1.0F);
		gl.glScalef(1.0F, 0.5F, 1.0F);
		if (GameState.livesRemaining>1)squares[GameState.playerCar.model].draw(gl);
		gl.glScalef(1.0F, 2.0F, 1.0F);
		gl.glRotatef(-45.0F, 0.0F, 0.0F, 1.0F);
		gl.glTranslatef(-1.5F , 0.0F, 0.0F);
		gl.glRotatef(45.0F, 0.0F, 0.0F, 1.0F);
		gl.glScalef(1.0F, 0.5F, 1.0F);
		if (GameState.livesRemaining>2)squares[GameState.playerCar.model].draw(gl);
		gl.glScalef(1.0F, 2.0F, 1.0F);
		gl.glRotatef(-45.0F, 0.0F, 0.0F, 1.0F);
		gl.glTranslatef(-(float)8*GameState.screenWidth/GameState.screenHeight+4.0F, -7.0F, 0.0F);
		int steering=GameState.playerCar.steering;

		//display steering control
		if (GameState.controlMode==0){
			gl.glTranslatef(-(GameState.screenWidth/4.0F/(GameState.screenHeight/16.0F)), -6.8F, 0.0F);
			gl.glScalef(GameState.screenWidth/(GameState.screenHeight/8.0F)/2.0F, 1.8F, 1.0F);
			squares[101].draw(gl);
			gl.glScalef(1.0F/(GameState.screenWidth/(GameState.screenHeight/8.0F)/2.0F), 0.55F, 1.0F);
			gl.glTranslatef(steering/110.0F*(GameState.screenWidth/(GameState.screenHeight/8.0F)/2.0F), 0.0F, 0.0F);
			squares[100].draw(gl);
			gl.glTranslatef(-steering/110.0F*(GameState.screenWidth/(GameState.screenHeight/8.0F)/2.0F), 0.0F, 0.0F);
			gl.glTranslatef(GameState.screenWidth/4.0F/(GameState.screenHeight/16.0F), 7.0F, 0.0F);}
		if (GameState.controlMode==2){
			gl.glTranslatef( -(float)8*GameState.screenWidth/GameState.screenHeight+4.0F, -4.0F, 0.0F);
			
			gl.glRotatef(-steering*1.5F, 0.0F,0.0F,1.0F);
			
			gl.glScalef(3.0F, 3.0F, 1.0F);
			squares[104].draw(gl);
			gl.glScalef(0.33333334F, 0.33333334F, 1.0F);
			gl.glRotatef(steering*1.5F, 0.0F,0.0F,1.0F);

			gl.glTranslatef((float)8*GameState.screenWidth/GameState.screenHeight-4.0F, 4.0F, 0.0F);}
	
		//display pause button
		gl.glTranslatef(-8*(float)GameState.screenWidth/GameState.screenHeight+1.0F, 7.0F, 0.0F);
		// Pause icon one unit in from the left edge near the top.
		squares[498].draw(gl);
		gl.glTranslatef((float)8*GameState.screenWidth/GameState.screenHeight-1.0F, -7.0F, 0.0F);
		//display clock
		if(GameState.startTime>10000000)elapsedSeconds=(System.currentTimeMillis()-GameState.startTime)/1000+1;
		else elapsedSeconds=GameState.startTime/1000+1;
		seconds=elapsedSeconds%60;
		elapsedSeconds=elapsedSeconds/60;
		gl.glTranslatef((float)8*GameState.screenWidth/GameState.screenHeight-1.0F, 5.0F, 0.0F);
		gl.glScalef(0.8F, 0.8F, 1.0F);
		// Digits go right to left, each at 0.8 scale and one unit further left: seconds ones,
		// seconds tens, slot 120, minutes ones, minutes tens. Digit d uses slot 110+d, so minutes
		// past 99 wrap in the display.
		squares[(int)(110+seconds%10)].draw(gl);
		gl.glScalef(1.25F, 1.25F, 1.0F);
		gl.glTranslatef(-1.0F, 0.0F, 0.0F);
		gl.glScalef(0.8F, 0.8F, 1.0F);
		squares[(int)(110+seconds/10)].draw(gl);
		gl.glScalef(1.25F, 1.25F, 1.0F);
		gl.glTranslatef(-1.0F, 0.0F, 0.0F);
		gl.glScalef(0.8F, 0.8F, 1.0F);
		squares[120].draw(gl);
		gl.glScalef(1.25F, 1.25F, 1.0F);
		gl.glTranslatef(-1.0F, 0.0F, 0.0F);
		gl.glScalef(0.8F, 0.8F, 1.0F);
		squares[(int)(110+elapsedSeconds%10)].draw(gl);
		gl.glScalef(1.25F, 1.25F, 1.0F);
		elapsedSeconds=elapsedSeconds/10;
		gl.glTranslatef(-1.0F, 0.0F, 0.0F);
		gl.glScalef(0.8F, 0.8F, 1.0F);
		squares[(int)(110+elapsedSeconds%10)].draw(gl);
		gl.glScalef(1.25F, 1.25F, 1.0F);

		// Cancels the clock's net shift of 8*W/H−5 across and 5 up.
		gl.glTranslatef(-(float)8*GameState.screenWidth/GameState.screenHeight+5.0F, -5.0F, 0.0F);
		
		//display pedal
		gl.glTranslatef(GameState.screenWidth/(GameState.screenHeight/8.0F)-1.2F, -2.0F, 0.0F);
		gl.glRotatef(90.0F, 0.0F, 0.0F, 1.0F);
		gl.glScalef(6.0F, 1.7F, 1.0F);
		squares[102].draw(gl);
		gl.glScalef(0.16666667F, 0.59F, 1.0F);
		// The knob moves along the rotated bar, so vertically on screen, by throttle/20 units, 5
		// at throttle 100. These last transforms are not undone because the next frame starts from
		// the identity matrix.
		gl.glTranslatef(GameState.playerCar.throttle/20.0F, 0.0F, 0.0F);
		gl.glRotatef(-90.0F, 0.0F, 0.0F, 1.0F);
		squares[103].draw(gl);
	
		// Puts back the unclamped position saved before the camera clamp, so the checks below run
		// on the real car position.
		GameState.playerCar.centerX=positionX;
		GameState.playerCar.centerY=positionY;
		
		// A car outside the level bounds is placed at (1500, 1500) before its outline is tested.
		if (!GameState.gameOver){
			if (positionX<GameState.levelGrid.minX ){
				GameState.playerCar.centerX=1500;
				GameState.playerCar.centerY=1500;}
			if (positionX>GameState.levelGrid.maxX ){
				GameState.playerCar.centerX=1500;
				GameState.playerCar.centerY=1500;}
			if (positionY<GameState.levelGrid.minY ){
				GameState.playerCar.centerX=1500;
				GameState.playerCar.centerY=1500;}
			if (positionY>GameState.levelGrid.maxY ){
				GameState.playerCar.centerX=1500;
				GameState.playerCar.centerY=1500;}
				
			// number of car outline points inside the parking spot
			int pointsInSpot=0;
			double pointAngle=0;
			// shapeXs[99] holds the count of outline points, so an outline holds at most 99
			// points. The points are relative to a box centred at (100,50).
			for (int w=0; w< GameState.playerCar.shapeXs[99]; w++) {
			int dx=GameState.playerCar.shapeXs[w]-100;
			int dy=GameState.playerCar.shapeYs[w]-50;
			double radius= Math.sqrt(dx*dx+dy*dy);
			if (dx>=0){
				pointAngle=360-Math.asin(dy/radius)/0.01745F;
				if (pointAngle>=360)pointAngle=pointAngle-360;} 
			if (dx<0){
				pointAngle=180+Math.asin(dy/radius)/0.01745F;}
			
			pointAngle=pointAngle+GameState.playerCar.angle;
			
			if (pointAngle>360)pointAngle=pointAngle-360;
			int pointX = (int) (Math.cos(0.01745F*pointAngle)*radius+GameState.playerCar.centerX);
			int pointY = (int) (Math.sin(0.01745F*pointAngle)*radius+GameState.playerCar.centerY);
			// worldXs and worldYs keep the transformed outline for the car-to-car test below.
			GameState.playerCar.worldXs[w]=pointX;
			GameState.playerCar.worldYs[w]=pointY;
			
			// A point on a nonzero tile or outside the map counts as a crash. lastHitTime allows
			// only one life to be lost per second, however many points or frames hit. The car
			// returns to its pose from before the move.
			if (GameState.levelGrid.tiles[(pointY/100)][pointX/100]!=0 || (pointX<GameState.levelGrid.minX || pointX>GameState.levelGrid.maxX || pointY< GameState.levelGrid.minY || pointY>GameState.levelGrid.maxY)){
				if (System.currentTimeMillis()-1000>GameState.lastHitTime)GameState.lastHitTime=0;
				if (GameState.lastHitTime==0)GameState.livesRemaining=GameState.livesRemaining-1;
				if (GameState.lastHitTime==0)GameState.lastHitTime=System.currentTimeMillis();
				GameState.playerCar.centerX=lastX;
				GameState.playerCar.centerY=lastY;
				GameState.playerCar.speed=0;
				GameState.playerCar.angle=lastA;
				if (GameState.livesRemaining<=0)GameState.gameOver=true;
				
			}
			
			// the point is inside a triangle of the parking spot when the three sub-triangles add up to its area
			if ((GameState.playerCar.speed==0)){
			double spotArea,subArea1,subArea2,subArea3;
			spotArea=triangleArea(distance(GameState.playerCar.spotX4-GameState.playerCar.spotX1,GameState.playerCar.spotY4-GameState.playerCar.spotY1),
					distance(GameState.playerCar.spotX1-GameState.playerCar.spotX2,GameState.playerCar.spotY1-GameState.playerCar.spotY2),
					distance(GameState.playerCar.spotX2-GameState.playerCar.spotX4,GameState.playerCar.spotY2-GameState.playerCar.spotY4));
			subArea1=triangleArea(distance(GameState.playerCar.spotX4-GameState.playerCar.spotX1,GameState.playerCar.spotY4-GameState.playerCar.spotY1),
					distance(GameState.playerCar.spotX1-pointX,GameState.playerCar.spotY1-pointY),
					distance(pointX-GameState.playerCar.spotX4,pointY-GameState.playerCar.spotY4));
			subArea2=triangleArea(distance(GameState.playerCar.spotX4-pointX,GameState.playerCar.spotY4-pointY),
					distance(pointX-GameState.playerCar.spotX2,pointY-GameState.playerCar.spotY2),
					distance(GameState.playerCar.spotX2-GameState.playerCar.spotX4,GameState.playerCar.spotY2-GameState.playerCar.spotY4));
			subArea3=triangleArea(distance(pointX-GameState.playerCar.spotX1,pointY-GameState.playerCar.spotY1),
					distance(GameState.playerCar.spotX1-GameState.playerCar.spotX2,GameState.playerCar.spotY1-GameState.playerCar.spotY2),
					distance(GameState.playerCar.spotX2-pointX,GameState.playerCar.spotY2-pointY));
			if (Math.abs(spotArea-subArea1-subArea2-subArea3)<1)pointsInSpot++;
			else {
			spotArea=triangleArea(distance(GameState.playerCar.spotX4-GameState.playerCar.spotX3,GameState.playerCar.spotY4-GameState.playerCar.spotY3),
					distance(GameState.playerCar.spotX3-GameState.playerCar.spotX2,GameState.playerCar.spotY3-GameState.playerCar.spotY2),
					distance(GameState.playerCar.spotX2-GameState.playerCar.spotX4,GameState.playerCar.spotY2-GameState.playerCar.spotY4));
			subArea1=triangleArea(distance(GameState.playerCar.spotX4-GameState.playerCar.spotX3,GameState.playerCar.spotY4-GameState.playerCar.spotY3),
					distance(GameState.playerCar.spotX3-pointX,GameState.playerCar.spotY3-pointY),
					distance(pointX-GameState.playerCar.spotX4,pointY-GameState.playerCar.spotY4));
			subArea2=triangleArea(distance(GameState.playerCar.spotX4-pointX,GameState.playerCar.spotY4-pointY),
					distance(pointX-GameState.playerCar.spotX2,pointY-GameState.playerCar.spotY2),
					distance(GameState.playerCar.spotX2-GameState.playerCar.spotX4,GameState.playerCar.spotY2-GameState.playerCar.spotY4));
			subArea3=triangleArea(distance(pointX-GameState.playerCar.spotX3,pointY-GameState.playerCar.spotY3),
					distance(GameState.playerCar.spotX3-GameState.playerCar.spotX2,GameState.playerCar.spotY3-GameState.playerCar.spotY2),
					distance(GameState.playerCar.spotX2-pointX,GameState.playerCar.spotY2-pointY));
			if (Math.abs(spotArea-subArea1-subArea2-subArea3)<1)pointsInSpot++;}}
			}
			// The spot is reached only when every outline point lies inside it. The 1000 ms guard
			// and playPhase 2 keep the finish screen from opening twice. startTime is
			// converted to elapsed time for display.
			if(pointsInSpot==GameState.playerCar.shapeXs[99]){
			if (GameState.playPhase!=2 && System.currentTimeMillis()>GameState.lastActionTime+1000){GameState.startTime=System.currentTimeMillis()-GameState.startTime;
			GameState.lastActionTime=System.currentTimeMillis();
			GameState.playPhase=2;
			GameState.switchingActivity=1;
			// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that need not be an
			// Activity, as here from the renderer.
			context.startActivity((new Intent(context,OnlineFinish.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
			// These run on every frame the car rests in the spot, so lastActionTime keeps moving
			// forward and the 1000 ms window cannot reopen while it stays parked.
			GameState.lastActionTime=System.currentTimeMillis();
			GameState.playPhase=2;}
			
			//object collision detection
			for(int lk=0;lk < GameState.carCount;lk++){
			// Other cars get the same polar conversion, but y is placed with −sin, matching their
			// +angle rotation when drawn. Every object is transformed here, near or far.
			for (int w=0; w< GameState.objectPool[lk].shapeXs[99]; w++) {
				int dx=GameState.objectPool[lk].shapeXs[w]-100;
				int dy=GameState.objectPool[lk].shapeYs[w]-50;
				double radius= Math.sqrt(dx*dx+dy*dy);
				if (dx>=0){
					pointAngle=360-Math.asin(dy/radius)/0.01745F;
					if (pointAngle>=360)pointAngle=pointAngle-360;} 
				if (dx<0){
					pointAngle=180+Math.asin(dy/radius)/0.01745F;}
				
				
				pointAngle=GameState.objectPool[lk].angle+pointAngle;
				
				if (pointAngle>360)pointAngle=pointAngle-360;
				int pointX = (int) (Math.cos(0.01745F*pointAngle)*radius+GameState.objectPool[lk].centerX);
				double sinPart=radius*Math.sin(0.01745F*pointAngle);
				int pointY = (int) (GameState.objectPool[lk].centerY-sinPart);
				GameState.objectPool[lk].worldXs[w]=pointX;
				GameState.objectPool[lk].worldYs[w]=pointY;
			}}
			// Only cars whose centres lie within 300 units are tested, pairing each edge between
			// consecutive outline points with each such edge of the player's outline, count−1
			// edges per outline.
			for(int lk=0;lk < GameState.carCount;lk++)
			if(distance(Math.abs(GameState.objectPool[lk].centerX-GameState.playerCar.centerX),Math.abs(GameState.objectPool[lk].centerY-GameState.playerCar.centerY))<300){
			for (int w=0; w< GameState.objectPool[lk].shapeXs[99]- 1  ; w++)
			for (int mkl=0; mkl < GameState.playerCar.shapeXs[99]-1 ; mkl++) {
			float objX1=GameState.objectPool[lk].worldXs[w];
			float objY1=GameState.objectPool[lk].worldYs[w];
			float objX2=GameState.objectPool[lk].worldXs[w+1];
			float objY2=GameState.objectPool[lk].worldYs[w+1];
			float carX1=GameState.playerCar.worldXs[mkl];
			float carY1=GameState.playerCar.worldYs[mkl];
			float carX2=GameState.playerCar.worldXs[mkl+1];
			float carY2=GameState.playerCar.worldYs[mkl+1];
			float swap;
				// After these swaps, for both segments X1 is the left x, X2 the right x, Y2 the y
				// at the left end and Y1 the y at the right end: one branch swaps only x, the
				// other only y, and both land on this pairing.
				if(objX1>objX2)
				{swap=objX1;
				objX1=objX2;
				objX2=swap;}
				else{ swap=objY2;objY2=objY1;objY1=swap;}
			if(carX1>carX2)
			{swap=carX1;
			carX1=carX2;
			carX2=swap;}
			else{swap=carY2;carY2=carY1;carY1=swap;}
			// With overlapping x ranges, both segments are cut to the shared range by
			// interpolating their end y values; the >0 guards skip this for vertical segments.
			// They cross if their vertical order differs at the two ends. Object (0,0)-(10,10) and
			// car (0,10)-(10,0): left ys 0 and 10, right ys 10 and 0, so they cross. Equal y at an
			// end does not count.
			if ( (objX2>carX1) && (objX1<carX2)){
				if(objX1<carX1){
					if((objX2-objX1)>0)objY2=objY2+((carX1-objX1)/(objX2-objX1))*(objY1-objY2);
				    objX1=carX1;}
				else
				{
					if((carX2-carX1)>0)carY2=carY2+((objX1-carX1)/(carX2-carX1))*(carY1-carY2);
					carX1=objX1;}
				if (objX2>carX2)
					{
					if((objX2-objX1)>0)objY1=objY1-((objY1-objY2)*((objX2-carX2)/(objX2-objX1)));
					}
				else{carY1=(carX2-carX1)>0?carY1-((carX2-objX2)/(carX2-carX1))*(carY1-carY2):carY1;}
			if (((objY2<carY2) && (objY1>carY1)) ||
			    ((objY2>carY2) && (objY1<carY1))){
				// A positive speed ends play at once. A speed of 0 costs a life with the same
				// one-second guard as a tile hit.
				if (GameState.objectPool[lk].speed>0)GameState.gameOver=true;
				if (GameState.objectPool[lk].speed==0){
				if ((System.currentTimeMillis()-1000)>GameState.lastHitTime)GameState.lastHitTime=0;
				if (GameState.lastHitTime==0)GameState.livesRemaining=GameState.livesRemaining-1;
				if (GameState.lastHitTime==0)GameState.lastHitTime=System.currentTimeMillis();
				GameState.playerCar.centerX=lastX;
				GameState.playerCar.centerY=lastY;
				GameState.playerCar.speed=0;
				GameState.playerCar.angle=lastA;
				if (GameState.livesRemaining<=0)GameState.gameOver=true;}
			}}}}}else{
			// Counts game-over frames; on the 21st the run resets to three lives at the car's
			// start pose, and startTime 0 makes the next frame restart the clock.
			GameState.gameOverFrames++;
			if (GameState.gameOverFrames>20){
				GameState.startTime=0;
				GameState.livesRemaining=3;
				GameState.gameOverFrames=0;
				GameState.gameOver=false;
				GameState.playerCar.centerX=GameState.playerCar.startPosX;
				GameState.playerCar.centerY=GameState.playerCar.startPosY;
				GameState.playerCar.speed=0;
				GameState.playerCar.angle=GameState.playerCar.startAngle;}}}
	
	
	/**
	 * Runs on every surface size change: it gives each used slot its drawable, then sets the
	 * viewport and a perspective frustum with half-height 1 at near plane 1 and far plane 10, so
	 * geometry at depth 8 shows 8 GL units up and down. It leaves projection mode selected, and
	 * onDrawFrame switches back to modelview each frame.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		drawableId = R.drawable.a0;
	
		// Slots 0 to 9 are the ones a levelGrid.tiles value from 0 to 9 draws.
		squares[0].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.a1;
		squares[1].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.a2;
		squares[2].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.a3;
		
		squares[3].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.a4;
		
		squares[4].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.a5;
		
		squares[5].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.a6;
		
		squares[6].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.a7;
		
		squares[7].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.a8;
		
		squares[8].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.a9;
		
		squares[9].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.slider;
		// Slots 100 to 104 are drawn directly by the HUD: 101 and 100 as the steering slider bar
		// and knob, 102 and 103 as the pedal bar and knob, 104 as the wheel.
		squares[100].loadTexture(gl, context, drawableId);
		drawableId = R. drawable.turn;
		squares[101].loadTexture(gl, context, drawableId);
		drawableId = R. drawable.drive;
		squares[102].loadTexture(gl, context, drawableId);
		drawableId = R. drawable.pedal;
		squares[103].loadTexture(gl, context, drawableId);
		drawableId = R. drawable.wheel;
		squares[104].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.c0;
		// Slot 110+d is clock digit d, and slot 120 is drawn between minutes and seconds.
		squares[110].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.c1;
		squares[111].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.c2;
		
		squares[112].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.c3;
		
		squares[113].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.c4;
		
		squares[114].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.c5;
		
		squares[115].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.c6;
		
		squares[116].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.c7;
		
		squares[117].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.c8;
		
		squares[118].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.c9;
		squares[119].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.dp;
		
		squares[120].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.car1;
		// A model value of 201 to 209 selects one of these.
		squares[201].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.car2;
		squares[202].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.car3;
		
		squares[203].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.car4;
		
		squares[204].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.car5;
		
		squares[205].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.car6;
		
		squares[206].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.car7;
		
		squares[207].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.car8;
		
		squares[208].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.car9;
		
		
		squares[209].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.tree1;
		squares[301].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.tree2;
		squares[302].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.tree3;
		
		squares[303].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.tree4;
		
		squares[304].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.tree5;
		
		squares[305].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.tree6;
		
		squares[306].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.tree7;
		
		squares[307].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.tree8;
		
		
		squares[308].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.l0;
		
		squares[400].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.l1;
		
		squares[401].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.l2;
		
		squares[402].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.l3;
		
		squares[403].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.l4;
		
		squares[404].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.l5;
		
		
		
		squares[405].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.pause;
		// Slot 498 is the pause icon drawn in the HUD.
		squares[498].loadTexture(gl, context, drawableId);
		drawableId = R.drawable.park_onl;
		squares[499].loadTexture(gl, context, drawableId);
		gl.glViewport(0, 0, width, height);
		// The ratio widens the frustum to the screen aspect so squares keep their shape.
		float ratio = (float) width / height;
		gl.glMatrixMode(GL10.GL_PROJECTION); 
	gl.glLoadIdentity();gl.glFrustumf(-ratio, ratio, -1, 1, 1, 10);
	}
	/**
	 * Depth testing is enabled here, but onDrawFrame turns it off each frame, so draw order alone
	 * decides overlap.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      gl.glDisable(GL10.GL_DITHER);gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		if (darkBackground)gl.glClearColor(0, 0, 0, 0);
		else gl.glClearColor(1, 1, 1, 1);
		gl.glEnable(GL10.GL_CULL_FACE);gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_DEPTH_TEST);
 		}
	/**
	 * lastFrameTime starts at construction, so the first frame's dt covers setup time and is
	 * clamped to 50 ms; it is updated only while the game is not over. elapsedSeconds and seconds
	 * are reused as scratch by the clock each frame.
	 */
	long elapsedSeconds,seconds,startTime=System.currentTimeMillis(),lastFrameTime = System.currentTimeMillis();
}
