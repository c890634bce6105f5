package com.velnonor.free;

/**
 * Background ticker for the pause screen while it is resumed.
 */
class PauseLoopRunnable implements Runnable {
    final OnlinePause pause;
    PauseLoopRunnable(OnlinePause activity) {
        this.pause = activity;
    }

    public void run() {
        // Posts a redraw to the UI thread every 50 ms while the activity is resumed
        while (true) {
            try {
                while (true) {
                    // Interruptions are swallowed and the outer loop keeps ticking.
                    Thread.sleep(50);
                    if (!this.pause.resumed) {
                        break;
                    }
                    this.pause.handler.post(new PauseRedrawRunnable(this));
                }
                // Cleared so a new ticker can start on the next resume.
                this.pause.pollStarted = false;
                return;
            } catch (Exception e) {
            }
        }
    }
}
