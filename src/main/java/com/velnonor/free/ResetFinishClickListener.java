/*
 * Leaves the finish screen after resetting run state for a fresh start: three lives, playPhase 0,
 * startTime 0, clock stopped, and wheel and car inputs zeroed.
 */
package com.velnonor.free;

import android.view.View;

class ResetFinishClickListener implements View.OnClickListener {
    final OnlineFinish finishScreen;
    ResetFinishClickListener(OnlineFinish activity) {
        this.finishScreen = activity;
    }

    public void onClick(View view) {
        // Same 1000 ms debounce shared through GameState.lastActionTime.
        if (System.currentTimeMillis() - 1000 > GameState.lastActionTime) {
            // The time is stamped first, so repeat taps within the next second are ignored.
            GameState.lastActionTime = System.currentTimeMillis();
            GameState.clockStarted = false;
            GameState.wheelTouchAngle = 0.0f;
            GameState.wheelRotation = 0.0f;
            GameState.playerCar.throttle = 0;
            GameState.playerCar.steering = 0;
            GameState.switchingActivity = 1;
            GameState.livesRemaining = 3;
            GameState.playPhase = 0;
            GameState.startTime = 0;
            // Unlike RestartPlayClickListener, this starts no activity; it only finishes
            // OnlineFinish.
            this.finishScreen.finish();
        }
    }
}
