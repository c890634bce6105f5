/*
 * Moves the online list back one page by subtracting 20 from pageStart, then finishes and
 * relaunches OnlineLevel so that page loads.
 */
package com.velnonor.free;

import android.content.Intent;
import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {
    final OnlineLevel level;
    PreviousPageClickListener(OnlineLevel activity) {
        this.level = activity;
    }

    public void onClick(View view) {
        GameState.pageStart -= 20;
        GameState.switchingActivity = 1;
        this.level.finish();
        this.level.startActivity(new Intent(this.level, OnlineLevel.class));
    }
}
