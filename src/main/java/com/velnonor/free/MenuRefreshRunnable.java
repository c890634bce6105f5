/*
 * Runs on the UI thread for each TickLoopRunnable tick and calls MainMenu.readController.
 */
package com.velnonor.free;

class MenuRefreshRunnable implements Runnable {
    final TickLoopRunnable parent;
    MenuRefreshRunnable(TickLoopRunnable tickLoopRunnable) {
        this.parent = tickLoopRunnable;
    }

    public void run() {
        MainMenu.readController();
    }
}
