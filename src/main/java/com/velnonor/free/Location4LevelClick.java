/*
 * Click handler for one entry of the Location4 level list: it loads GameActivity's shared static
 * state for that level (level number, raw resource id, three lives, fixed car stats) and then
 * finishes the list and opens BouncySquareActivity.
 */
package com.velnonor.free;

import android.content.Intent;
import android.view.View;

class Location4LevelClick implements View.OnClickListener {

	private final int levelIndex;
	final Location4 activity;

	Location4LevelClick(Location4 parent, int index) {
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
		// Index 2 gives level 3 and the name "level403"; index 14 gives level 15 and "level415".
		if (levelNumber < 10) {
			nameResult = "level40" + Integer.toString(levelNumber);
		}
		if (levelNumber >= 10) {
			nameResult = "level4" + Integer.toString(levelNumber);
		}
		// getIdentifier returns 0 when no raw resource has that name.
		GameActivity.levelResId = activity.getResources().getIdentifier(nameResult, "raw", "com.velnonor.free");
		// Level numbers in this list are offset by 400, so level 3 is stored as 403.
		GameActivity.currentLevel = levelNumber + 400;
		GameActivity.playPhase = 0;
		GameActivity.livesRemaining = 3;
		GameActivity.playerCar.model = 209;
		GameActivity.playerCar.turnRate = 14;
		GameActivity.playerCar.acceleration = 40;
		activity.finish();
		activity.startActivity(new Intent(activity, BouncySquareActivity.class));
	}
}
