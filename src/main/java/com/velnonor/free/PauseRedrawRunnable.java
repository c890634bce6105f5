/*
 * Runs on the UI thread for each PauseLoopRunnable tick and calls OnlinePause.handleInput.
 */
package com.velnonor.free;

class PauseRedrawRunnable implements Runnable {
    final PauseLoopRunnable parent;
    PauseRedrawRunnable(PauseLoopRunnable loopRunnable) {
        this.parent = loopRunnable;
    }

    public void run() {
        this.parent.pause.handleInput();
    }
}
