/*
 * Sends a vote for the current level each time the rating bar reports a change.
 */
package com.velnonor.free;

import android.widget.RatingBar;

class LevelRatingListener implements RatingBar.OnRatingBarChangeListener {
    final OnlineFinish finishScreen;
    LevelRatingListener(OnlineFinish activity) {
        this.finishScreen = activity;
    }

    public void onRatingChanged(RatingBar voteBar, float rating, boolean fromUser) {
        // The float rating is truncated to an int, so 3.5 is sent as mark=3; fromUser is not
        // checked.
        OnlineLevel.fetchUrl("action=vote&google_id=" + GameState.googleId + "&level_id=" + Integer.toString(GameState.currentLevel) + "&mark=" + Integer.toString((int) rating));
    }
}
