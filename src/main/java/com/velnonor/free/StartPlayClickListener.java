package com.velnonor.free;

import android.content.Intent;
import android.view.View;

/**
 * Starts a fresh run with three lives, play phase 0, frame count 0 and no pause, then opens OnlinePlay.
 */
class StartPlayClickListener implements View.OnClickListener {
    final OnlineSelect select;
    StartPlayClickListener(OnlineSelect activity) {
        this.select = activity;
    }

    public void onClick(View view) {
        GameState.startTime = 0;
        GameState.playPhase = 0;
        GameState.frameCount = 0;
        GameState.livesRemaining = 3;
        GameState.isPaused = false;
        GameState.switchingActivity = 1;
        // Finish comes first so the select screen is not left on the back stack.
        this.select.finish();
        this.select.startActivity(new Intent(this.select, OnlinePlay.class));
    }
}
