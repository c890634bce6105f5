package com.velnonor.free;

/**
 * Game ticker at 10 ms, five times faster than the menu tickers, while play is visible.
 */
class PlayLoopRunnable implements Runnable {
    final OnlinePlay play;
    PlayLoopRunnable(OnlinePlay activity) {
        this.play = activity;
    }

    public void run() {
        // Posts a frame update to the UI thread every 10 ms while the activity is visible
        while (true) {
            try {
                while (true) {
                    // Interruptions are swallowed and the outer loop keeps ticking.
                    Thread.sleep(10);
                    if (!this.play.visible) {
                        break;
                    }
                    this.play.handler.post(new PlayRedrawRunnable(this));
                }
                // Cleared so the activity can start a new worker.
                this.play.pollStarted = false;
                return;
            } catch (Exception e) {
            }
        }
    }
}
