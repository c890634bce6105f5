/*
 * Runs on the UI thread for each FinishLoopRunnable tick and calls OnlineFinish.updateNavigation.
 */
package com.velnonor.free;

class FinishRedrawRunnable implements Runnable {
    final FinishLoopRunnable parent;
    FinishRedrawRunnable(FinishLoopRunnable loopRunnable) {
        this.parent = loopRunnable;
    }

    public void run() {
        this.parent.finishScreen.updateNavigation();
    }
}
