/*
 * Switches the online list to the mylevels filter, resets paging to the first page of 20, then
 * finishes and relaunches OnlineLevel so the list reloads.
 */
package com.velnonor.free;

import android.content.Intent;
import android.view.View;

class MyLevelsClickListener implements View.OnClickListener {
    final OnlineLevel level;
    MyLevelsClickListener(OnlineLevel activity) {
        this.level = activity;
    }

    public void onClick(View view) {
        GameState.sortOrder = "mylevels";
        GameState.pageStart = 0;
        GameState.pageSize = 20;
        GameState.switchingActivity = 1;
        this.level.finish();
        this.level.startActivity(new Intent(this.level, OnlineLevel.class));
    }
}
