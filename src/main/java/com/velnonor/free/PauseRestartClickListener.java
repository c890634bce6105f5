/*
 * Debounced restart from the pause screen: it zeroes the wheel and car inputs, starts a new
 * OnlinePlay and then finishes OnlinePause.
 */
package com.velnonor.free;

import android.content.Intent;
import android.view.View;

/**
 * Restarts from the pause screen, clearing the timer and play phase and restoring three lives.
 */
class PauseRestartClickListener implements View.OnClickListener {
    final OnlinePause pause;
    PauseRestartClickListener(OnlinePause activity) {
        this.pause = activity;
    }

    public void onClick(View view) {
        // Clicks within 1000 ms of the last accepted action are ignored; lastActionTime is shared
        // with the other pause and finish buttons.
        if (System.currentTimeMillis() - 1000 > GameState.lastActionTime) {
            // The time is stamped before anything else, so a second tap inside the next second
            // cannot repeat the restart.
            GameState.lastActionTime = System.currentTimeMillis();
            GameState.clockStarted = false;
            GameState.wheelTouchAngle = 0.0f;
            GameState.wheelRotation = 0.0f;
            GameState.playPhase = 0;
            GameState.startTime = 0;
            GameState.playerCar.steering = 0;
            GameState.playerCar.throttle = 0;
            GameState.livesRemaining = 3;
            GameState.switchingActivity = 1;
            this.pause.startActivity(new Intent(this.pause, OnlinePlay.class));
            this.pause.finish();
        }
    }
}
