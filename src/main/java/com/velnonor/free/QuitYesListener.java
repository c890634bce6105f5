/*
 * Yes handler for the quit dialog: it pauses the shared music player, then finishes the MainMenu
 * reached through its parent listener.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class QuitYesListener implements DialogInterface.OnClickListener {
    final QuitButtonListener parent;
    QuitYesListener(QuitButtonListener listener) {
        this.parent = listener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        GameState.musicPlayer.pause();
        parent.menu.finish();
    }
}
