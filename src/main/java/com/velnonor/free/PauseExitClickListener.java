/*
 * Leaves the pause screen: it clears the clock flag, wheel angles and car steering and throttle,
 * then finishes OnlinePause.
 */
package com.velnonor.free;

import android.view.View;

class PauseExitClickListener implements View.OnClickListener {
    final OnlinePause pause;
    PauseExitClickListener(OnlinePause activity) {
        this.pause = activity;
    }

    public void onClick(View view) {
        // Accepts the click only if more than 1000 ms have passed since lastActionTime; with last
        // 5000 and now 5800, 4800 > 5000 fails and the click is ignored.
        if (System.currentTimeMillis() - 1000 > GameState.lastActionTime) {
            GameState.lastActionTime = System.currentTimeMillis();
            GameState.clockStarted = false;
            GameState.wheelTouchAngle = 0.0f;
            GameState.wheelRotation = 0.0f;
            GameState.switchingActivity = 1;
            GameState.playerCar.steering = 0;
            GameState.playerCar.throttle = 0;
            this.pause.finish();
        }
    }
}
