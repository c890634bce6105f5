/*
 * Resumes play from the pause screen by relaunching OnlinePlay with the car stopped and playPhase
 * set to 1, where restart sets 0.
 */
package com.velnonor.free;

import android.content.Intent;
import android.view.View;

class PauseResumeClickListener implements View.OnClickListener {
    final OnlinePause pause;
    PauseResumeClickListener(OnlinePause activity) {
        this.pause = activity;
    }

    public void onClick(View view) {
        // Uses the same 1000 ms debounce on lastActionTime as the other pause buttons.
        if (System.currentTimeMillis() - 1000 > GameState.lastActionTime) {
            GameState.lastActionTime = System.currentTimeMillis();
            GameState.wheelTouchAngle = 0.0f;
            GameState.wheelRotation = 0.0f;
            GameState.showClock = true;
            GameState.isPaused = true;
            GameState.switchingActivity = 1;
            GameState.playerCar.steering = 0;
            GameState.playerCar.throttle = 0;
            // Speed is zeroed as well, which restart and exit do not do, so the car resumes from
            // rest.
            GameState.playerCar.speed = 0.0f;
            GameState.playPhase = 1;
            this.pause.startActivity(new Intent(this.pause, OnlinePlay.class));
            this.pause.finish();
        }
    }
}
