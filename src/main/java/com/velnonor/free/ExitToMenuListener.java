/*
 * Leaves the pause screen by clearing the wheel and car inputs and finishing it; unlike the exit
 * from the finish screen, it leaves lives and play phase unchanged.
 */
package com.velnonor.free;

import android.view.View;

class ExitToMenuListener implements View.OnClickListener {
	final Pause pause;
	
	ExitToMenuListener(Pause pause) {this.pause = pause;}
	
	public void onClick(View v) {
		GameActivity.wheelTouchAngle = 0.0f;
		GameActivity.wheelRotation = 0.0f;
		GameActivity.switchingActivity = 1;
		GameActivity.playerCar.steering = 0;
		GameActivity.playerCar.throttle = 0;
		pause.finish();
	}
}
