package com.velnonor.free;

import android.content.Intent;
import android.view.View;

class ResetGameListener implements View.OnClickListener {
	final Pause pause;
	
	ResetGameListener(Pause pause) {this.pause = pause;}
	
	/**
	 * Full restart: the play phase is cleared, the timer is reset and lives go back to 3.
	 */
	public void onClick(View v) {
		GameActivity.wheelTouchAngle = 0.0f;
		GameActivity.wheelRotation = 0.0f;
		GameActivity.playPhase = 0;
		GameActivity.startTime = 0;
		GameActivity.playerCar.steering = 0;
		GameActivity.playerCar.throttle = 0;
		GameActivity.livesRemaining = 3;
		GameActivity.switchingActivity = 1;
		pause.startActivity(new Intent(pause, BouncySquareActivity.class));
		pause.finish();
	}
}
