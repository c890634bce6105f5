/*
 * Opens OnlineSelect for the tapped row of the online level list, after copying that row's id,
 * title, author and rating into GameState.
 */
package com.velnonor.free;

import android.content.Intent;
import android.view.View;

class LevelSelectClickListener implements View.OnClickListener {
    final OnlineLevel level;
    private final int index;
    LevelSelectClickListener(OnlineLevel activity, int levelIndex) {
        this.level = activity;
        this.index = levelIndex;
    }

    public void onClick(View view) {
        // Fields are comma-separated: index 0 is the level id, 1 the title, 3 the author and 4 the
        // rating.
        String[] levelData = this.level.levelRows[this.index].split(",");
        GameState.switchingActivity = 1;
        GameState.levelTitle = levelData[1] + " by " + levelData[3];
        GameState.currentLevel = Integer.parseInt(levelData[0]);
        // Keeps the first four characters of the rating, so "3.4567" becomes "3.45".
        levelData[4] = levelData[4].substring(0, 4);
        GameState.levelRating = levelData[4];
        this.level.listCurrent = 0;
        this.level.startActivity(new Intent(this.level, OnlineSelect.class));
    }
}
