package com.velnonor.free;

/**
 * Background ticker for the main menu; the loop ends once appInForeground is cleared.
 */
class TickLoopRunnable implements Runnable {
    TickLoopRunnable() {
    }

    public void run() {
        // Posts a menu refresh to the UI thread every 50 ms while the loop is active
        while (true) {
            try {
                while (true) {
                    // An interrupted sleep lands in the catch and the outer loop restarts the
                    // ticking.
                    Thread.sleep(50);
                    if (!GameState.appInForeground) {
                        break;
                    }
                    GameState.uiHandler.post(new MenuRefreshRunnable(this));
                }
                // Cleared on exit so a new ticker thread can be started later.
                GameState.syncStarted = false;
                return;
            } catch (Exception e) {
            }
        }
    }
}
