package com.velnonor.free;

import android.content.Intent;
import android.view.View;

/**
 * Restarts the level from the finish screen, resetting play state and reopening OnlinePlay.
 */
class RestartPlayClickListener implements View.OnClickListener {
    final OnlineFinish finishScreen;
    RestartPlayClickListener(OnlineFinish activity) {
        this.finishScreen = activity;
    }

    public void onClick(View view) {
        // Debounce: clicks within 1000 ms of the last accepted one are ignored.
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
            // Finish comes before the start so the finish screen is not left on the back stack.
            this.finishScreen.finish();
            this.finishScreen.startActivity(new Intent(this.finishScreen, OnlinePlay.class));
        }
    }
}
