/*
 * Starts level levelIndex+1 of the first location: it resets the shared Globals play state, sets
 * fixed player-car stats, then finishes this screen and opens BouncySquareActivity.
 */
package com.velnonor.free;

import android.content.Intent;
import android.view.View;

class Location1LevelClickListener implements View.OnClickListener{
		
	final Location1 location;
	private final int levelIndex;
	
	Location1LevelClickListener(Location1 location1Activity, int level){
		location = location1Activity;
		levelIndex = level;
	}
	
	@Override
	public void onClick(View v) {
		Globals.showLevelMessage = true;
		int i = levelIndex+1;
		Globals.isPaused = false;
		Globals.switchingActivity = 1;
		Globals.startTime = 0;
		String raw = "";
		// The resource name is "level1" plus a two-digit number: levelIndex 4 gives "level105" and
		// currentLevel 105, and levelIndex 11 gives "level112".
		if(i < 10){
			raw = "level10"+Integer.toString(i);
		}
		if(i >= 10){
			raw = "level1"+Integer.toString(i);
		}
		Globals.levelResId = location.getResources().getIdentifier(raw, "raw", "com.velnonor.free");
		Globals.currentLevel = 100+i;
		Globals.playPhase = 0;
		Globals.livesRemaining = 3;
		Globals.playerCar.model = 208;
		Globals.playerCar.turnRate = 11;
		Globals.playerCar.acceleration = 20;
		location.finish();
		location.startActivity(new Intent(location, BouncySquareActivity.class));
	}

}
