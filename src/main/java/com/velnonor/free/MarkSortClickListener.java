/*
 * Switches the online level list to mark order, resets paging to the first page of 20, then
 * finishes and relaunches OnlineLevel so the list reloads.
 */
package com.velnonor.free;

import android.content.Intent;
import android.view.View;

class MarkSortClickListener implements View.OnClickListener {
    final OnlineLevel level;
    MarkSortClickListener(OnlineLevel activity) {
        this.level = activity;
    }

    public void onClick(View view) {
        GameState.sortOrder = "mark";
        GameState.pageStart = 0;
        GameState.pageSize = 20;
        GameState.switchingActivity = 1;
        this.level.finish();
        this.level.startActivity(new Intent(this.level, OnlineLevel.class));
    }
}
