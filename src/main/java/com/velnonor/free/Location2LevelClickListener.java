/*
 * Starts level levelIndex+1 of the second location: it resets the shared Globals play state, sets
 * fixed player-car stats, then finishes this screen and opens BouncySquareActivity.
 */
package com.velnonor.free;

import android.content.Intent;
import android.view.View;

class Location2LevelClickListener implements View.OnClickListener{
	
	final Location2 location;
	private final int levelIndex;
	
	Location2LevelClickListener(Location2 location2Activity, int level){
		location = location2Activity;
		levelIndex = level;
	}

	@Override
	public void onClick(View v) {
		Globals.showLevelMessage = true;
		Globals.switchingActivity = 1;
		Globals.isPaused = false;
		int i = levelIndex+1;
		Globals.startTime = 0;
		String raw = "";
		// The resource name is "level2" plus a two-digit number: levelIndex 4 gives "level205" and
		// currentLevel 205, and levelIndex 11 gives "level212".
		if(i < 10){
			raw = "level20"+Integer.toString(i);
		}
		if(i >= 10){
			raw = "level2"+Integer.toString(i);
		}
		Globals.levelResId = location.getResources().getIdentifier(raw, "raw", "com.velnonor.free");
		Globals.currentLevel = 200+i;
		Globals.playPhase = 0;
		Globals.livesRemaining = 3;
		Globals.playerCar.model = 201;
		Globals.playerCar.turnRate = 13;
		Globals.playerCar.acceleration = 30;
		location.finish();
		location.startActivity(new Intent(location, BouncySquareActivity.class));
	}
	
}
