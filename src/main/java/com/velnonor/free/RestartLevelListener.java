package com.velnonor.free;

import android.content.Intent;
import android.view.View;

class RestartLevelListener implements View.OnClickListener {
	final Pause pause;
	
	RestartLevelListener(Pause pause) {this.pause = pause;}
	
	/**
	 * Resumes the level without reloading it: playPhase becomes 1 and the start time and lives are left
	 * alone, unlike a full reset.
	 */
	public void onClick(View v) {
		GameActivity.wheelTouchAngle = 0.0f;
		GameActivity.wheelRotation = 0.0f;
		GameActivity.showClock = true;
		GameActivity.isPaused = true;
		GameActivity.switchingActivity = 1;
		GameActivity.playerCar.steering = 0;
		GameActivity.playerCar.throttle = 0;
		GameActivity.playerCar.speed = 0.0f;
		GameActivity.playPhase = 1;
		// Start the game activity before finishing the pause screen.
		pause.startActivity(new Intent(pause, BouncySquareActivity.class));
		pause.finish();
	}
}
