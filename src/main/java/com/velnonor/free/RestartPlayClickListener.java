/*
 * Replays the level from the finish screen: it resets the same run state as
 * ResetFinishClickListener, finishes OnlineFinish and starts a new OnlinePlay.
 */
package com.velnonor.free;

import android.content.Intent;
import android.view.View;

class RestartPlayClickListener implements View.OnClickListener {
    final OnlineFinish finishScreen;
    RestartPlayClickListener(OnlineFinish activity) {
        this.finishScreen = activity;
    }

    public void onClick(View view) {
        // Debounced: with lastActionTime at 5000, a tap at 5900 fails because 4900 > 5000 is
        // false, while a tap at 6001 passes.
        if (System.currentTimeMillis() - 1000 > GameState.lastActionTime) {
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
            this.finishScreen.finish();
            this.finishScreen.startActivity(new Intent(this.finishScreen, OnlinePlay.class));
        }
    }
}
