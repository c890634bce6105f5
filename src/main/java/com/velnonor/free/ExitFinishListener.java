/*
 * Leaves the finish screen: it zeroes the wheel and car inputs, restores three lives and play
 * phase 0, then finishes without starting another screen.
 */
package com.velnonor.free;

import android.view.View;

class ExitFinishListener implements View.OnClickListener {
	final Finish finishScreen;
	
	ExitFinishListener(Finish finishScreen) {this.finishScreen = finishScreen;}
	
	public void onClick(View v) {
		GameActivity.wheelTouchAngle = 0.0f;
		GameActivity.wheelRotation = 0.0f;
		GameActivity.playerCar.throttle = 0;
		GameActivity.playerCar.steering = 0;
		GameActivity.switchingActivity = 1;
		GameActivity.livesRemaining = 3;
		GameActivity.playPhase = 0;
		finishScreen.finish();
	}	
}
