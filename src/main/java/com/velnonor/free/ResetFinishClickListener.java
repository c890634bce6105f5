package com.velnonor.free;

import android.view.View;

/**
 * Leaves the finish screen after resetting the same play state as restart, but opens no new
 * activity.
 */
class ResetFinishClickListener implements View.OnClickListener {
    final OnlineFinish finishScreen;
    ResetFinishClickListener(OnlineFinish activity) {
        this.finishScreen = activity;
    }

    public void onClick(View view) {
        // Same 1000 ms debounce shared through GameState.elapsedTime.
        if (System.currentTimeMillis() - 1000 > GameState.elapsedTime) {
            GameState.elapsedTime = System.currentTimeMillis();
            GameState.paused = false;
            GameState.velocityX = 0.0f;
            GameState.velocityY = 0.0f;
            GameState.levelState.throttle = 0;
            GameState.levelState.steering = 0;
            GameState.inputState = 1;
            GameState.livesMax = 3;
            GameState.checkpointFlag = 0;
            GameState.startTime = 0;
            this.finishScreen.finish();
        }
    }
}
