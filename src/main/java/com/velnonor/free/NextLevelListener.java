/*
 * Moves from the finish screen to the next level. It resets inputs, lives, timer and play phase,
 * then picks the next level number and the car model, acceleration and turn rate for that world.
 * Finally it looks up the raw level resource and restarts the game screen. Level 415 only closes
 * the finish screen.
 */
package com.velnonor.free;

import android.content.Intent;
import android.view.View;

class NextLevelListener implements View.OnClickListener {
	final Finish finishScreen;
	
	NextLevelListener(Finish finishScreen) {this.finishScreen = finishScreen;}
	
	public void onClick(View v) 
	{
		GameActivity.wheelTouchAngle = 0.0f;
		GameActivity.wheelRotation = 0.0f;
		// Set on every path, including level 415, where no new level starts.
		GameActivity.showLevelMessage = true;
		GameActivity.playerCar.throttle = 0;
		GameActivity.playerCar.steering = 0;
		GameActivity.livesRemaining = 3;
		// startTime is zeroed here and again in each block before the restart.
		GameActivity.startTime = 0;
		GameActivity.switchingActivity = 1;
		GameActivity.playPhase = 0;
		// Levels are grouped in worlds of 15 (101-115, 201-215, ...); the last level of a world leads to the next world
		if (GameActivity.currentLevel == 415) finishScreen.finish();
		
		// The checks run from world 4 down to world 1 and are not joined by else, so a level that
		// has just been raised cannot match a later block: 214 becomes 215 in the world 2 block,
		// and the == 115 and < 115 tests after it fail. Checked in rising order, 114 would rise to
		// 115 and then also jump to 201.
		if (GameActivity.currentLevel > 400 && GameActivity.currentLevel < 415) {
		GameActivity.playerCar.model = 209;
		GameActivity.playerCar.turnRate = 14;
		GameActivity.playerCar.acceleration = 40;
		// e.g. 407 becomes 408, and the resource looked up is raw/level408.
		GameActivity.currentLevel++;
		GameActivity.startTime = 0;
		String levelName = "level" + Integer.toString(GameActivity.currentLevel);
		// getIdentifier returns 0 when no raw resource has that name.
		GameActivity.levelResId = finishScreen.getResources().getIdentifier(levelName,"raw","com.velnonor.free");
		// The finish screen is closed before the game screen starts, so it is not left behind on
		// the back stack.
		finishScreen.finish();
		finishScreen.startActivity(new Intent(finishScreen, BouncySquareActivity.class));}	
		
		// 315 moves to level 401 and takes on world 4's model, acceleration 40 and turn rate 14.
		if (GameActivity.currentLevel == 315) {
		GameActivity.playerCar.model = 209;
		GameActivity.playerCar.turnRate = 14;
		GameActivity.playerCar.acceleration = 40;
		// Set directly, because adding one to 315 would give 316 rather than the first level of
		// world 4.
		GameActivity.currentLevel = 401;
		GameActivity.startTime = 0;
		String levelName = "level" + Integer.toString(GameActivity.currentLevel);
		GameActivity.levelResId = finishScreen.getResources().getIdentifier(levelName,"raw","com.velnonor.free");
		finishScreen.finish();
		finishScreen.startActivity(new Intent(finishScreen, BouncySquareActivity.class));}
		
		// In world 3 the level goes up one and keeps world 3's acceleration 10 and turn rate 11.
		if (GameActivity.currentLevel > 300 && GameActivity.currentLevel < 315) {
		GameActivity.playerCar.model = 207;
		GameActivity.playerCar.turnRate = 11;
		GameActivity.playerCar.acceleration = 10;
		GameActivity.currentLevel++;
		GameActivity.startTime = 0;
		String levelName = "level" + Integer.toString(GameActivity.currentLevel);
		GameActivity.levelResId = finishScreen.getResources().getIdentifier(levelName,"raw","com.velnonor.free");
		finishScreen.finish();
		finishScreen.startActivity(new Intent(finishScreen, BouncySquareActivity.class));}	
		
		// 215 jumps to 301 and takes world 3's model 207, acceleration 10 and turn rate 11.
		if (GameActivity.currentLevel == 215) {
		GameActivity.playerCar.model = 207;
		GameActivity.playerCar.turnRate = 11;
		GameActivity.playerCar.acceleration = 10;
		GameActivity.currentLevel = 301;
		GameActivity.startTime = 0;
		String levelName = "level" + Integer.toString(GameActivity.currentLevel);
		GameActivity.levelResId = finishScreen.getResources().getIdentifier(levelName,"raw","com.velnonor.free");
		finishScreen.finish();
		finishScreen.startActivity(new Intent(finishScreen, BouncySquareActivity.class));}
		
		// In world 2 the level goes up one with acceleration 30 and turn rate 13.
		if (GameActivity.currentLevel > 200 && GameActivity.currentLevel < 215) {
		GameActivity.playerCar.model = 201;
		GameActivity.playerCar.turnRate = 13;
		GameActivity.playerCar.acceleration = 30;
		GameActivity.currentLevel++;
		GameActivity.startTime = 0;
		String levelName = "level" + Integer.toString(GameActivity.currentLevel);
		GameActivity.levelResId = finishScreen.getResources().getIdentifier(levelName,"raw","com.velnonor.free");
		finishScreen.finish();
		finishScreen.startActivity(new Intent(finishScreen, BouncySquareActivity.class));}
		
		// 115 jumps to 201 with world 2's model 201, acceleration 30 and turn rate 13.
		if (GameActivity.currentLevel == 115) {
		GameActivity.playerCar.model = 201;
		GameActivity.playerCar.turnRate = 13;
		GameActivity.playerCar.acceleration = 30;
		GameActivity.currentLevel = 201;
		GameActivity.startTime = 0;
		String levelName = "level" + Integer.toString(GameActivity.currentLevel);
		GameActivity.levelResId = finishScreen.getResources().getIdentifier(levelName,"raw","com.velnonor.free");
		finishScreen.finish();
		finishScreen.startActivity(new Intent(finishScreen, BouncySquareActivity.class));}
		
		// Any level below 115 goes up one with acceleration 20 and turn rate 11; levels such as 215
		// are already handled above.
		if (GameActivity.currentLevel < 115) {
		// Model 208 is set only for levels below 115.
		GameActivity.playerCar.model = 208;
		GameActivity.playerCar.turnRate = 11;
		GameActivity.playerCar.acceleration = 20;
		GameActivity.currentLevel++;
		GameActivity.startTime = 0;
		String levelName = "level" + Integer.toString(GameActivity.currentLevel);
		GameActivity.levelResId = finishScreen.getResources().getIdentifier(levelName,"raw","com.velnonor.free");
		finishScreen.finish();
		finishScreen.startActivity(new Intent(finishScreen, BouncySquareActivity.class));}	
	}	
}
