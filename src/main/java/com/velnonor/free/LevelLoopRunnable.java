package com.velnonor.free;

/**
 * Background ticker for the level list while the activity is resumed.
 */
class LevelLoopRunnable implements Runnable {
    final OnlineLevel level;
    LevelLoopRunnable(OnlineLevel activity) {
        this.level = activity;
    }

    public void run() {
        // Posts a tick to the UI thread every 50 ms while the activity is resumed
        while (true) {
            try {
                while (true) {
                    // Sleep interruptions are swallowed; the outer loop keeps the ticker running.
                    Thread.sleep(50);
                    if (!this.level.resumed) {
                        break;
                    }
                    this.level.handler.post(new LevelDelayTickRunnable(this));
                }
                // Cleared so onResume can start a new ticker.
                this.level.pollStarted = false;
                return;
            } catch (Exception e) {
            }
        }
    }
}
