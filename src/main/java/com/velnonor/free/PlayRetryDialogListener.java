/*
 * Dialog button handler in OnlinePlay that sets showClock and zeroes startTime and changes no
 * other game state.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class PlayRetryDialogListener implements DialogInterface.OnClickListener {
    final OnlinePlay play;
    PlayRetryDialogListener(OnlinePlay activity) {
        this.play = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        GameState.showClock = true;
        GameState.startTime = 0;
    }
}
