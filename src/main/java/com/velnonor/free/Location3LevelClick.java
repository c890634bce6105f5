/*
 * Click handler for one entry of the Location3 level list: it loads GameActivity's shared static
 * state for that level (level number, raw resource id, three lives, fixed car stats) and then
 * finishes the list and opens BouncySquareActivity.
 */
package com.velnonor.free;

import android.content.Intent;
import android.view.View;

class Location3LevelClick implements View.OnClickListener {

	private final int levelIndex;
	final Location3 activity;

	Location3LevelClick(Location3 parent, int index) {
		activity = parent;
		levelIndex = index;
	}

	@Override
	public void onClick(View v) {
		GameActivity.showLevelMessage = true;
		GameActivity.switchingActivity = 1;
		GameActivity.isPaused = false;
		int levelNumber = levelIndex + 1;
		GameActivity.startTime = 0L;
		// Raw level resources use a two-digit level number
		String nameResult = "";
		// Index 4 gives level 5 and the name "level305"; index 11 gives level 12 and "level312".
		if (levelNumber < 10) {
			nameResult = "level30" + Integer.toString(levelNumber);
		}
		if (levelNumber >= 10) {
			nameResult = "level3" + Integer.toString(levelNumber);
		}
		// getIdentifier returns 0 when no raw resource has that name.
		GameActivity.levelResId = activity.getResources().getIdentifier(nameResult, "raw", "com.velnonor.free");
		// Level numbers in this list are offset by 300, so level 5 is stored as 305.
		GameActivity.currentLevel = levelNumber + 300;
		GameActivity.playPhase = 0;
		GameActivity.livesRemaining = 3;
		GameActivity.playerCar.model = 207;
		GameActivity.playerCar.turnRate = 11;
		GameActivity.playerCar.acceleration = 10;
		activity.finish();
		activity.startActivity(new Intent(activity, BouncySquareActivity.class));
	}
}
