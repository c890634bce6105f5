/*
 * Moves the online list forward one page by adding 20 to pageStart, then finishes and relaunches
 * OnlineLevel so the new page loads.
 */
package com.velnonor.free;

import android.content.Intent;
import android.view.View;

class NextPageClickListener implements View.OnClickListener {
    final OnlineLevel level;
    NextPageClickListener(OnlineLevel activity) {
        this.level = activity;
    }

    public void onClick(View view) {
        GameState.pageStart += 20;
        GameState.switchingActivity = 1;
        this.level.finish();
        this.level.startActivity(new Intent(this.level, OnlineLevel.class));
    }
}
