/*
 * On click, subtracts 100 from menuSelection (103 becomes 3), pauses the shared music player and
 * finishes the menu activity.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class MainMenuExitResetClick implements DialogInterface.OnClickListener {

    final MainMenu menu;

    MainMenuExitResetClick(MainMenu parent) {
        menu = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        menu.menuSelection = menu.menuSelection - 100;
        GameActivity.musicPlayer.pause();
        menu.finish();
    }
}
