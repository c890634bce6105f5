/*
 * Replays the level just finished: it resets the wheel, car inputs, lives, play phase and timer,
 * then restarts the game screen.
 */
package com.velnonor.free;

import android.content.Intent;
import android.view.View;

class ReplayListener implements View.OnClickListener {
	final Finish finishScreen;
	
	ReplayListener(Finish finishScreen) {this.finishScreen = finishScreen;}
	
	/**
	 * Reloads the same level with a full reset and the play phase cleared.
	 */
	public void onClick(View v) {
		GameActivity.wheelTouchAngle = 0.0f;
		GameActivity.wheelRotation = 0.0f;
		GameActivity.playerCar.throttle = 0;
		GameActivity.playerCar.steering = 0;
		GameActivity.switchingActivity = 1;
		GameActivity.livesRemaining = 3;
		GameActivity.playPhase = 0;
		GameActivity.startTime = 0;
		finishScreen.finish();
		// currentLevel and levelResId are not changed here, unlike the next-level path, so the
		// game screen starts with the same level values.
		finishScreen.startActivity(new Intent(finishScreen, BouncySquareActivity.class));
	}	
}
