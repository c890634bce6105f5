/*
 * Runs on the UI thread for each PlayLoopRunnable tick and calls OnlinePlay.handlePauseState.
 */
package com.velnonor.free;

class PlayRedrawRunnable implements Runnable {
    final PlayLoopRunnable parent;
    PlayRedrawRunnable(PlayLoopRunnable runnable) {
        this.parent = runnable;
    }

    public void run() {
        this.parent.play.handlePauseState();
    }
}
