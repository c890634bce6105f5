/*
 * Confirm handler for the exit dialog: it finishes the main menu activity and pauses the shared
 * music player.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class ExitYesListener implements DialogInterface.OnClickListener {
    final MainMenu menu;
    ExitYesListener(MainMenu activity) {
        this.menu = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.menu.finish();
        GameState.musicPlayer.pause();
    }
}
